// Stand-in for the Kotlin Android Extensions accessors of layout activity_login: each view by its id.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.cytavel.patrol.R

/**
 * Looks the view up on every read; the plugin caches each view per Activity.
 */
val Activity.editPhone: EditText
    get() = findViewById(R.id.editPhone)

val Activity.btnClearPhone: View
    get() = findViewById(R.id.btnClearPhone)

val Activity.btnSendPhone: View
    get() = findViewById(R.id.btnSendPhone)
