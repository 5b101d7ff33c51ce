/*
 * Extracts a bike number from a scanned URL: the URL's host must equal the fixed host, and the
 * number comes from query parameter "e", or from "x" when "e" is absent.
 */
package com.cytavel.patrol.business.scancode.parser

import android.net.Uri
import android.text.TextUtils
import com.cytavel.scancode.helper.QRCodeParseError

object BikeCodeParser {

    private var host = "bike.example"

    fun parseCode(url: String): String {
        val uri = Uri.parse(url)
        if (host != uri.host) {
            throw QRCodeParseError("这不是示例应用的车辆哦，请换一辆试试")
        }

        // Prefer the "e" parameter, fall back to "x" when it is missing
        val key = if (uri.getQueryParameter("e") == null) "x" else "e"
        // apply throws QRCodeParseError on a null or empty value, so the !! never fails; for
        // example, "?x=123" yields "123".
        return uri.getQueryParameter(key).apply {
            if (TextUtils.isEmpty(this)) {
                throw QRCodeParseError("这不是示例应用的车辆哦，请换一辆试试")
            }
        }!!
    }
}
