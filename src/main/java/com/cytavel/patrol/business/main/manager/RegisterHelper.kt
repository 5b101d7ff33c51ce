/*
 * Builds the registrations for the home, patrol and mine tabs and adds them to TabManager. Each
 * create*Data call makes a fresh RegisterData holding an index, a tag and two item styles, default
 * and selected. The two styles share title and icon size but differ in text color and drawable.
 * The providers keep one copy and also call these builders again on every resolve, so colors,
 * dimensions and strings are reread from resources on each tab change.
 */
package com.cytavel.patrol.business.main.manager

import android.content.Context
import app.util.DensityUtils
import com.cytavel.middleware.tablibrary.activitymonitor.RegisterProvider
import com.cytavel.middleware.tablibrary.c.TabManager
import com.cytavel.middleware.tablibrary.manager.model.RegisterData
import com.cytavel.middleware.tablibrary.manager.model.RegisterItemData
import com.cytavel.patrol.R
import com.cytavel.patrol.business.main.fragment.HomeTabProvider
import com.cytavel.patrol.business.main.fragment.MineTabProvider
import com.cytavel.patrol.business.main.fragment.PatrolTabProvider

object RegisterHelper {
    /**
     * The same index goes into the data and into the provider, which passes it back to
     * createMineData whenever it rebuilds item data.
     */
    fun createMineProvider(context: Context, index: Int): RegisterProvider {
        return MineTabProvider(context, createMineData(context, index), index)
    }

    /**
     * Tabs are added in home, patrol, mine order with indices 1, 2 and 3. The mine index comes
     * from the argument here, while home and patrol fix theirs inside their builders.
     */
    fun registerAll(context: Context) {
        TabManager.getInstance().addTab(createHomeProvider(context))
        TabManager.getInstance().addTab(createPatrolProvider(context))
        TabManager.getInstance().addTab(createMineProvider(context, 3))
    }

    fun createPatrolProvider(context: Context): RegisterProvider {
        return PatrolTabProvider(context, createPatrolData(context))
    }

    fun createMineData(context: Context, index: Int): RegisterData {
        return RegisterData().also {
            it.index = index
            it.defaultItemData = RegisterItemData().also {
                it.color = context.resources.getColor(R.color.default_tab_text_color)
                // getDimension yields the size in pixels, which is handed to px2dp. The selected
                // style below repeats the same computation, so only color and drawable change on
                // selection.
                it.size = DensityUtils.px2dp(context, context.resources.getDimension(R.dimen.tab_item_image_size))
                it.resId = R.drawable.tab_item_mine
                it.title = context.getString(R.string.tab_mine)
            }
            it.selectItemData = RegisterItemData().also {
                it.color = context.resources.getColor(R.color.select_tab_text_color)
                it.size = DensityUtils.px2dp(context, context.resources.getDimension(R.dimen.tab_item_image_size))
                it.resId = R.drawable.tab_item_mine_select
                it.title = context.getString(R.string.tab_mine)
            }
            // This tag is the same string MineTabProvider passes to transform when swapping its
            // fragment in.
            it.tag = "mine"
        }
    }

    fun createPatrolData(context: Context): RegisterData {
        return RegisterData().also {
            // Fixed at 2, between home's fixed 1 and the 3 that registerAll gives the mine tab.
            it.index = 2
            it.defaultItemData = RegisterItemData().also {
                it.color = context.resources.getColor(R.color.default_tab_text_color)
                it.size = DensityUtils.px2dp(context, context.resources.getDimension(R.dimen.tab_item_image_size))
                it.resId = R.drawable.tab_item_patrol
                it.title = context.getString(R.string.tab_patrol)
            }
            it.selectItemData = RegisterItemData().also {
                it.color = context.resources.getColor(R.color.select_tab_text_color)
                it.size = DensityUtils.px2dp(context, context.resources.getDimension(R.dimen.tab_item_image_size))
                it.resId = R.drawable.tab_item_patrol_select
                it.title = context.getString(R.string.tab_patrol)
            }
            // Same string PatrolTabProvider passes to transform.
            it.tag = "patrol"
        }
    }

    fun createHomeProvider(context: Context): RegisterProvider {
        return HomeTabProvider(context, createHomeData(context))
    }

    fun createHomeData(context: Context): RegisterData {
        return RegisterData().also {
            // Fixed at 1, the lowest of the three indices registerAll produces.
            it.index = 1
            it.defaultItemData = RegisterItemData().also {
                it.color = context.resources.getColor(R.color.default_tab_text_color)
                it.size = DensityUtils.px2dp(context, context.resources.getDimension(R.dimen.tab_item_image_size))
                it.resId = R.drawable.tab_item_home
                it.title = context.getString(R.string.tab_home)
            }
            it.selectItemData = RegisterItemData().also {
                it.color = context.resources.getColor(R.color.select_tab_text_color)
                it.size = DensityUtils.px2dp(context, context.resources.getDimension(R.dimen.tab_item_image_size))
                it.resId = R.drawable.tab_item_home_select
                it.title = context.getString(R.string.tab_home)
            }
            // Same string HomeTabProvider passes to transform.
            it.tag = "home"
        }
    }
}
