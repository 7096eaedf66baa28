/*
 * Maps SessionType ordinals to case numbers: SESSION gets 1, and every other ordinal stays 0.
 */
package app.session2;

import session.SessionType;

public abstract class SessionTypeSwitchMap {
    public static final int[] $SwitchMap$session$SessionType;

    static {
        int[] map = new int[SessionType.values().length];
        // Swallowing NoSuchFieldError means a SessionType without SESSION leaves the map all zeros
        // instead of failing class initialization.
        try {
            map[SessionType.SESSION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$session$SessionType = map;
    }
}
