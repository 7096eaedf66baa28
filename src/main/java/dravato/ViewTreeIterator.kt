/*
 * Walks a view tree depth-first, returning each view before its children. A stack of sibling
 * iterators lets it resume a parent's remaining children once a subtree is done.
 */
package dravato

import android.view.View
import android.view.ViewGroup

class ViewTreeIterator(root: ChildViewIterator) : Iterator<View> {

    private val stack = mutableListOf<Iterator<View>>()
    private var current: Iterator<View> = root

    override fun hasNext(): Boolean = current.hasNext()

    override fun next(): View {
        val next = current.next()
        val child = next as? ViewGroup
        val children = child?.let { ChildViewIterator(it) }

        // A group with children becomes the current level; otherwise exhausted levels are popped
        // so hasNext sees ancestors' remaining siblings.
        if (children != null && children.hasNext()) {
            stack.add(current)
            current = children
        } else {
            while (!current.hasNext() && stack.isNotEmpty()) {
                current = stack.last()
                stack.removeLast()
            }
        }
        return next
    }
}
