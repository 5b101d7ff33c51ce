/*
 * Holds a reflective handle to the stock loader's resource extractor class and its
 * waitForCompletion method, which AppFlutterLoader invokes.
 */
package com.cytavel.patrol.flutter.mirr

import com.cytavel.patrol.reflex.RMethod
import com.cytavel.patrol.reflex.Reflection

object ResourceExtractor {
    val TYPE: Class<*>? = Reflection.load(
        ResourceExtractor::class.java,
        "io.flutter.embedding.engine.loader.ResourceExtractor"
    )
    @JvmStatic
    lateinit var waitForCompletion: RMethod<Unit>
}
