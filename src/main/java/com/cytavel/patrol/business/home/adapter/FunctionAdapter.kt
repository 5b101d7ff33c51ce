/*
 * Binds FunctionItem entries into the home function list: each row shows a title and an icon, and
 * a tap on the row layout sends the user to a native screen or a Flutter page chosen by the item's
 * code. The hosting fragment supplies the context for Glide and for navigation. It is also the
 * target of the scan requests, so their results return to it.
 */
package com.cytavel.patrol.business.home.adapter

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytavel.flutter.router.FlutterRouter
import com.cytavel.flutter.router.URL
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.home.model.entity.FunctionItem
import com.cytavel.patrol.business.scancode.ScanCodeActivity
import com.cytavel.patrol.business.sign.SignActivity
import com.cytavel.patrol.business.usemoped.UseMopedActivity
import com.cytavel.patrol.flutter.FlutterRouterConfig
import com.cytavel.patrol.ubt.HiUbtEvent

class FunctionAdapter(private val fragment: Fragment, dataSource: ArrayList<FunctionItem>) : BaseQuickAdapter<FunctionItem, BaseViewHolder>(R.layout.item_function, dataSource) {
    override fun convert(helper: BaseViewHolder, item: FunctionItem) {
        helper.setText(R.id.tv_title, item.text)
            .setOnClickListener(R.id.layoutApp) {
                handleFunction(item)
            }
        // The icon is loaded again on every bind; fragment.context is non-null only while the
        // fragment is attached.
        Glide.with(fragment.context!!).load(item.icon).into(helper.getView<ImageView>(R.id.iv_img))
    }

    /**
     * 处理各个功能跳转
     */
    private fun handleFunction(item: FunctionItem) {
        // Codes 1 to 9 each have a destination, and any other code does nothing. Codes 1 and 9
        // both open the scanner with the same event, but with request codes 0x101 and 0x102, so
        // the fragment can tell the two results apart; for example, a tap on code 9 returns with
        // 0x102.
        when (item.code) {
            1 -> ScanCodeActivity.start(fragment, 0X101, HiUbtEvent.PATROL_PV_BATTERY_OPEN_LOCK)
            // Codes 2 and 4 open Flutter pages with request code 1000, while codes 5, 7 and 8 use
            // openUrl without a code.
            2 -> FlutterRouter.openPage(fragment.context!!, URL(FlutterRouterConfig.patrol_page_usebike_history), 1000)
            3 -> SignActivity.start(fragment.context!!)
            4 -> FlutterRouter.openPage(fragment.context!!, URL(FlutterRouterConfig.repository_list_page), 1000)
            5 -> {
                // This runs only when the user has an originId, which is passed as the "orgId"
                // page parameter; without one the tap does nothing. It uses the adapter's mContext
                // instead of the fragment's context.
                CytavelApp.getUserInfo().originId?.let { FlutterRouter.openUrl(mContext, URL(FlutterRouterConfig.page_today_rank, mutableMapOf<String, Any>("orgId" to it))) }
            }
            6 -> UseMopedActivity.start(fragment.context!!, fragment.getString(R.string.title_find_bikes))
            7 -> FlutterRouter.openUrl(fragment.context!!, URL(FlutterRouterConfig.repository_fault_page))
            8 -> FlutterRouter.openUrl(fragment.context!!, URL(FlutterRouterConfig.patrolManagement))
            9 -> ScanCodeActivity.start(fragment, 0X102, HiUbtEvent.PATROL_PV_BATTERY_OPEN_LOCK)
        }
    }
}
