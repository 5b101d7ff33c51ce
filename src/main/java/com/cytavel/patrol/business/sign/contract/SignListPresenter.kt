/*
 * Loads a user's sign records page by page and gives them to the view as one flat list. Building
 * the presenter already requests page 1 through refreshPage, and later pages come through
 * loadPage. Both send the same request, 20 items per page for userId. On success they either show
 * the flattened rows or turn off loading more when the page has no groups. Only loadPage handles
 * errors, by disabling paging and passing the message on.
 */
package com.cytavel.patrol.business.sign.contract

import android.content.Context
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.sign.model.api.SignListInfoApi
import com.cytavel.patrol.business.sign.model.entity.SignMuiltInfoList
import com.cytavel.patrol.business.sign.model.entity.UserSignConfigList

class SignListPresenter(context: Context,var view: SignListContract.SignListView,val userId:String?) : BasePresenter(context,view), SignListContract {

    /**
     * Set to false once a non-empty page is flattened.
     */
    private var noData: Boolean?=null

    init {
        refreshPage(1)
    }

    /**
     * Flattens each group into a header item (viewtype 1, its signDate) and then one item per
     * entry (viewtype 2). For example, groups with 3 and 1 entries give 6 items. For a null or
     * empty list it returns null instead of a list.
     */
    private fun buildSignItems(list: ArrayList<UserSignConfigList>?):ArrayList<SignMuiltInfoList>? {
        if (list?.size?:0>0) {
            noData=false
            val signlist :ArrayList<SignMuiltInfoList> = ArrayList()
            list!!.forEach {
                val title = SignMuiltInfoList()
                title.viewtype=1
                title.signTime=it.signDate
                signlist.add(title)
                it.userSignList!!.forEach {userSignList->
                    val item = SignMuiltInfoList()
                    item.viewtype=2
                    item.signType=userSignList.signType
                    item.signTime=userSignList.signTime
                    item.address=userSignList.address
                    item.status=userSignList.status
                    item.signConfigTime=userSignList.signConfigTime
                    signlist.add(item)
                }
            }
            return signlist
        }else{
            if(noData!!){
                view.showEmptyView()
            }
            return null
        }
    }



    override fun loadPage(page: Int) {
        val api = SignListInfoApi()
        api.token = CytavelApp.getUserInfo().userToken
        api.pageIndex=page
        api.pageSize=20
        api.queryUserId=userId
        api.buildCmd(
                this,
                {userSignList->
                    if (userSignList.userSignGroupList!!.size>0) {
                        // Only non-empty group lists reach buildSignItems here, so its result is
                        // not null.
                        this.view.showSignList(buildSignItems(userSignList.userSignGroupList)!!);
                    }else{
                        this.view.setLoadMoreEnabled(false)
                    }
                },
                {code,message->
                    this.view.setLoadMoreEnabled(false)
                    view.onMessage(message!!)
                }
        ).execute()
    }

    fun refreshPage(page: Int) {
        val api = SignListInfoApi()
        api.token = CytavelApp.getUserInfo().userToken
        api.pageIndex=page
        api.pageSize=20
        api.queryUserId=userId
        api.buildCmd(
                this,
                {userSignList->
                    if (userSignList.userSignGroupList!!.size>0) {
                        this.view.showSignList(buildSignItems(userSignList.userSignGroupList)!!);
                    }else{
                        this.view.setLoadMoreEnabled(false)
                    }
                }
        ).execute()
    }
}
