/*
 * Two application states, foreground and background, carrying no extra data.
 */
package lifecycle;

public enum AppState {

    FOREGROUND,
    BACKGROUND;

    private AppState() {
    }
}
