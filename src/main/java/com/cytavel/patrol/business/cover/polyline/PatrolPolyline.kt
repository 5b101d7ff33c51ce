/*
 * Draws the patrol trail on the map as a polyline built on PolylineCover. The constructor fixes
 * the width, the colour resource and a solid (not dotted) style. createOptions turns these into
 * the first PolylineOptions, with gradient on. draw runs the base draw, then pushes the current
 * points, an optional custom texture, the width and the resolved colour onto the polyline.
 */
package com.cytavel.patrol.business.cover.polyline

import android.content.Context
import map.cover.polyline.PolylineCover
import app.common.lib.util.DimenUtil
import com.amap.api.maps.model.PolylineOptions
import com.cytavel.patrol.R

class PatrolPolyline(private val context: Context) : PolylineCover() {

    private var lineWidth: Float? = null
    private var lineColorRes: Int? = null

    private var dotted: Boolean? = null

    init {
        tagName = "tag_polyline_patrol"
        // The 5 dp width is turned into pixels once, with the context given at construction.
        lineWidth = DimenUtil.dpToPx(context, 5f).toFloat()
        lineColorRes = R.color.patrol_trail_line
        dotted = false
    }

    override fun createOptions(): PolylineOptions {
        val options = PolylineOptions()
        // Each !! here and in draw relies on init having set these fields; nothing in this class
        // sets them back to null.
        options.isDottedLine = dotted!!
        options.useGradient(true)
        options.width(lineWidth!!)
        return options
    }

    override fun draw() {
        super.draw()
        val points = latLngs
        if (null != icon) {
            polyline.setCustomTexture(icon)
        }
        polyline.setPoints(points)
        polyline.width = lineWidth!!
        val resources = context.resources
        // The colour resource is looked up again on every draw, so every redraw applies the
        // current theme colour.
        polyline.color = resources.getColor(lineColorRes!!)
    }

    fun release() {
        isExpired()
    }

    companion object {
    }
}
