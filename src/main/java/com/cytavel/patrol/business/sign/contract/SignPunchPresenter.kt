/*
 * Drives the sign-in screen. loadData registers for location fixes and fetches the day's sign
 * slots. loadSignConfig then picks the slot to show from the time of day. onLocationChanged checks
 * each fix against that slot's points, and submitSign posts the sign with the matched point.
 * currentSignInfo and pointGuid carry state between these steps, so a submit before a slot loads
 * or a point matches sends null for them.
 */
package com.cytavel.patrol.business.sign.contract

import android.content.Context
import android.location.Location
import android.text.TextUtils
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.LocationSource
import com.amap.api.maps.model.LatLng
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.sign.model.api.SignApi
import com.cytavel.patrol.business.sign.model.api.SignInfoApi
import com.cytavel.patrol.business.sign.model.entity.SignInfo
import app.location.LocationManager2 as LocationManager
import patrol.tracking.BackgroundLocationHelper
import java.util.Calendar

class SignPunchPresenter(context: Context,var view: SignPunchContract.SignPunchView) : BasePresenter(context,view), SignPunchContract, LocationSource.OnLocationChangedListener {

    /**
     * Slot chosen by loadSignConfig. Its points and radius drive onLocationChanged, and its guid
     * goes into submitSign.
     */
    private  var   currentSignInfo: SignInfo?=null

    /**
     * guid of the last point found in range. It is not cleared when later fixes fall outside.
     */
    private var   pointGuid: String?=null

    fun loadData() {
        BackgroundLocationHelper.instance.addListener(this)
        BackgroundLocationHelper.instance.startLocation(context)
        loadSignConfig()

    }

    // Picks the sign slot matching the current time of day and its neighbouring slot
    fun loadSignConfig() {
        val api = SignInfoApi()
        api.token = CytavelApp.getUserInfo().userToken
        // The error callback is empty, so failures show nothing, and an empty slot list shows
        // nothing either.
        api.buildCmd(
                this,
                {signConfigList->
                    if (signConfigList.size>0) {
                        // The cases rely on the slots being in time order. A single slot is shown
                        // alone; with more slots, the choice depends on where the current time
                        // falls among the slots' ends.
                        when{
                            signConfigList.size>1 ->{
                                // After the last slot ends, that slot is shown with canSign true
                                // and the slot before it as the adjacent one.
                                if (currentTimeMillisOfDay()
                                        > timeToMillis(signConfigList[signConfigList.size-1].endTime!!)) {
                                    currentSignInfo  = signConfigList[signConfigList.size - 1]
                                    view.showSignResult(currentSignInfo!!,true)
                                    view.showAdjacentSign(signConfigList[signConfigList.size-2],true)
                                } else {
                                    // Stops at the first slot whose end is still ahead.
                                    for ((index,i) in signConfigList.withIndex()) {
                                        if (currentTimeMillisOfDay() < timeToMillis(i.endTime!!)) {
                                            // The first slot has no earlier one, so it is also
                                            // passed as its own adjacent slot with false. It is
                                            // not signable before its start.
                                            if (index<1){
                                                currentSignInfo = i
                                                if(currentTimeMillisOfDay()<timeToMillis(i.startTime!!)){
                                                    view.showSignResult(currentSignInfo!!,false)
                                                }else{
                                                    view.showSignResult(currentSignInfo!!,true)
                                                }
                                                view.showAdjacentSign(currentSignInfo!!,false)
                                                break
                                            }
                                            if (currentTimeMillisOfDay() > timeToMillis(i.startTime!!)){
                                                currentSignInfo = i
                                            }else{
                                                // past the midpoint between the previous slot's end and this slot's start
                                                if (currentTimeMillisOfDay() * 2
                                                    > (timeToMillis(i.startTime!!)+ timeToMillis(signConfigList[index-1].endTime!!))){
                                                    // Example with slots 08:00–09:00 and 17:00–18:00. At
                                                    // 12:00, 2*720000 = 1440000 is not above 1020000 +
                                                    // 540000 = 1560000, so the 08:00 slot stays current.
                                                    // At 14:00, 1680000 exceeds it, so the 17:00 slot
                                                    // becomes current.
                                                    currentSignInfo = i
                                                }else{
                                                    currentSignInfo = signConfigList[index-1]
                                                    view.showSignResult(currentSignInfo!!,true)
                                                    // The adjacent slot is the one before the previous
                                                    // slot. When only the first slot is behind, that
                                                    // same slot is repeated with false.
                                                    if (index>1){
                                                        view.showAdjacentSign(signConfigList[index-2],true)
                                                    }else{
                                                        view.showAdjacentSign(signConfigList[index-1],false)
                                                    }
                                                    break
                                                }
                                            }
                                            // Reached when slot i is current, either inside its
                                            // window or past the midpoint. The slot before it is
                                            // shown as adjacent.
                                            view.showSignResult(currentSignInfo!!,true)
                                            view.showAdjacentSign(signConfigList[index-1],true)
                                            break
                                        }
                                    }
                                }
                            }
                            else ->{
                                // A single slot is always current. It is not signable only before
                                // its start, and it is repeated as its own adjacent slot with
                                // false.
                                currentSignInfo = signConfigList[0]
                                if(currentTimeMillisOfDay()<timeToMillis(currentSignInfo!!.startTime!!)){
                                    view.showSignResult(signConfigList[0],false)
                                }else{
                                    view.showSignResult(signConfigList[0],true)
                                }
                                view.showAdjacentSign(signConfigList[0],false)
                            }
                        }
                    }
                },
                {code,message->

                }
        ).execute()
    }

