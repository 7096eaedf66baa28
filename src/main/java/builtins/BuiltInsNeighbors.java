/*
 * Supplies the neighbor function for a depth-first walk over callable member descriptors, shared
 * through the INSTANCE singleton.
 */
package builtins;

import kotlin.reflect.KProperty;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.utils.DFS;

public final class BuiltInsNeighbors implements DFS.Neighbors {

    public static final BuiltInsNeighbors INSTANCE = new BuiltInsNeighbors();

    @Override
    public final Iterable getNeighbors(Object node) {
        // Each node must be a CallableMemberDescriptor; any other node fails here with a
        // ClassCastException.
        CallableMemberDescriptor descriptor = (CallableMemberDescriptor) node;
        // Reads the customizer's property metadata before walking the descriptor
        KProperty[] properties = JvmBuiltInsCustomizer.i;
        return (Iterable) descriptor.a().l();
    }
}
