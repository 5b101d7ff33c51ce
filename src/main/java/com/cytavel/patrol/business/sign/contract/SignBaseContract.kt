package com.cytavel.patrol.business.sign.contract

import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle

/**
 * Base contract with no methods of its own. The view only combines the shared listener callbacks.
 */
interface SignBaseContract : ActivityLifecycle {
    interface SignBaseView : CompleteListener,
            LocationListener,
            MessageListener, ErrorListener {

    }
}
