/*
 * A list of PatrolTourInfo items mapped with Jackson, which skips unknown properties. Every
 * override only calls the ArrayList version, so lookups, removals and size behave exactly as in a
 * plain ArrayList.
 */
package com.cytavel.patrol.business.patrol.model.entity

import java.util.ArrayList

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PatorlEventList : ArrayList<PatrolTourInfo>() {
    override fun contains(element: PatrolTourInfo): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: PatrolTourInfo): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: PatrolTourInfo): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: PatrolTourInfo): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): PatrolTourInfo {
        return super.removeAt(index)
    }

    override val size: Int
        get() = super.size

    }
