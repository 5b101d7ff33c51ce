/*
 * Declares the contracts between the find-bike presenter and its screen: FindBikeView adds
 * activity lifecycle, and FindBikeCallbacks groups the completion, location, message and error
 * listeners the activity implements.
 */
package com.cytavel.patrol.business.findbike

import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle

interface FindBikeView:ActivityLifecycle {

    interface FindBikeCallbacks:CompleteListener,LocationListener,MessageListener,ErrorListener{

    }
}
