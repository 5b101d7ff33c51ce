/*
 * Defines the profile page's two sides: a lifecycle-aware presenter that can push user data again
 * through refresh, and a view that receives name, position and phone.
 */
package app.mine.page.contract

import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle

interface MineContract : ActivityLifecycle {
    fun refresh()

    interface MineView : CompleteListener, LocationListener, MessageListener, ErrorListener {
        fun setUserInfo(name: String?, position: String?)
        fun setPhone(phone: String?)
    }
}
