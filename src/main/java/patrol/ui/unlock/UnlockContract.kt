/*
 * Declares the unlock screen's view. Besides the inherited completion, location, message and error
 * callbacks, it receives whether the user has an order and the latest notice, which is null when
 * none could be loaded.
 */
package patrol.ui.unlock

import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle
import com.cytavel.patrol.business.usemoped.model.entity.Noticeinfo

interface UnlockContract : ActivityLifecycle {
    interface UnlockView : CompleteListener, LocationListener, MessageListener, ErrorListener {
        fun setHasOrder(hasOrder: Boolean)

        fun showNotice(info: Noticeinfo?)
    }
}
