/*
 * Supplies the home tab's registration data. On selection from a MapView host, it swaps a home
 * fragment in under the tag home, passes it the host's map and resumes it, then drops expired
 * covers and clears routes. The swap is skipped on the very first selection call.
 */
package com.cytavel.patrol.business.main.fragment

import android.content.Context
import app.home.ui.HomeFragment
import app.resource.cover.CoverManager
import app.routeline.EBikeRouteLineExecute
import com.cytavel.middleware.tablibrary.activitymonitor.RegisterProvider
import com.cytavel.middleware.tablibrary.manager.model.RegisterData
import com.cytavel.middleware.tablibrary.manager.model.RegisterItemData
import com.cytavel.patrol.business.main.manager.RegisterHelper

class HomeTabProvider
constructor(private val context: Context, private val tabData: RegisterData) : RegisterProvider {

    override fun getRegisterData(): RegisterData {
        return tabData
    }

    // The first selection skips the fragment switch
    private var firstLaunch = true
    // The context parameter shadows the field. Only the parameter is checked for MapView, while
    // the returned item data is rebuilt from the constructor context on every call rather than
    // taken from tabData.
    override fun resolveSelectItemData(context: Context?, pos: Int): RegisterItemData {
        if (context is MapView && !firstLaunch) {
            // onMapReady and onResumed are applied to whatever transform returns, which need not
            // be this new HomeFragment instance.
            HomeFragment().let {
                context.transform(pos, it, "home")
            }.also {
                it.onMapReady(context.map)
            }.also { it.onResumed() }
            CoverManager.getInstance().removeExpired()
            EBikeRouteLineExecute.getInstance().clearRoutes()
        }
        if (firstLaunch) {
            firstLaunch = false
        }
        return RegisterHelper.createHomeData(this.context).selectItemData
    }

    override fun resolveDefaultItemData(context: Context?, position: Int): RegisterItemData {
        return RegisterHelper.createHomeData(this.context).defaultItemData
    }

}
