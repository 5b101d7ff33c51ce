/*
 * Drives the unlock screen. On create and on every resume it queries the order state and the
 * latest notice and pushes both to the view. A broadcast receiver registered at construction
 * re-queries the order on unlock and park events. Scanned codes are parsed either to open helmet
 * management or to send an electric unlock request, and parse errors are shown as messages.
 * onDestroy must be called to unregister the receiver.
 */
package patrol.ui.unlock

import android.content.Context
import android.content.IntentFilter
import androidx.fragment.app.Fragment
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.helmet.HelmetManageActivity
import com.cytavel.patrol.business.mine.model.api.UnlockEleApi
import com.cytavel.patrol.business.scancode.parser.BikeCodeParser
import com.cytavel.patrol.business.usemoped.model.api.CheckOrderApi
import com.cytavel.patrol.business.usemoped.model.api.LatestNoticeApi
import com.cytavel.patrol.business.usemoped.model.entity.CheckOrderInfo
import com.cytavel.patrol.business.usemoped.model.entity.Noticeinfo
import com.cytavel.patrol.business.usemoped.receiver.OperateLockReceiver
import com.cytavel.patrol.business.usemoped.receiver.model.entity.LockStatusMessage
import com.cytavel.scancode.helper.QRCodeParseError
import app.location.LocationManager2 as LocationManager

class UnlockPresenter(context: Context, view: UnlockContract.UnlockView) :
    BasePresenter(context, view), UnlockContract {
    val view: UnlockContract.UnlockView = view

    private val receiver = OperateLockReceiver().also { receiver ->
        receiver.setListener(object : OperateLockReceiver.LockStatusListener {
            // Both the unlock and park events re-query the order state, so the view's order
            // flag follows lock changes pushed over the socket.
            override fun onUnlocked() {
                checkOrder()
            }

            override fun onPaused(text: String?) {}

            override fun onParked() {
                checkOrder()
            }

            override fun onResumed(text: String?) {}

            override fun onHelmetUnlocked(body: LockStatusMessage.MessageBody?) {}

            override fun onHelmetLocked(body: LockStatusMessage.MessageBody?) {}
        })
        val intentFilter = IntentFilter("com.talrelia.cksocketkit.socketmanager.action_tcp_notify")
        intentFilter.addCategory("com.jingyao.easybike")
        context.registerReceiver(receiver, intentFilter)
    }
    /**
     * Becomes false after the first unregister, so a repeated onDestroy skips unregisterReceiver,
     * which throws for a receiver that is no longer registered.
     */
    private var receiverRegistered = true

    fun startHelmetManage(fragment: Fragment, codeNum: String) {
        try {
            // Parsing runs before the activity starts, so a bad code only shows the parse message
            // and opens nothing.
            HelmetManageActivity.start(fragment, 258, BikeCodeParser.parseCode(codeNum))
        } catch (error: QRCodeParseError) {
            error.message?.let { view.onMessage(it) }
        }
    }

    fun unlockElectric(codeNum: String) {
        try {
            // bikeNo is parsed inside apply before buildCmd, so a QRCodeParseError stops the call
            // before any request is sent. lat and lng are null when the location manager has no
            // fix.
            UnlockEleApi().apply {
                isHasForce = true
                token = CytavelApp.userInfo().userToken
                lat = LocationManager.getInstance().latLng?.latitude
                lng = LocationManager.getInstance().latLng?.longitude
                bikeNo = BikeCodeParser.parseCode(codeNum)
            }.buildCmd(this, { info ->
                view.onMessage(info.msg!!)
            }, { _, error ->
                view.onError(error!!)
            }).execute()
        } catch (error: QRCodeParseError) {
            error.message?.let { view.onMessage(it) }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The order flag and notice load on both create and every resume, so returning to the
        // screen refreshes them.
        checkOrder()
        loadLatestNotice()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (receiverRegistered) {
            getContext().unregisterReceiver(receiver)
            receiverRegistered = false
        }
    }

    override fun onResume() {
        super.onResume()
        checkOrder()
        loadLatestNotice()
    }

    private fun checkOrder() {
        CheckOrderApi().apply {
            token = CytavelApp.userInfo().userToken
        }.buildCmd(this, { info: CheckOrderInfo? ->
            if (info?.order != null) {
                view.setHasOrder(true)
            } else {
                view.setHasOrder(false)
            }
        }, { _, _ -> }).execute()
    }

    private fun loadLatestNotice() {
        // A failed load still calls showNotice, passing null.
        LatestNoticeApi().apply {
            token = CytavelApp.userInfo().userToken
        }.buildCmd(this, { data: Noticeinfo ->
            view.showNotice(data)
        }, { _, _ ->
            view.showNotice(null)
        }).execute()
    }
}
