/*
 * Contract for opening a page from a URL, reporting success as a Boolean.
 */
package com.cytavel.flutter.router.core

import android.content.Context
import com.cytavel.flutter.router.URL

interface UrlOpener {
    fun openPage(context: Context, url: URL, requestCode: Int): Boolean

    /**
     * A plain open passes request code 0.
     */
    fun openUrl(context: Context, url: URL): Boolean = openPage(context, url, 0)
}
