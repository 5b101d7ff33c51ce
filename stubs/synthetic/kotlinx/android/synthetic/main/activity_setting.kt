// Stand-in for the Kotlin Android Extensions accessors of layout activity_setting: each view by its id.
package kotlinx.android.synthetic.main.activity_setting

import android.app.Activity
import android.widget.TextView
import com.cytavel.patrol.R

/**
 * Looks the view up on every read; the plugin caches each view.
 */
val Activity.setting_agreement_tv: TextView
    get() = findViewById(R.id.setting_agreement_tv)
