/*
 * Connects a Flutter method channel named "flutter/bos/stackview" to native StackViewItem views
 * placed inside StackViewContainer instances. Dart sends create, layout, touch and dispose calls
 * keyed by viewId. Create puts a new item into the first registered container and records it in
 * viewMap, layout sizes the item's flutterView from a rectangle, and touch rebuilds a MotionEvent
 * and dispatches it to that flutterView. Containers must be in stackContainers before any create
 * call, and an engine restart detaches every item and empties the map. One lazily built shared
 * instance owns the channel and all this state.
 */
package com.elroro.bos.stackview.core.channel

import android.graphics.Rect
import android.view.MotionEvent
import com.elroro.bos.stackview.core.view.StackViewContainer
import com.elroro.bos.stackview.core.view.StackViewItem
import com.idlefish.flutterboost.FlutterBoost
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import kotlin.LazyThreadSafetyMode

class StackViewManager {

    private val methodChannel: MethodChannel
    /**
     * Filled from outside this class; create only ever uses the first element, and fails with "top
     * container not found" while the list is empty.
     */
    val stackContainers: ArrayList<StackViewContainer>

    /**
     * Holds every live item by its Dart-side viewId. Entries are added by create and removed by
     * dispose or by an engine restart.
     */
    private val viewMap: MutableMap<Int, StackViewItem>

    /**
     * The viewId argument must be an Int. On an unknown id it replies with an error itself and
     * returns null, so callers must only reply success when an item comes back.
     */
    private fun findViewItem(params: Map<String, Any>, result: MethodChannel.Result): StackViewItem? {
        val viewId = params["viewId"] as Int
        if (!viewMap.containsKey(viewId)) {
            result.error("-1", "stack view not found: $viewId", null)
            return null
        }
        return viewMap[viewId]
    }

    init {
        // The channel is bound to the messenger of the engine supplied by FlutterBoost, so this
        // constructor needs that engine to exist already.
        val flutterEngine = FlutterBoost.instance().engineProvider()
        val dartExecutor = flutterEngine.dartExecutor
        val messenger = dartExecutor.binaryMessenger
        methodChannel = MethodChannel(messenger, "flutter/bos/stackview")

        stackContainers = ArrayList(5)
        viewMap = LinkedHashMap()

        // Before a restart every item is detached from its container and forgotten, so viewIds
        // from before the restart no longer resolve.
        FlutterBoost.instance().engineProvider().addEngineLifecycleListener(object : FlutterEngine.EngineLifecycleListener {
            override fun onPreEngineRestart() {
                for (stackViewItem in viewMap.values) {
                    stackViewItem.removeFromContainer()
                }
                viewMap.clear()
            }
        })

        methodChannel.setMethodCallHandler { call, result ->
            val method = call.method ?: return@setMethodCallHandler
            when (method) {
                "create" -> {
                    val params: Map<String, Any> = call.arguments as Map<String, Any>
                    val viewId: Int = params["viewId"] as Int
                    val viewType: String = params["viewType"] as String
                    val createParams: Map<String, Any> = params["createParams"] as Map<String, Any>

                    // New views always go into the first container in the list, even when several
                    // are registered.
                    val stackViewContainer = stackContainers.firstOrNull()

                    if (stackViewContainer == null) {
                        result.error("-1", "top container not found", null)
                        return@setMethodCallHandler
                    }
                    // Success, echoing the viewId, is sent before the item is built and added.
                    result.success(mapOf<String, Any>(
                        "viewId" to viewId
                    ))

                    val context = stackViewContainer.context!!
                    val viewItem = StackViewItem(context, viewType, viewId, createParams, stackViewContainer)
                    // Index 0 places the item first among the container's children, so it is drawn
                    // beneath views added earlier.
                    stackViewContainer.addView(viewItem, 0)
                    stackViewContainer.stackViews.add(viewItem)

                    // A repeated viewId replaces the map entry for that id.
                    viewMap[viewId] = viewItem
                }

                "layout" -> {
                    val params: Map<String, Any> = call.arguments as Map<String, Any>
                    val viewItem = findViewItem(params, result);
                    val x = params["x"] as Double
                    val y = params["y"] as Double
                    val w = params["w"] as Double
                    val h = params["h"] as Double
                    viewItem?.apply {
                        // Coordinates are truncated toward zero after adding the size. For
                        // example, x=10.7, y=20, w=100.5, h=50 gives Rect(10, 20, 111, 70).
                        val rect = Rect(x.toInt(), y.toInt(), (x + w).toInt(), (y + h).toInt())
                        this.bounds = rect
                        val flutterView = this.flutterView
                        val flutterViewParent = this.flutterView?.parent
                        // The first layout attaches flutterView to the item. Later layouts only
                        // replace its layout params.
                        if (flutterViewParent == null) {
                            this.addView(flutterView, this.applyLayoutParams(rect));
                        } else {
                            flutterView?.layoutParams = this.applyLayoutParams(rect)
                        }
                        // Only reached when the item exists; for an unknown id findViewItem has
                        // already replied with an error.
                        result.success(null)
                    }
                }

                "touch" -> {
                    val params: Map<String, Any> = call.arguments as Map<String, Any>
                    val touch = params["events"] as List<Any>
                    val viewItem = findViewItem(params, result)

                    viewItem?.let {
                        try {
                            // The list is positional: 0 viewId (unused), 1–2 down and event time,
                            // 3 action, 4 pointer count, 5–6 raw pointer properties and coords,
                            // 7–8 meta and button state, 9–10 precisions sent as Doubles, and
                            // 11–14 deviceId, edgeFlags, source, flags.
                            @Suppress("UNCHECKED_CAST")
                            val touchArgs = TouchArgs(
                                touch[0] as Int,
                                touch[1] as Number,
                                touch[2] as Number,
                                touch[3] as Int,
                                touch[4] as Int,
                                touch[5],
                                touch[6],
                                touch[7] as Int,
                                touch[8] as Int,
                                (touch[9] as Double).toFloat(),
                                (touch[10] as Double).toFloat(),
                                touch[11] as Int,
                                touch[12] as Int,
                                touch[13] as Int,
                                touch[14] as Int,
                            )

                            // Incoming positions and sizes are in logical pixels and are scaled to
                            // physical ones. For example, x=100 at density 2.75 becomes 275.
                            val density = it.context.resources.displayMetrics.density
                            val pointerProperties = MotionEventParsers.PointerParser.parsePointerProperties(touchArgs.rawPointerPropertiesList)
                            val pointerCoords = MotionEventParsers.PointerParser.parsePointerCoords(touchArgs.rawPointerCoords, density)

                            // The pointer arrays come from the same event data as pointerCount,
                            // and their lengths need to agree with it for obtain to build a valid
                            // event.
                            val event = MotionEvent.obtain(
                                touchArgs.downTime.toLong(),
                                touchArgs.eventTime.toLong(),
                                touchArgs.action,
                                touchArgs.pointerCount,
                                pointerProperties.toTypedArray(),
                                pointerCoords.toTypedArray(),
                                touchArgs.metaState,
                                touchArgs.buttonState,
                                touchArgs.xPrecision,
                                touchArgs.yPrecision,
                                touchArgs.deviceId,
                                touchArgs.edgeFlags,
                                touchArgs.source,
                                touchArgs.flags
                            )

                            it.flutterView?.let { flutterView ->
                                flutterView.dispatchTouchEvent(event)
                            }
                            result.success(null)
                        } catch (ex: IllegalStateException) {
                            result.error("error", ex.toString(), null)
                        }
                    }
                }

                "dispose" -> {
                    val params: Map<String, Any> = call.arguments as Map<String, Any>
                    val viewItem = findViewItem(params, result)
                    // The item is detached from its container before its map entry is dropped. The
                    // success reply is sent only if the id was found.
                    viewItem?.removeFromContainer()
                    viewItem?.let {
                        viewMap.remove(it.viewId)
                        result.success(null)
                    }
                }
            }
        }
    }

