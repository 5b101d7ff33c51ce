/*
 * Supplies the mine tab's registration data. Each selection from a MapView host swaps a mine
 * fragment in under the tag mine, resumes it, drops expired covers and clears routes. Unlike the
 * home and patrol tabs, it passes no map, and it swaps on every call, including the first.
 */
package com.cytavel.patrol.business.main.fragment

import android.content.Context
import app.mine.page.MineFragment
import app.resource.cover.CoverManager
import app.routeline.EBikeRouteLineExecute
import com.cytavel.middleware.tablibrary.activitymonitor.RegisterProvider
import com.cytavel.middleware.tablibrary.manager.model.RegisterData
import com.cytavel.middleware.tablibrary.manager.model.RegisterItemData
import com.cytavel.patrol.business.main.manager.RegisterHelper

/**
 * index is kept so that the item data rebuilt on each resolve call carries the same tab position
 * it was created with, which is 3 when built by registerAll.
 */
class MineTabProvider(
    private val context: Context,
    private val tabData: RegisterData,
    private val index: Int
) : RegisterProvider {
    override fun getRegisterData(): RegisterData {
        return tabData
    }

    override fun resolveSelectItemData(context: Context?, pos: Int): RegisterItemData {
        if (context is MapView) {
            MineFragment().let {
                context.transform(pos, it, "mine")
            }.also { it.onResumed() }
            CoverManager.getInstance().removeExpired()
            EBikeRouteLineExecute.getInstance().clearRoutes()
        }
        return RegisterHelper.createMineData(this.context, index).selectItemData
    }

    override fun resolveDefaultItemData(context: Context?, position: Int): RegisterItemData {
        return RegisterHelper.createMineData(this.context, index).defaultItemData
    }
}
