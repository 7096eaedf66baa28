/*
 * Two separate MultiTypeHolder instances, both built with 17, created once when the class is
 * initialized and shared as constants.
 */
package androidx.compose.runtime;

import app.core2.MultiTypeHolder;

public abstract class SharedKeys {
    public static final MultiTypeHolder first;
    public static final MultiTypeHolder second;

    static {
        MultiTypeHolder holder = new MultiTypeHolder(17);
        first = holder;
        MultiTypeHolder holder2 = new MultiTypeHolder(17);
        second = holder2;
    }
}
