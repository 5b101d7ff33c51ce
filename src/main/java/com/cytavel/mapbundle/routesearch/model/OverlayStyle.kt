package com.cytavel.mapbundle.routesearch.model

import androidx.annotation.DrawableRes
import map.route.overlay.RouteStyleConfig

/**
 * Each field is seeded from the shared route style config when constructed, so later manager
 * changes do not reach existing instances.
 */
class OverlayStyle {

    var color : Int = RouteStyleConfig.getInstance().color
    var isDotted : Boolean = RouteStyleConfig.getInstance().isTextured
    var width : Float = RouteStyleConfig.getInstance().width
    @DrawableRes
    var iconRes : Int = RouteStyleConfig.getInstance().textureRes

}