    fun submitSign(signType: Int) {
        val city = LocationManager.getInstance().curAMapLocation.city
        val districtCode = LocationManager.getInstance().curAMapLocation.district
        val street = LocationManager.getInstance().curAMapLocation.street
        val streetNumber = LocationManager.getInstance().curAMapLocation.streetNum
        // String templates turn a null part into the text null, so this check fires only when all
        // four parts are empty strings.
        if (TextUtils.isEmpty("$city$districtCode$street$streetNumber")) {
            view?.onError("定位城市为空，请刷新后重试，或者尝试重新打开该页面")
            return
        }
        view?.onLocationUpdate(getStringById(R.string.string_sign_submitting_your_address), getStringById(R.string.string_sign_wait_a_moment), getStringById(R.string.string_sign_cancel))
        val api = SignApi()
        api.token = CytavelApp.getUserInfo().userToken
        api.signType=signType
        // Both may still be null if no slot was loaded or no point matched.
        api.guid=currentSignInfo?.guid
        api.pointGuid=pointGuid
        api.userLat=LocationManager.getInstance().curAMapLocation.latitude.toString()
        api.userLng=LocationManager.getInstance().curAMapLocation.longitude.toString()
        api.address="$city$districtCode$street$streetNumber"
        api.buildCmd(
                this,
                {
                    // Success and failure both report through onStateChanged and then call
                    // onSignFinished.
                    view.onStateChanged(true)
                    view.onSignFinished()
                },
                {code, message ->
                    view.onStateChanged(false)
                    view.onSignFinished()
                }
        ).execute()
    }




    override fun onLocationChanged(location: Location?) {
        // The cast sits outside the try block, so only AMapLocation fixes reach the distance
        // check.
        location as AMapLocation
        try {
            val curBound: LatLng = LatLng(location.latitude,location.longitude)
            // With no slot or no points, nothing is reported for this fix.
            if (null != currentSignInfo?.points){
            for (point in currentSignInfo?.points!!){
                val endBound = LatLng(point.lat!!.toDouble(),point.lng!!.toDouble())
                // Distance is in meters and is compared with the slot radius truncated to an Int.
                // The first point strictly inside wins and ends the check.
                val  distance = AMapUtils.calculateLineDistance(curBound,endBound)
                if(distance < currentSignInfo?.radius!!.toInt()){
                    pointGuid=point.guid
                    view.showLocationResult(location?.street+location?.streetNum,true)
                    return
                }else{
                    // Each point out of range reports false, so the view can get several false
                    // results before a true one.
                    view.showLocationResult(location?.street+location?.streetNum,false)
                }
            }
            }
        } catch (e: Exception) {
            // Missing or non-numeric coordinates or radius end up here and report false.
            view.showLocationResult(location?.street+location?.streetNum,false)
        }
    }

    // Same scale as timeToMillis: hours * 60000 + minutes * 1000, plus seconds
    fun currentTimeMillisOfDay(): Int {
        val ca = Calendar.getInstance()
        var hourMillis =0
        var minuteMillis=0
        var secondMillis=0

        // HOUR runs from 0 to 11, so PM adds 12: 3 PM gives 3 + 12 = 15.
        hourMillis = ca[Calendar.HOUR]
        minuteMillis = ca[Calendar.MINUTE]
        secondMillis = ca[Calendar.SECOND]
        val amPm = ca[Calendar.AM_PM]

        if (amPm == Calendar.PM) {
        hourMillis += 12
        }

        // For example, 15:42:07 gives 60000*15 + 1000*42 + 7 = 942007. Seconds stay below 1000, so
        // the ordering by minute holds.
        return 1000 * 60 * hourMillis + 1000 * minuteMillis + secondMillis
        }

    fun timeToMillis(timeString : String): Int {
        // Needs at least four digits once colons are removed. For example, 08:30 becomes 0830,
        // giving 8*60000 + 30*1000 = 510000. Anything after the minutes is ignored.
        val time = timeString.replace(":" , "")
            .trim()
        val hourMillis = time.substring(0 , 2).toInt() * 60 * 1000
        val minuteMillis = time.substring(2 , 4).toInt() * 1000

        return hourMillis + minuteMillis
    }
    override fun onDestroy() {
        super.onDestroy()
        // Undoes the listener and the location start from loadData.
        BackgroundLocationHelper.instance.removeListener(this)
        BackgroundLocationHelper.instance.stopLocation()
    }
}
