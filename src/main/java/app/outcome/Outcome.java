/*
 * Two-valued result, SUCCESS or FAILURE, with no extra state.
 */
package app.outcome;

public enum Outcome {

    SUCCESS(),
    FAILURE();

    private Outcome() {}
}
