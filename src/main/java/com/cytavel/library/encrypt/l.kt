/*
 * Declares native functions implemented in native-lib; the library loads when the companion object
 * is first used, before any of these functions runs.
 */
package com.cytavel.library.encrypt

import android.content.res.AssetManager

class l {

    companion object {

        init {
            System.loadLibrary("native-lib")
        }

        // 以下方法由 native-lib 实现
        @JvmStatic external fun d(data: ByteArray, mode: Int): ByteArray
        @JvmStatic external fun m(data: ByteArray, mode: Int): ByteArray
        @JvmStatic external fun s(data: ByteArray, assetManager: AssetManager): ByteArray
    }
}
