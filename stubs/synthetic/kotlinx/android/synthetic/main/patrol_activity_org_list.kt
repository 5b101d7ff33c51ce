// Stand-in for the Kotlin Android Extensions accessors of layout patrol_activity_org_list: each view by findViewById.
package kotlinx.android.synthetic.main.patrol_activity_org_list

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.patrol.R

/**
 * Looks the view up on every read; the plugin caches each view.
 */
val Activity.search_police_layout: View get() = findViewById(R.id.search_police_layout)
val Activity.RvOrganization: RecyclerView get() = findViewById(R.id.RvOrganization)
val Activity.RvOrganizationList: RecyclerView get() = findViewById(R.id.RvOrganizationList)
