// Stand-in for the Kotlin Android Extensions accessors of layout usemoped_activity: each view by findViewById.
package kotlinx.android.synthetic.main.usemoped_activity

import android.app.Activity
import com.amap.api.maps.TextureMapView
import com.cytavel.patrol.R

/**
 * Looks the view up on every read; the plugin caches it.
 */
val Activity.mapview: TextureMapView get() = findViewById(R.id.mapview)
