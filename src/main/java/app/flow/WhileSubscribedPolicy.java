/*
 * WhileSubscribed sharing policy with no fields. Any two instances are equal, and the hash is a
 * constant.
 */
package app.flow;

import kotlin.collections.builders.ListBuilder;

import lists.ArrayListUtils;

import collections.CollectionUtil2;

public final class WhileSubscribedPolicy {

    @Override
    public boolean equals(Object object) {
        if (object instanceof WhileSubscribedPolicy) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Long.hashCode(0) is 0 and Long.hashCode(Long.MAX_VALUE) is Integer.MIN_VALUE, so the
        // result is always -2147483648.
        int hash = Long.hashCode(0L);
        return Long.hashCode(Long.MAX_VALUE) + hash * 31;
    }

    @Override
    public String toString() {
        ListBuilder list = ArrayListUtils.build(new ListBuilder<>(2));
        StringBuilder sb = new StringBuilder("SharingStarted.WhileSubscribed(");
        // The list produced by ArrayListUtils.build is joined and placed inside the parentheses.
        sb.append(CollectionUtil2.joinToString(list, null, null, null, null, 63));
        sb.append(')');
        return sb.toString();
    }
}
