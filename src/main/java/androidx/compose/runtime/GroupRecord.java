/*
 * Mutable record that pairs a fixed anchor with an adjustable index and an arbitrary row value.
 */
package androidx.compose.runtime;

public final class GroupRecord {
    public final Anchor anchor;
    public int index;
    public Object row;

    public GroupRecord(Anchor anchor, int index, Object row) {
        this.anchor = anchor;
        this.index = index;
        this.row = row;
    }
}
