// Stand-in for the Kotlin Android Extensions accessors of layout fragment_use_moped: each view by findViewById on the fragment's view.
package kotlinx.android.synthetic.main.fragment_use_moped

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cytavel.patrol.R
import com.cytavel.patrol.widgets.Bell

/**
 * Unlike Kotlin Android Extensions, there is no view cache, and a fragment without a view throws
 * instead of giving null.
 */
val Fragment.bikeInfoLayout: View get() = requireView().findViewById(R.id.bikeInfoLayout)
val Fragment.batteryText: TextView get() = requireView().findViewById(R.id.batteryText)
val Fragment.bikeNoView: TextView get() = requireView().findViewById(R.id.bikeNoView)
val Fragment.bellContainer: View get() = requireView().findViewById(R.id.bellContainer)
val Fragment.usemoped_riding_energy_tv: TextView get() = requireView().findViewById(R.id.usemoped_riding_energy_tv)
val Fragment.bellLabel: TextView get() = requireView().findViewById(R.id.bellLabel)
val Fragment.bBell: Bell get() = requireView().findViewById(R.id.bBell)
val Fragment.currentBikeNoView: TextView get() = requireView().findViewById(R.id.currentBikeNoView)
