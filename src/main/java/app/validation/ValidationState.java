/*
 * Three validation states, DEFAULT, VALID and NOT_VALID, with no extra data.
 */
package app.validation;

public enum ValidationState {

    DEFAULT(),
    VALID(),
    NOT_VALID();

    private ValidationState() {}
}
