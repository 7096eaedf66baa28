/*
 * Exposes PolicyKind.DEFAULT as the shared default policy constant.
 */
package androidx.compose.runtime;

import policies.PolicyKind;

public abstract class Defaults {
    public static final PolicyKind DefaultPolicy = PolicyKind.DEFAULT;
}
