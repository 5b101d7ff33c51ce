// Stand-in for the Kotlin Android Extensions accessors of layout activity_sign_region: each view by findViewById.
package kotlinx.android.synthetic.main.activity_sign_region

import android.app.Activity
import android.widget.ImageView
import com.amap.api.maps.TextureMapView
import com.cytavel.patrol.R

/**
 * Looks the view up on every read; the plugin caches it.
 */
val Activity.mapview: TextureMapView? get() = findViewById(R.id.mapview)
val Activity.back: ImageView? get() = findViewById(R.id.back)
