/*
 * Moves one group, with its descendants and slot data, from a source SlotWriter into a target
 * writer at the target's current position. Each group takes five ints in data: offset 1 holds info
 * bits, offset 2 the parent index and offset 4 the data anchor. The method first opens space in
 * the target and moves the source gaps behind the range so the range is contiguous. It then
 * bulk-copies groups and slots, rewrites parents and data anchors, and transfers anchors together
 * with their change-tracking entries. Finally it removes the range from the source, updates the
 * target node count and cursor, and propagates mark bits to the new parent.
 */
package androidx.compose.runtime;

import arrays.IntArrays;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.EmptyList;

public abstract class GroupMover {
    public static List moveGroups(SlotWriter source, int groupSlot, SlotWriter target, boolean moveAnchors, boolean resetCursor, boolean updateSource) {
        // Size counts the group itself plus all descendants, so groupEnd is one past the last
        // moved group.
        int groupCount = source.groupSize(groupSlot);
        int groupEnd = groupSlot + groupCount;
        int slotStart = source.dataIndex(groupSlot);
        int slotEnd = source.dataIndex(groupEnd);
        int slotCount = slotEnd - slotStart;
        // Mark bits of the moved group; the target parent takes them over at the end
        int hasMarks = groupSlot >= 0 && (source.data[source.groupIndexToAddress(groupSlot) * 5 + 1] & 0xc000000) != 0 ? 1 : 0;
        target.insertGroups(groupCount);
        target.insertSlots(slotCount, target.group);
        // Both gaps must sit at or after the end of the range, otherwise the bulk copies below
        // would pick up gap space in the middle of the moved data.
        if (source.groupGapStart < groupEnd) {
            source.moveGroupGapTo(groupEnd);
        }
        if (source.slotsGapStart < slotEnd) {
            source.moveSlotGapTo(slotEnd, groupEnd);
        }
        int[] groups = target.data;
        int currentGroup = target.group;
        int[] sourceGroups = source.data;
        int groupOffset = currentGroup * 5;
        // Copies five ints for each group from the source range into the target, starting at the
        // target's current group.
        IntArrays.copyInto(groupOffset, groupSlot * 5, groupEnd * 5, sourceGroups, groups);
        Object[] slots = target.slots;
        int currentSlot = target.currentSlot;
        System.arraycopy(source.slots, slotStart, slots, currentSlot, slotCount);
        int parent = target.parent;
        // Only the root's parent is set absolutely; the children are shifted relative to it in the
        // loop below.
        groups[groupOffset + 2] = parent;
        // Example: a group moved from index 10 to 3 gives a delta of -7, so a child whose parent
        // was 10 now points to 3.
        int parentDelta = currentGroup - groupSlot;
        int moveEnd = currentGroup + groupCount;
        // Shifts the copied data indexes by the difference between the target cursor slot and the
        // root's copied data index.
        int dataIndexDelta = currentSlot - target.groupDataIndex(groups, currentGroup);
        int gapOwner = target.slotsGapOwner;
        int gapLength = target.slotsGapLen;
        int capacity = slots.length;
        // Re-point the parent and data anchors of every moved group
        for (int address = currentGroup; address < moveEnd; address++) {
            if (address != currentGroup) {
                groups[address * 5 + 2] += parentDelta;
            }
            int newDataIndex = target.groupDataIndex(groups, address) + dataIndexDelta;
            int gapStart;
            // Groups past the gap owner are encoded with a gap start of 0, the others with the
            // live slotsGapStart. If the owner lies inside the moved range, it walks forward one
            // group at a time and ends at moveEnd.
            if (gapOwner < address) {
                gapStart = 0;
            } else {
                gapStart = target.slotsGapStart;
            }
            groups[address * 5 + 4] = SlotWriter.dataAnchor(newDataIndex, gapStart, gapLength, capacity);
            if (address == gapOwner) {
                gapOwner++;
            }
        }
        target.slotsGapOwner = gapOwner;
        // Anchors are kept sorted by location, so a binary search bounds the slice belonging to
        // the moved range.
        int anchorStart = SlotSearch.anchorIndex(source.anchors, groupSlot, source.size());
        int anchorEnd = SlotSearch.anchorIndex(source.anchors, groupEnd, source.size());
        List movedAnchors;
        if (anchorStart < anchorEnd) {
            ArrayList sourceAnchors = source.anchors;
            ArrayList anchorList = new ArrayList<>(anchorEnd - anchorStart);
            movedAnchors = anchorList;
            for (int index = anchorStart; index < anchorEnd; index++) {
                ContentEntry anchor = (ContentEntry) sourceAnchors.get(index);
                // Uses the same shift as the groups because each anchor's location is a group
                // index.
                anchor.location += parentDelta;
                anchorList.add(anchor);
            }
            int insertAt = SlotSearch.anchorIndex(target.anchors, target.group, target.size());
            target.anchors.addAll(insertAt, movedAnchors);
            // Removing the slice from the source keeps each anchor in exactly one writer's list.
            sourceAnchors.subList(anchorStart, anchorEnd).clear();
        } else {
            movedAnchors = EmptyList.INSTANCE;
        }
        Collection movedCollection = (Collection) movedAnchors;
        if (!movedCollection.isEmpty()) {
            HashMap changes = source.sendSlotTableChangesTo;
            HashMap compoundKeys = target.sendSlotTableChangesTo;
            // Change-tracking entries move only when both writers track changes; otherwise the
            // entries stay in the source map.
            if (changes != null && compoundKeys != null) {
                int size = movedCollection.size();
                for (int index = 0; index < size; index++) {
                    ScopeEntry entry = (ScopeEntry) changes.remove((ContentEntry) movedAnchors.get(index));
                    if (entry != null) {
                        compoundKeys.put((ContentEntry) movedAnchors.get(index), entry);
                    }
                }
            }
        }
        int targetParent = target.parent;
        // Restores the target's parent after the insert.
        target.restoreAsParent(parent);
        int parentAnchor = source.contentIndex(source.data, groupSlot);
        boolean anchorsRemoved;
        // No removal at all when updateSource is false; otherwise the group is removed either
        // through the cursor-based chunked path or by direct range removal.
        if (!updateSource) {
            anchorsRemoved = false;
        } else if (moveAnchors) {
            int needsParentGroups;
            // A non-negative content index means the group has a parent to enter. The writer
            // starts that parent before positioning on the group and closes the groups it entered
            // with anchored start and end pairs afterwards.
            if (parentAnchor >= 0) {
                needsParentGroups = 1;
            } else {
                needsParentGroups = 0;
            }
            if (needsParentGroups != 0) {
                source.startGroup();
                source.advanceEntryIndex(parentAnchor - source.group);
                source.startGroup();
            }
            source.advanceEntryIndex(groupSlot - source.group);
            anchorsRemoved = source.removeSlotsChunked();
            if (needsParentGroups != 0) {
                source.startGroupWithAnchor();
                source.endGroup();
                source.startGroupWithAnchor();
                source.endGroup();
            }
        } else {
            anchorsRemoved = source.removeGroupRange(groupSlot, groupCount);
            // Removes the slots with groupSlot - 1 named as the owner of the resulting slot gap.
            source.removeContentSlots(slotStart, slotCount, groupSlot - 1);
        }
        if (anchorsRemoved) {
            // The moved anchors have already left the source list, so a removal that still reports
            // anchors is only logged, not thrown.
            Diagnostics.warn("Unexpectedly removed anchors");
        }
        int nodeCount = target.nodeCount;
        int groupInfo = groups[groupOffset + 1];
        // A node group counts as one node, otherwise its stored node count is used
        target.nodeCount = nodeCount + ((0x40000000 & groupInfo) != 0 ? 1 : groupInfo & 0x3ffffff);
        // Puts the target cursor just after the inserted groups and slots, ready for the next
        // insert.
        if (resetCursor) {
            target.group = moveEnd;
            target.currentSlot = currentSlot + slotCount;
        }
        // Mark bits from the source root are announced on the new parent so the target records the
        // content change.
        if (hasMarks != 0) {
            target.sendContentChanges(parent);
        }
        // Returns the relocated anchors, or the shared empty list when none were in range.
        return movedAnchors;
    }
}
