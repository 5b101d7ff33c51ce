// Stand-in for the Kotlin Android Extensions accessors of layout activity_helmet: each view by findViewById.
package kotlinx.android.synthetic.main.activity_helmet

import android.app.Activity
import android.view.View
import com.cytavel.patrol.R

/**
 * Looks the view up on every read; the Kotlin Android Extensions plugin caches each view per
 * Activity.
 */
val Activity.btn_lock: View get() = findViewById(R.id.btn_lock)
val Activity.btn_open_lock: View get() = findViewById(R.id.btn_open_lock)
