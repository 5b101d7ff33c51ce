/*
 * Lets the presenter page sign records through loadPage while the view shows the rows or the empty
 * state, or stops further paging.
 */
package com.cytavel.patrol.business.sign.contract

import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle
import com.cytavel.patrol.business.sign.model.entity.SignMuiltInfoList

interface SignListContract : ActivityLifecycle {
    interface SignListView : CompleteListener,
        LocationListener,
        MessageListener, ErrorListener {

        /**
         * Gets already flattened rows, with each date header followed by its entries.
         */
        fun showSignList(list: ArrayList<SignMuiltInfoList>?)

        fun showEmptyView()

        /**
         * The presenter passes false when a page comes back empty or fails.
         */
        fun setLoadMoreEnabled(enabled:Boolean)
    }

    fun loadPage(page:Int)


}
