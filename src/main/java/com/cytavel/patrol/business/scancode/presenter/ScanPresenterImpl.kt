/*
 * Turns a scanned code into one of four actions. Each public method parses the code with
 * BikeCodeParser, then either sends an unlock or helmet command request or opens the find-bike
 * screen. Unlocking the bike returns RESULT_OK with extras and finishes the screen. Helmet
 * commands report success through onError. Request failures and parse errors are shown via
 * onMessage. Only the bike-unlock path calls onLoading, while every request callback calls
 * onComplete.
 */
package com.cytavel.patrol.business.scancode.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.location.LocationManager2 as LocationManager
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.comon.api.StringRequest
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.findbike.FindBikeAcitivity
import com.cytavel.patrol.business.scancode.parser.BikeCodeParser
import com.cytavel.patrol.business.usemoped.model.api.CloseHelmetApi
import com.cytavel.patrol.business.usemoped.model.api.UnlockApi
import com.cytavel.patrol.business.usemoped.model.api.UnlockHelmetApi
import com.cytavel.patrol.ubt.HiUbtEvent
import com.cytavel.scancode.helper.QRCodeParseError

class ScanPresenterImpl(context: Context, val view: ScanPresenter.ScanView)
    :BasePresenter(context,view),ScanPresenter {

    /**
     * Sends the unlock request with the user token, current location, city code and ad code; lat
     * and lng stay null when no location is known.
     */
    private fun unlockBikeByNumber(code: String) {
        view.onLoading()
        val api = UnlockApi()
        api.token = CytavelApp.userInfo().userToken
        api.lat = LocationManager.getInstance().getLatLng()?.latitude
        api.lng = LocationManager.getInstance().getLatLng()?.longitude
        api.bikeNo = code
        api.cityCode = LocationManager.getInstance().getCityCode()
        api.adCode = LocationManager.getInstance().getAdCode()


            api.buildCmd(this, { pauseBean ->
                view.onComplete()
                // On success the caller receives openSuccess=true and the response's
                // delayNotifyHint, then the screen closes.
                val intent = Intent()
                intent.putExtra("openSuccess", true)
                intent.putExtra("delayNotifyHint", pauseBean.delayNotifyHint)
                view.setResult(Activity.RESULT_OK, intent)
                view.finish()
            }, { _, message ->
                view.onComplete()
                view.onMessage(message!!)
            }).execute()

    }

    override fun closeHelmet(code: String) {
        try {
            val api = CloseHelmetApi()
            api.bikeNo = BikeCodeParser.parseCode(code)
            api.token = CytavelApp.userInfo().userToken
            api.buildCmd(this, {
                view.onComplete()
                // Success is reported through onError, so the view displays this text the way it
                // displays errors.
                view.onError("关头盔锁下发指令成功")
            }, { _, message ->
                view.onComplete()
                view.onMessage(message!!)
            }).execute()
        } catch (e: QRCodeParseError) {
            // A parse failure means no request is built; the parser's message is shown instead.
            if (e.message != null) {
                view.onMessage(e.message!!)
            }
        }
    }

    override fun unlockHelmet(code: String) {
        try {
            val api = UnlockHelmetApi()
            api.bikeNo = BikeCodeParser.parseCode(code)
            api.token = CytavelApp.userInfo().userToken
            api.buildCmd(this, {
                view.onComplete()
                view.onError("开头盔锁指令下发成功")
            }, { _, message ->
                view.onComplete()
                view.onMessage(message!!)
            }).execute()
        } catch (e: QRCodeParseError) {
            if (e.message != null) {
                view.onMessage(e.message!!)
            }

        }
    }

    override fun unlockBike(code: String) {
        try {
            // Host or parameter failures throw here and skip the request, landing in the catch
            // below.
            val bikeNumber = BikeCodeParser.parseCode(code)
            if (bikeNumber.isEmpty()) {
                return
            }
            unlockBikeByNumber(bikeNumber)
        } catch (e: QRCodeParseError) {

            if (e.message != null) {
                view.onMessage(e.message!!)
            }

        }

    }

    override fun findBike(code: String) {
        try {
            val bikeNumber = BikeCodeParser.parseCode(code)
            if (bikeNumber.isEmpty()) {
                return
            }
            // Opens the find-bike screen with the parsed number and an analytics event constant.
            FindBikeAcitivity.launch(context, bikeNumber,HiUbtEvent.PATROL_PV_BIKE_USE_DESC_LOCATION)
        } catch (e: QRCodeParseError) {

            if (e.message != null) {
                view.onMessage(e.message!!)
            }

        }
    }


}
