/*
 * Binds date header rows of the sign list: it inflates item_sign_time and writes signTime into
 * sign_date.
 */
package com.cytavel.patrol.business.sign.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.cytavel.patrol.R
import com.cytavel.patrol.business.sign.model.entity.SignMuiltInfoList

class SignTimeProvider : BaseItemProvider<SignMuiltInfoList, BaseViewHolder>() {
    /**
     * Matches the viewtype 1 that SignListPresenter sets on each date header.
     */
    override fun viewType(): Int  =1
    override fun layout(): Int  = R.layout.item_sign_time

    override fun convert(helper: BaseViewHolder, data: SignMuiltInfoList, position: Int) {
        helper.setText(R.id.sign_date,data.signTime)
    }

    companion object
}
