/*
 * Shows the settings screen. It builds a SettingPresenterImpl, asks it for the user's insurance
 * info, and lets the presenter show or hide the agreement link through showAgreement and
 * hideAgreement. The logout text hands off to the presenter's confirmation dialog. The toggle
 * button reads and writes the Bluetooth display flag on CytavelApp directly, without going through
 * the presenter. A page-view event is logged after the views are wired.
 */
package com.cytavel.patrol.business.setting

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.ToggleButton
import app.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.BaseBackActivity
import com.cytavel.patrol.business.setting.presenter.SettingPresenter
import com.cytavel.patrol.business.setting.presenter.SettingPresenterImpl
import com.cytavel.patrol.ubt.HiUbtEvent
import com.cytavel.patrol.ubt.UbtWraper
import com.cytavel.patrol.web.WebActivity
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseBackActivity(), SettingPresenter.SettingView {
    private lateinit var presenter: SettingPresenter

    override fun initViews() {
        super.initViews()

        // The presenter must exist and be bound before loadInsuranceInfo runs, because its result
        // callback calls showAgreement or hideAgreement on this activity.
        presenter = SettingPresenterImpl(this, this)
        bindPresenter(presenter)
        presenter.loadInsuranceInfo()

        // 退出
        findViewById<TextView>(R.id.logout_tv).setOnClickListener { presenter.showLogoutConfirm() }
        // The checked state is set before the listener is attached, so restoring the stored value
        // does not call setShowBluetooth again.
        findViewById<ToggleButton>(R.id.log_upload_btn).isChecked = CytavelApp.isShowBluetooth()
        findViewById<ToggleButton>(R.id.log_upload_btn).setOnCheckedChangeListener(CheckedChangeListener)

        // This link is visible only after the presenter calls showAgreement; tapping it opens the
        // fixed title and page in WebActivity.
        setting_agreement_tv.setOnClickListener {
            val title = "\"示例应用\"保险规则说明"
            val url = "https://m.web.example/ebike-h5/latest/article.html?guid=91606d7fe3d64bb6be480374f89788e6"
            WebActivity.start(this, title, url)
        }

        UbtWraper.onHiUbtEvent(HiUbtEvent.PATROL_PV_SETTING)
    }

    override fun showAgreement() {
        setting_agreement_tv.visibility = View.VISIBLE
    }

    override fun hideAgreement() {
        setting_agreement_tv.visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    // Holds no reference to the activity; each change is written straight to CytavelApp.
    private object CheckedChangeListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            CytavelApp.setShowBluetooth(isChecked)
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }
}
