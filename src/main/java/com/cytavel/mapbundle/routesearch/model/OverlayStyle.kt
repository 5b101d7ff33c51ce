package com.cytavel.mapbundle.routesearch.model

import androidx.annotation.DrawableRes
import app.map.location.overlay.WalkOverlayStyleManager

/**
 * Each field is seeded from the walk overlay style manager when constructed, so later manager
 * changes do not reach existing instances.
 */
class OverlayStyle {

    var color : Int = WalkOverlayStyleManager.getInstance().color
    var dotted : Boolean = WalkOverlayStyleManager.getInstance().isDotted
    var width : Float = WalkOverlayStyleManager.getInstance().width
    @DrawableRes
    var iconRes : Int = WalkOverlayStyleManager.getInstance().iconRes

}
