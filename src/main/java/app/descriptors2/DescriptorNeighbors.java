/*
 * Supplies neighbor lists for a depth-first search over Kotlin reflection descriptors, with the
 * kind field choosing the rule. Kind 0, exposed as PARAMETERS, maps each entry of a value
 * parameter's l() collection to that entry's a() result. Any other kind returns a callable
 * member's l() collection as is, or an empty list when the member or its collection is null.
 */
package app.descriptors2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import collections.SizeHints;
import kotlin.collections.EmptyList;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;
import kotlin.reflect.jvm.internal.impl.utils.DFS;

public final class DescriptorNeighbors implements DFS.Neighbors {
    public static final DescriptorNeighbors PARAMETERS = new DescriptorNeighbors(0);

    public final int kind;

    public DescriptorNeighbors(int kind) {
        this.kind = kind;
    }

    @Override
    public final Iterable getNeighbors(Object obj) {
        switch (this.kind) {
            case 0:
                // The cast throws ClassCastException for any other node type, so a search using
                // kind 0 must reach only value parameters.
                CallableDescriptor valueParameterDescriptor = (ValueParameterDescriptor) obj;
                int i = DescriptorUtilsKt.a;
                Iterable iterable = (Iterable) valueParameterDescriptor.l();
                // SizeHints.sizeOrDefault, with 10 as its fallback, sets only the initial
                // capacity; the list's contents do not depend on it.
                ArrayList arrayList = new ArrayList(SizeHints.sizeOrDefault(iterable, 10));
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    arrayList.add(((ValueParameterDescriptor) it.next()).a());
                }
                return arrayList;
            default:
                CallableMemberDescriptor callableMemberDescriptor = (CallableMemberDescriptor) obj;
                int i2 = DescriptorUtilsKt.a;
                Collection collectionL = callableMemberDescriptor != null ? callableMemberDescriptor.l() : null;
                // A null member or a null collection yields the shared EmptyList, so the search
                // sees no neighbors instead of failing.
                return collectionL == null ? EmptyList.a : (Iterable) collectionL;
        }
    }
}