    // The leading entry of the event list is not stored; it does not take part in the motion event.
    class TouchArgs(
        viewId: Int,
        val downTime: Number,
        val eventTime: Number,
        val action: Int,
        val pointerCount: Int,
        val rawPointerPropertiesList: Any,
        val rawPointerCoords: Any,
        val metaState: Int,
        val buttonState: Int,
        val xPrecision: Float,
        val yPrecision: Float,
        val deviceId: Int,
        val edgeFlags: Int,
        val source: Int,
        val flags: Int
    )

    /**
     * Turns the nested lists sent over the channel into the MotionEvent pointer structures that
     * the touch handler passes to MotionEvent.obtain.
     */
    object MotionEventParsers {

        /**
         * Refers to the same PointerParser object that the touch handler calls directly.
         */
        val instance = PointerParser

        object PointerParser {
            /**
             * Each inner list is read as [pointer id, tool type], both Ints. Output order matches
             * input order.
             */
            fun parsePointerProperties(pointerProperties: Any): MutableList<MotionEvent.PointerProperties> {
                val pointerProperties2 = mutableListOf<MotionEvent.PointerProperties>()
                (pointerProperties as List<*>).map { item ->
                    item as List<*>
                    val newPointerProperties = MotionEvent.PointerProperties()
                    pointerProperties2.add(newPointerProperties.apply {
                        id = item[0] as Int
                        toolType = item[1] as Int
                    })
                }
                return pointerProperties2
            }

            /**
             * Each inner list holds nine Doubles. Orientation, pressure and size are copied
             * unscaled, while the tool and touch axes and x, y are multiplied by density.
             */
            fun parsePointerCoords(pointerProperties: Any, density: Float): MutableList<MotionEvent.PointerCoords> {
                val pointerCoords2 = mutableListOf<MotionEvent.PointerCoords>()
                (pointerProperties as List<*>).map { item ->
                    item as List<*>
                    val pointerCoords = MotionEvent.PointerCoords()
                    pointerCoords2.add(pointerCoords.apply {
                        orientation = (item[0] as Double).toFloat()
                        pressure = (item[1] as Double).toFloat()
                        size = (item[2] as Double).toFloat()
                        toolMajor = (item[3] as Double).toFloat() * density
                        toolMinor = (item[4] as Double).toFloat() * density
                        touchMajor = (item[5] as Double).toFloat() * density
                        touchMinor = (item[6] as Double).toFloat() * density
                        x = (item[7] as Double).toFloat() * density
                        y = (item[8] as Double).toFloat() * density
                    })
                }
                return pointerCoords2
            }
        }
    }

    companion object {

        /**
         * Built on first access under a lock, so the channel handler is registered exactly once
         * even if several threads reach it together.
         */
        val instance: StackViewManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            StackViewManager()
        }
    }
}
