/*
 * Replaces the stock Flutter loader's final initialization step so that the engine's ICU and AOT
 * library paths point under flutterLibraryPath. The stock loader's private fields are read and
 * written through the reflective handles in SupperFlutterLoader. Its resource extractor is awaited
 * through ResourceExtractor. startInitialization must have run first so that settings is present.
 */
package com.cytavel.patrol.flutter.mirr

import android.content.Context
import android.os.Looper
import android.util.Log
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.embedding.engine.loader.FlutterLoader
import io.flutter.util.PathUtils
import java.io.File
import java.util.Collections

/**
 * FlutterLoader that points the engine at native libraries in [flutterLibraryPath],
 * using reflection to reach the private state of the stock loader.
 */
class AppFlutterLoader : FlutterLoader() {
    private val r_super = SupperFlutterLoader
    /**
     * Must be assigned before ensureInitializationComplete runs. Reading it unset throws inside
     * the try block, so the failure is logged and rethrown wrapped in RuntimeException.
     */
    lateinit var flutterLibraryPath: String

    override fun ensureInitializationComplete(applicationContext: Context, args: Array<String>?) {
        val wasInitialized = r_super.initialized.get(this)!!
        if (wasInitialized) return

        // This is checked after the initialized flag, so calls from other threads return quietly
        // once initialization has succeeded.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("ensureInitializationComplete must be called on the main thread")
        }

        val localSettings = r_super.settings.get(this)
                ?: throw IllegalStateException("ensureInitializationComplete must be called after startInitialization")

        try {
            val localResourceExtractor = r_super.resourceExtractor.get(this)
            if (localResourceExtractor != null) {
                ResourceExtractor.waitForCompletion.invoke(localResourceExtractor)
            }

            val shellArgs = ArrayList<String>()
            shellArgs.add("--icu-symbol-prefix=_binary_icudtl_dat")
            // If flutterLibraryPath were /a/lib and DEFAULT_LIBRARY held libx.so, this adds
            // --icu-native-lib-path=/a/lib/libx.so.
            shellArgs.add(
                "--icu-native-lib-path=" +
                        this.flutterLibraryPath + File.separator + r_super.DEFAULT_LIBRARY.get(this)
            )

            // Caller arguments go after the ICU flags and before the AOT and cache flags.
            if (args != null) {
                Collections.addAll(shellArgs, *args)
            }

            shellArgs.add("--${r_super.AOT_SHARED_LIBRARY_NAME.get(this)}=${r_super.aotSharedLibraryName.get(this)}")
            shellArgs.add("--${r_super.AOT_SHARED_LIBRARY_NAME.get(this)}=${this.flutterLibraryPath}${File.separator}${r_super.aotSharedLibraryName.get(this)}")

            shellArgs.add("--cache-dir-path=" + PathUtils.getCacheDirectory(applicationContext))
            if (localSettings != null) {
                if (localSettings.logTag != null) {
                    shellArgs.add("--log-tag=" + localSettings.logTag)
                }

                val appDataPath = PathUtils.getFilesDir(applicationContext)
                val cachePath = PathUtils.getCacheDirectory(applicationContext)
                FlutterJNI.nativeInit(
                    applicationContext,
                    shellArgs.toTypedArray<String>(),
                    null,
                    appDataPath,
                    cachePath
                )
                // Set only after nativeInit returns, so a failed attempt leaves the flag false and
                // a later call tries again.
                r_super.initialized.set(this, true)
            } else {
                throw NullPointerException()
            }
        } catch (e: Exception) {
            Log.e("FlutterLoader", "Flutter initialization failed.", e)
            throw RuntimeException(e)
        }

    }
}
