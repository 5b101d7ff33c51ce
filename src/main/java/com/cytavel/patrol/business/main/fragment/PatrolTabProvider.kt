/*
 * Supplies the patrol tab's registration data. When selected from a MapView host, it swaps a
 * patrol fragment in under the tag patrol, passes it the host's map and resumes it, then drops
 * expired covers and clears routes.
 */
package com.cytavel.patrol.business.main.fragment

import android.content.Context
import app.resource.cover.CoverManager
import app.routeline.EBikeRouteLineExecute
import com.cytavel.middleware.tablibrary.activitymonitor.RegisterProvider
import com.cytavel.middleware.tablibrary.manager.model.RegisterData
import com.cytavel.middleware.tablibrary.manager.model.RegisterItemData
import com.cytavel.patrol.business.main.manager.RegisterHelper
import com.cytavel.patrol.business.patrol.PatrolFragment

class PatrolTabProvider
constructor(private val context: Context, private val tabData: RegisterData) : RegisterProvider {

    override fun getRegisterData(): RegisterData {
        return tabData
    }

    // Unlike the home tab, this swaps even on the first call. The returned item data is rebuilt
    // from the constructor context, not taken from tabData.
    override fun resolveSelectItemData(context: Context?, pos: Int): RegisterItemData {
        if (context is MapView) {
            PatrolFragment().let {
                context.transform(pos, it, "patrol")
            }.also {
                it.onMapReady(context.map)
            }.also { it.onResumed() }
            CoverManager.getInstance().removeExpired()
            EBikeRouteLineExecute.getInstance().clearRoutes()
        }
        return RegisterHelper.createPatrolData(this.context).selectItemData
    }

    override fun resolveDefaultItemData(context: Context?, position: Int): RegisterItemData {
        return RegisterHelper.createPatrolData(this.context).defaultItemData
    }

    companion object {
    }

}
