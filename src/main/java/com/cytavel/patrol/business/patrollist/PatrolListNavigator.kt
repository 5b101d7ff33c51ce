/*
 * Opens the patrol trail list page through the Flutter router. It passes the org ID, user ID, user
 * name, phone and position as route parameters.
 */
package com.cytavel.patrol.business.patrollist

import android.content.Context
import android.content.Intent

import com.cytavel.flutter.router.FlutterRouter
import com.cytavel.flutter.router.URL
import com.cytavel.patrol.flutter.FlutterRouterConfig

import java.util.HashMap

object PatrolListNavigator {

    fun openTrailList(context: Context, orgId: String?, userId: String?,
                               userName: String?, userPhone: String?, position: String? = "") {
        // 巡逻历史列表
        val intent = Intent(context, PatrolListActivity::class.java)
        intent.putExtra("orgId", orgId)
        intent.putExtra("userName", userName)
        intent.putExtra("userId", userId)
        intent.putExtra("position", position)
        intent.putExtra("userPhone", userPhone)

        // Only non-null arguments go into the parameter map. Position defaults to an empty string,
        // so it is sent unless a caller passes null explicitly.
        val params = HashMap<String, Any>()
        if (orgId != null) {
            params["orgId"] = orgId
        }
        if (userId != null) {
            params["userId"] = userId
        }
        if (userName != null) {
            params["userName"] = userName
        }
        if (userPhone != null) {
            params["userPhone"] = userPhone
        }
        if (position != null) {
            params["position"] = position
        }
        val url = URL(FlutterRouterConfig.patrol_trail_list, params)
        FlutterRouter.openUrl(context, url)
    }

}
