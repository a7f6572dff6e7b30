/*
 * A mutable position holding group, child and flat-list indexes plus a type, with equality,
 * hashing and toString over all four fields. obtain hands out an instance taken from a small
 * synchronized pool when one is available, and otherwise allocates a new one.
 */
package ui.expandable

class ExpandableListPosition {
    var groupPos = 0
    var childPos = 0
    var flatListPos = 0
    var type = 0
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // The classes must match exactly, so a subclass instance is never equal to this one.
        if (o == null || javaClass != o.javaClass) return false
        val other = o as ExpandableListPosition?
        if (groupPos != other!!.groupPos) return false
        if (childPos != other.childPos) return false
        return if (flatListPos != other.flatListPos) false else type == other.type
    }

    /**
     * Hashes the same four fields that equals compares. For example, groupPos 1 with the others at
     * 0 gives 1, then 31, 961 and finally 29791.
     */
    override fun hashCode(): Int {
        var result = groupPos
        result = 31 * result + childPos
        result = 31 * result + flatListPos
        result = 31 * result + type
        return result
    }

    override fun toString(): String {
        return "ExpandableListPosition{" +
                "groupPos=" + groupPos +
                ", childPos=" + childPos +
                ", flatListPos=" + flatListPos +
                ", type=" + type +
                '}'
    }

    companion object {
        /**
         * Five is only the initial capacity, not a limit.
         */
        private val pool: MutableList<ExpandableListPosition> = ArrayList(5)
        fun obtain(type: Int, groupPos: Int, childPos: Int, flatListPos: Int): ExpandableListPosition {
            val epl: ExpandableListPosition
            // The lock stops two callers from taking the same pooled instance.
            synchronized(pool) {
                if (pool.size <= 0) {
                    epl = ExpandableListPosition()
                } else {
                    // The first pooled instance is taken and its fields are cleared before reuse.
                    epl = pool.removeAt(0)
                    epl.groupPos = 0
                    epl.childPos = 0
                    epl.flatListPos = 0
                    epl.type = 0
                }
            }
            // These fields are set outside the lock, because the instance is already out of the
            // pool and only this caller holds it.
            epl.type = type
            epl.groupPos = groupPos
            epl.childPos = childPos
            epl.flatListPos = flatListPos
            return epl
        }
    }
}
