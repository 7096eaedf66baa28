/*
 * Pairs an optional id with a d0_2 state. Equality compares ids by value but states by reference,
 * and hashCode needs both fields set, since it dereferences each with !!.
 */
package app.core4

import o5.d0_2

class IdAndState {
    @JvmField
    var id: String? = null
    @JvmField
    var state: d0_2? = null
    
    override operator fun equals( o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is IdAndState) {
            return false
        }
        val other = o
        return if (id != other.id) {
            false
        } else state === other.state
    }
    
    override fun hashCode(): Int {
        return 31 * id!!.hashCode() + state!!.hashCode()
    }
    
    override fun toString(): String {
        return "IdAndState(id=" + id + ", state=" + state + ")"
    }
}
