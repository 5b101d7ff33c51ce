/*
 * Scans a code and returns it to the caller. Each start variant opens the screen for a result,
 * stores the request code in the intent and logs the given event. Scanning runs only while the
 * screen is resumed. Each decoded result reaches onScanResult, which restarts the scan after a
 * failure. With request code 888 it has the presenter find the bike; otherwise it returns the text
 * as the "scancode" extra.
 */
package com.cytavel.patrol.business.scancode

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.cytavel.hiubt.event.BaseUbtEvent
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseActivity
import com.cytavel.patrol.business.scancode.presenter.ScanPresenter
import com.cytavel.patrol.business.scancode.presenter.ScanPresenterImpl
import com.cytavel.patrol.ubt.UbtWraper
import com.cytavel.scancode.ScanCodeView

/**
 * 扫一扫：解出的码（原文）以 "scancode" 交回调用者；从 Flutter 打开（888）时直接找车
 */
class ScanCodeActivity : BaseActivity(), ScanPresenter.ScanView, ScanCodeView.ScanCodeListener {

    companion object {
        /**
         * This is the default code. BikeMapPresenter accepts results for this code and for 101.
         */
        const val requestCode = 100

        /**
         * Leads to the same call as start for a fragment.
         */
        fun startForResult(fragment: Fragment, requestCode: Int, event: BaseUbtEvent) {
            start(fragment, requestCode, event)
        }

        fun start(fragment: Fragment, requestCode: Int, event: BaseUbtEvent) {
            // The request code goes in twice: to startActivityForResult so the caller can match
            // the result, and into the intent so onScanResult can recognise 888.
            fragment.startActivityForResult(intent(fragment.requireContext(), requestCode), requestCode)
            UbtWraper.onHiUbtEvent(event)
        }

        fun start(activity: Activity, requestCode: Int, event: BaseUbtEvent) {
            activity.startActivityForResult(intent(activity, requestCode), requestCode)
            UbtWraper.onHiUbtEvent(event)
        }

        private fun intent(context: android.content.Context, requestCode: Int) =
                Intent(context, ScanCodeActivity::class.java).putExtra("requestCode", requestCode)
    }

    private lateinit var scanCodeView: ScanCodeView
    private lateinit var presenter: ScanPresenter

    override fun getLayoutId(): Int = R.layout.activity_scan_code

    override fun initViews() {
        presenter = ScanPresenterImpl(this, this)
        bindPresenter(presenter)
        scanCodeView = findViewById(R.id.scancode_view)
        scanCodeView.setOnScanCodeListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Scanning starts on every resume and stops on every pause, so no scan runs while the
        // screen is hidden.
        scanCodeView.startScanning()
    }

    override fun onPause() {
        super.onPause()
        scanCodeView.stopScanning()
    }

    override fun onScanResult(resultCode: Int, data: String?) {
        // A non-zero resultCode or missing text counts as a failed scan, and scanning resumes
        // instead of closing the screen.
        if (resultCode != 0 || data == null) {
            scanCodeView.restartScan()
            return
        }
        // A missing extra reads as 0, so such a start falls through to returning the code.
        if (intent.getIntExtra("requestCode", 0) == 888) {
            presenter.findBike(data)
            // The screen closes right after the presenter call and sets no result.
            finish()
            return
        }
        setResult(Activity.RESULT_OK, Intent().putExtra("scancode", data))
        finish()
    }
}
