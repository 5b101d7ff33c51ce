/*
 * Opens the insurance detail web page for an order in WebActivity, building the page address from
 * the current environment and appending the order number and the current user's token.
 */
package com.cytavel.patrol.flutter

import android.content.Context
import app.environment.AppEnvironment
import com.cytavel.flutter.router.URL
import com.cytavel.flutter.router.extension.PageOpener
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.web.WebActivity

/**保险详情
 */
object InsuranceDetailHandler :PageOpener{
    override fun openPage(context: Context, url: URL, requestCode: Int): Boolean {
        val orderNo = url.params["orderId"].toString()
        // An empty order id opens nothing but still reports the route as handled.
        if (orderNo.isEmpty()) {
            return true
        }
        // Pro uses the base path; any other environment inserts its lowercased name as a path
        // segment before latest, e.g. UAT gives a uat segment.
        var url =
            if ("pro" == AppEnvironment.environment) "https://m.trade.example/AppTradePlatformH5/latest/index.html#/insurance/detail" else "https://m.trade.example/AppTradePlatformH5/" + AppEnvironment.environment.lowercase() + "/latest/index.html#/insurance/detail"
        url += "?orderNo=$orderNo&token="+CytavelApp.currentUser().userToken
        WebActivity.start(context, "", url)
        return true
    }
}
