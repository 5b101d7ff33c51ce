/*
 * A property delegate for a fragment's title: it reads the application's appTitle on every access
 * and falls back to the app_name string when that is null.
 */
package app.common

import androidx.fragment.app.Fragment
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import kotlin.reflect.KProperty

class FragmentTitleDelegate(private var fragment: Fragment) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): String {
        return if (CytavelApp.getInstance().appTitle != null) {
            CytavelApp.getInstance().appTitle ?: fragment.getString(R.string.app_name)
        } else {
            fragment.getString(R.string.app_name)
        }
    }
}
