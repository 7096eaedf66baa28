/*
 * Three render modes, with no fields or behaviour beyond the constants.
 */
package app.lifecycle;

public enum RenderMode {

    RESUME(),
    RENDER(),
    MANUAL();

    private RenderMode() {}
}
