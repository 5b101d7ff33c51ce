/*
 * A named ArrayList of must-patrol points whose overrides all just delegate to ArrayList, so
 * lookup, size and removal behave exactly as in ArrayList.
 */
package com.cytavel.patrol.business.patrol.model.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class MustPatrolList : java.util.ArrayList<MustPatrolPointInfo>() {
    override fun contains(element: MustPatrolPointInfo): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: MustPatrolPointInfo): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: MustPatrolPointInfo): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Removes the first element that equals the argument, while removeAt removes by position and
     * throws on an out-of-range index.
     */
    override fun remove(element: MustPatrolPointInfo): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): MustPatrolPointInfo {
        return super.removeAt(index)
    }

}
