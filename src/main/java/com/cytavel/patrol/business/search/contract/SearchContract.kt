/*
 * Declares the callbacks the search presenter drives on its view: a total count, replacing or
 * appending a page of results, and an empty state that tells load-more apart from a first page and
 * can flag an error.
 */
package com.cytavel.patrol.business.search.contract

import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle
import com.cytavel.patrol.business.search.model.entity.PoliceItem

interface SearchContract : ActivityLifecycle {

    interface SearchView : MessageListener, ErrorListener {

        fun showTotal(total: Int)

        fun showNoData(isLoadMore: Boolean, isError: Boolean = false)

        fun showItems(dataSource: ArrayList<PoliceItem>)

        fun appendItems(dataSource: ArrayList<PoliceItem>)

    }
}
