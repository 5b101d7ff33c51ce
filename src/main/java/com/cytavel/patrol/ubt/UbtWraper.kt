/*
 * Sets up the HiUBT tracking client and then hands events to it. init builds a HiUBTConfig whose
 * getters return the given context, server URL and debug flag, two property holders made per init
 * call, and a basic-info provider. onHiUbtEvent and trackEvent attach extra key/value data to an
 * event, then post it through HiUBT.getInstance().
 */
package com.cytavel.patrol.ubt

import android.content.Context
import com.cytavel.hiubt.BaseBasicInfoProvider
import com.cytavel.hiubt.BasicInfoProvider
import com.cytavel.hiubt.DynamicProperties
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.HiUBTConfig
import com.cytavel.hiubt.UBTExtraGlobalProperties
import com.cytavel.hiubt.event.BaseUbtEvent
import com.cytavel.patrol.application.CytavelApp
import app.location.LocationManager2 as LocationManager
import app.util.AppInfo
import app.logging.Logger2
import app.prefs.SharedPrefs
import java.util.UUID

/**
 * Ubt Wraper class.
 *
 * @property TAG String
 */
object UbtWraper {
    private const val TAG = "UbtUtil"

    /**
     * UBTSDK的初始化
     *
     * @param context Context
     * @param isDebug Boolean
     */
    fun init(context: Context, ubtServerUrl: String, isDebug: Boolean) {
        Logger2.debugWithTag(TAG, ubtServerUrl)
        // Created once per init call, and the config getter below returns this same instance each
        // time it is asked.
        val ubtExtraGlobalProperties = UBTExtraGlobalProperties()
        val ubtDynamicProperties: DynamicProperties = object : DynamicProperties {
            // Returns a new empty map on every call, so no dynamic global properties are supplied.
            override fun getProperties(): HashMap<String, String> {
                return HashMap()
            }
        }
        HiUBT.initialize(object : HiUBTConfig() {
            override fun getContext(): Context {
                return context
            }

            override fun getServerUrl(): String {
                return ubtServerUrl
            }

            override fun getUbtExtraGlobalProperties(): UBTExtraGlobalProperties {
                return ubtExtraGlobalProperties
            }

            override fun getUbtDynamicGlobalProperties(): DynamicProperties {
                return ubtDynamicProperties
            }

            // The isDebug flag is passed to HiUBT as its debug switch, not as an on/off switch
            // for tracking.
            override fun isDebug(): Boolean {
                return isDebug
            }

            override fun getBasicInfoProvider(): BasicInfoProvider {
                // Each getter reads its source when HiUBT calls it, not when init runs, so
                // location, channel and user values reflect that moment. The ?: "" fallbacks turn
                // null values into empty strings.
                return object : BaseBasicInfoProvider(context) {
                    override fun getAdCode(): String {
                        return LocationManager.getInstance().adCode ?: ""
                    }

                    override fun getAppName(): String {
                        return "智巡"
                    }

                    override fun getChannelId(): String {
                        return AppInfo.channelId(context) ?: ""
                    }

                    override fun getCityCode(): String {
                        return LocationManager.getInstance().cityCode ?: ""
                    }

                    override fun getCityName(): String {
                        return LocationManager.getInstance().city ?: ""
                    }

                    override fun getLatitude(): String {
                        return LocationManager.getInstance().latLng.latitude.toString()
                    }

                    override fun getLongtitude(): String {
                        return LocationManager.getInstance().latLng.longitude.toString()
                    }

                    override fun getSsid(): String {
                        // Generated once and stored under "sp_app_ssid", so later calls and later
                        // app runs reuse it. A fresh value is a UUID string with its four dashes
                        // removed, which leaves 36 - 4 = 32 hex characters.
                        var ssid = SharedPrefs.getInstance(context).getString("sp_app_ssid")
                        if (ssid.isNullOrEmpty()) {
                            ssid = UUID.randomUUID().toString().replace("-", "")
                            SharedPrefs.getInstance(context).putString("sp_app_ssid", ssid)
                        }
                        return ssid
                    }

                    override fun getUserGuid(): String {
                        return CytavelApp.getUserInfo().userGuid ?: ""
                    }
                }
            }
        })
    }

    /**
     * Reads moreParams as alternating key and value. For example, ("a","1","b","2") puts a→1 and
     * b→2 into detailProperties. An odd count such as 3 throws before any put, and the throw is
     * caught and logged. The event is still posted below, without the extra data.
     */
    fun onHiUbtEvent(event: BaseUbtEvent, vararg moreParams: String) {
        try {
            if (moreParams.isNotEmpty()) {
                if (moreParams.size % 2 != 0)
                    throw IllegalArgumentException("params must be: \"key,value,key,value...\"")
                for (i in moreParams.indices step 2) {
                    event.detailProperties.put(moreParams[i], moreParams[i + 1])
                }
            }
        } catch (e: Exception) {
            Logger2.errorWithTag(TAG, "ubtevent add params error!", e)
        }
        HiUBT.getInstance().post(event)
    }

    fun trackEvent(event: BaseUbtEvent, vararg moreParams: Pair<String, String>) {
        // hashMapOf inserts the pairs in order, so a repeated key keeps its last value: ("k" to
        // "1", "k" to "2") passes k→2. These pairs go into business info, not into
        // detailProperties as in onHiUbtEvent.
        if(moreParams.isNotEmpty()) event.putAllBusinessInfo(hashMapOf(*moreParams))
        HiUBT.getInstance().post(event)
    }
}
