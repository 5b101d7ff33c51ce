/*
 * Passes Flutter method-channel calls on to HiUBT tracking. registerWith attaches this stateless
 * singleton to the channel. onMethodCall picks a branch by method name, reads named arguments, and
 * then either builds an event for trackEvent or calls a HiUBT post method directly. Each known
 * branch ends in success(null), even when posting was skipped or failed, and unknown methods get
 * notImplemented. Branches with hasArgument checks throw IllegalArgumentException before any
 * reply, while the others skip posting without error when values are missing.
 */
package flutter.ubt

import android.util.Log
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BaseUbtEvent
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

object UbtPlugin : MethodChannel.MethodCallHandler {

    /**
     * Catches any Exception from getting HiUBT or posting and prints its stack trace, so tracking
     * failures do not escape onMethodCall and the caller still replies success.
     */
    private fun trackEvent(event: BaseUbtEvent) {
        try {
            HiUBT.getInstance().post(event)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun registerWith(registrar: PluginRegistry.Registrar) {
        MethodChannel(registrar.messenger(), "flutter_plugin_tianqi_ubt")
                .setMethodCallHandler(UbtPlugin)
    }

    /**
     * Logs the method name and raw arguments under the tag simply before dispatch, so unknown
     * methods are logged too.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        Log.d("simply", "---onMethodCall:" + call.method)
        Log.d("simply", "---onMethodCall:" + call.arguments)
        when (call.method) {
            "setInternalAdTrack" -> {
                val category = call.argument<String>("category")
                val page = call.argument<String>("page")
                val block = call.argument<String>("block")
                val point = call.argument<String>("point")
                // PTMContent may be absent; the safe calls then pass null to every CtmExtraInfo
                // setter, and the ad track still posts when the four strings are present.
                val PTMContent = call.argument<HashMap<String, String>>("PTMContent")
                //内部广告点击
                val shopPTMContent = com.cytavel.hiubt.event.CtmExtraInfo()
                shopPTMContent.setAlgorithm(PTMContent?.get("ctm_producter"))
                shopPTMContent.setContent(PTMContent?.get("ctm_content"))
                // Both ctm_producter and ctm_algorithm go through setAlgorithm (CtmExtraInfo has no
                // producer setter), so the algorithm value replaces the producer value.
                shopPTMContent.setAlgorithm(PTMContent?.get("ctm_algorithm"))
                shopPTMContent.setCrowd(PTMContent?.get("ctm_crowd"))
                shopPTMContent.setVersion(PTMContent?.get("ctm_version"))
                // If category, page, block or point is null, nothing is posted and no error is
                // raised.
                if (category != null && page != null && block != null && point != null) {
                    try {
                        HiUBT.getInstance().postWithCtmInfo(category, page, block, point, shopPTMContent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            "trackPageOutEvent" -> {
                // hasArgument tests only that the key is present, so a key mapped to null passes
                // and the null id reaches PageViewOutEvent; the throw happens before any reply is
                // sent.
                if (!call.hasArgument("categoryId") || !call.hasArgument("pageId")) { throw IllegalArgumentException("categoryId and pageId must not be null!")
                }
                val categoryId = call.argument<String>("categoryId")
                val pageId = call.argument<String>("pageId")
                val busInfo = call.argument<HashMap<String, String>>("businessInfo")
                // A null or empty businessInfo yields a bare event; otherwise trackEvent receives
                // whatever putAllBusinessInfo returns. For example, businessInfo {} posts
                // PageViewOutEvent(categoryId, pageId) with no business data.
                trackEvent(if (busInfo != null && busInfo.size != 0) PageViewOutEvent(categoryId, pageId).putAllBusinessInfo(busInfo)
                else PageViewOutEvent(categoryId, pageId))
            }
            "trackPageEvent" -> {
                if (!call.hasArgument("pageId") || !call.hasArgument("categoryId")) {
                    throw IllegalArgumentException("pageId or categoryId must not be null!")
                }
                val pageId = call.argument<String>("pageId")
                val categoryId = call.argument<String>("categoryId")
                val busInfo = call.argument<HashMap<String, String>>("businessInfo")
                trackEvent(if (busInfo != null && busInfo.size != 0) PageViewEvent(categoryId, pageId).putAllBusinessInfo(busInfo)
                else PageViewEvent(categoryId, pageId))
            }
            "setExternalAdTrack" -> {
                //外部广告点击
                val medium = call.argument<String>("medium")
                val source = call.argument<String>("source")
                val content = call.argument<String>("content")
                val campaign = call.argument<String>("campaign")
                val term = call.argument<String>("term")
                // All five strings are required; if any one is missing, postRaw is skipped without
                // error.
                if (medium != null && source != null && content != null && campaign != null && term != null) {
                    try {
                        HiUBT.getInstance().postRaw(medium, source, content, campaign, term)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            "trackClickEvent" -> {
                // Uses the same presence-only check as the page branches, extended to buttonName.
                if (!call.hasArgument("pageId") || !call.hasArgument("categoryId") || !call.hasArgument("buttonName")) {
                    throw IllegalArgumentException("pageId categoryId or buttonName must not be null!")
                }
                val pageId = call.argument<String>("pageId")
                val categoryId = call.argument<String>("categoryId")
                val buttonName = call.argument<String>("buttonName")
                val busInfo = call.argument<HashMap<String, String>>("businessInfo")
                trackEvent(if (busInfo != null && busInfo.size != 0) ClickButtonEvent(categoryId, pageId, buttonName).putAllBusinessInfo(busInfo)
                else ClickButtonEvent(categoryId, pageId, buttonName))
            }
            "trackCustomEvent" -> {
                if (!call.hasArgument("eventId") || !call.hasArgument("categoryId")) {
                    throw IllegalArgumentException("eventId and categoryId must not be null!")
                }
                val eventId = call.argument<String>("eventId")
                val categoryId = call.argument<String>("categoryId")
                val busInfo = call.argument<HashMap<String, String>>("businessInfo")
                try {
                    // Unlike the other branches, busInfo is passed as is, so HiUBT receives null
                    // or an empty map directly rather than falling back to a plain event.
                    HiUBT.getInstance().postWithCategory(eventId, categoryId, busInfo)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "trackExposeEvent" -> {
                val categoryId = call.argument<String>("categoryId")
                val pageId = call.argument<String>("pageId")
                val moduleId = call.argument<String>("moduleId")
                val contentId = call.argument<String>("contentId")
                // exposureTimes is the only value checked in this branch; the four ids may be null
                // and still reach ExposeEvent.
                val exposureTimes = call.argument<Int>("exposureTimes")
                val busInfo = call.argument<HashMap<String, String>>("businessInfo")
                val event = if (exposureTimes != null) {
                    if (busInfo != null && busInfo.size != 0) {
                        ExposeEvent(categoryId, pageId, moduleId, contentId, exposureTimes).putAllBusinessInfo(busInfo)
                    } else {
                        ExposeEvent(categoryId, pageId, moduleId, contentId, exposureTimes)
                    }
                } else {
                    null
                }
                // Without exposureTimes there is no event and nothing is posted, yet success is
                // still returned below.
                event?.let { trackEvent(it) }
            }
            else -> {
                result.notImplemented()
                // Returning here skips success(null) below, so the result gets only the
                // notImplemented reply.
                return
            }
        }
        // Reached by every handled branch, including those that skipped posting or whose post
        // failed.
        result.success(null)
    }
}
