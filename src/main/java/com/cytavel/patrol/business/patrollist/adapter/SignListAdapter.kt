/*
 * Presents a sign-in record list that maps each entry's viewtype to one of two view types. Two
 * providers are registered for those types, and DaySignProvider receives the context so it can
 * draw individual sign rows.
 */
package com.cytavel.patrol.business.patrollist.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.cytavel.patrol.business.patrollist.adapter.provider.DaySignProvider
import com.cytavel.patrol.business.sign.adapter.SignTimeProvider
import com.cytavel.patrol.business.sign.model.entity.SignMuiltInfoList

class SignListAdapter(private val context: Context, data: List<SignMuiltInfoList>?) : MultipleItemRvAdapter<SignMuiltInfoList, BaseViewHolder>(data) {

    init {
        finishInitialize()
    }

    override fun getViewType(entity: SignMuiltInfoList): Int {
        // Only viewtype 1 keeps its own value. Every other value, such as 0 or 7, becomes 2, the
        // type DaySignProvider reports, so unexpected entries are drawn as sign rows.
        return when (entity.viewtype) {
            1 -> 1
            2 -> 2
            else -> 2
        }
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(SignTimeProvider())
        mProviderDelegate.registerProvider(DaySignProvider(context))
    }

}
