/*
 * Gathers reflective handles to the stock FlutterLoader's private fields and constants.
 * AppFlutterLoader reads them with get(this) and writes them with set(this, value) on its own
 * instance.
 */
package com.cytavel.patrol.flutter.mirr

import com.cytavel.patrol.reflex.RValue
import com.cytavel.patrol.reflex.Reflection
import io.flutter.embedding.engine.loader.FlutterLoader

object SupperFlutterLoader {
    private val TYPE = Reflection.load(
        SupperFlutterLoader::class.java,
        "io.flutter.embedding.engine.loader.FlutterLoader"
    )
    /**
     * Each lateinit handle must be assigned before AppFlutterLoader uses it, or it throws
     * UninitializedPropertyAccessException. Of these handles, AppFlutterLoader sets only
     * initialized.
     */
    @JvmStatic
    lateinit var initialized: RValue<Boolean>
    @JvmStatic
    lateinit var settings: RValue<FlutterLoader.Settings>
    @JvmStatic
    lateinit var flutterAssetsDir: RValue<String>
    @JvmStatic
    lateinit var vmSnapshotData: RValue<String>
    @JvmStatic
    lateinit var isolateSnapshotData: RValue<String>

    @JvmStatic
    lateinit var DEFAULT_KERNEL_BLOB: RValue<String>
    @JvmStatic
    lateinit var DEFAULT_LIBRARY: RValue<String>
    @JvmStatic
    lateinit var AOT_SHARED_LIBRARY_NAME: RValue<String>
    @JvmStatic
    lateinit var VM_SNAPSHOT_DATA_KEY: RValue<String>
    @JvmStatic
    lateinit var ISOLATE_SNAPSHOT_DATA_KEY: RValue<String>
    @JvmStatic
    lateinit var SNAPSHOT_ASSET_PATH_KEY: RValue<String>
    @JvmStatic
    lateinit var aotSharedLibraryName: RValue<String>
    /**
     * Read as Any and may be null, in which case AppFlutterLoader skips waiting for extraction.
     */
    @JvmStatic
    lateinit var resourceExtractor: RValue<Any>
    @JvmStatic
    lateinit var instance: RValue<FlutterLoader>
}
