/*
 * Gives JSON decoding a concrete, non-generic list class of EventInfo whose Class object can be
 * returned from getDataClazz. Every override only calls super, so it behaves exactly like
 * ArrayList, and unknown JSON properties are ignored.
 */
package com.cytavel.patrol.business.eventlist.model.entity

import com.cytavel.patrol.business.patrol.model.entity.EventInfo
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class AlarmEventList : ArrayList<EventInfo>() {
    override fun contains(element: EventInfo): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: EventInfo): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: EventInfo): Int {
        return super.lastIndexOf(element)
    }

    override fun removeAt(index: Int): EventInfo {
        return super.removeAt(index)
    }

    override fun remove(element: EventInfo): Boolean {
        return super.remove(element)
    }

    override val size: Int
        get() = super.size
}
