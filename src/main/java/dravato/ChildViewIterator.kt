/*
 * Walks a ViewGroup's direct children by index, reading childCount on every check so removals made
 * through this iterator stay in step.
 */
package dravato

import android.view.View
import android.view.ViewGroup

class ChildViewIterator(private val parent: ViewGroup) : MutableIterator<View> {
    private var index = 0

    override fun hasNext(): Boolean = index < parent.childCount

    override fun next(): View {
        return parent.getChildAt(index++) ?: throw IndexOutOfBoundsException()
    }

    override fun remove() {
        // Stepping back first means the child that shifts into the removed slot is the one
        // returned next.
        index--
        parent.removeViewAt(index)
    }
}
