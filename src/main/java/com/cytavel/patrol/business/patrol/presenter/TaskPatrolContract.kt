/*
 * Defines the task patrol screen's two sides. The view side shows an order, tips, status and
 * summary text and errors, toggles the patrol and submit controls, dismisses dialogs, and
 * navigates to a fragment given by tag and class with optional arguments. The presenter side takes
 * the map once it is ready, the task model and activity results. It answers whether the task is
 * valid, and handles refresh, starting and finishing a patrol, and opening the record page.
 */
package com.cytavel.patrol.business.patrol.presenter

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.amap.api.maps.AMap
import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle
import com.cytavel.patrol.business.patrol.TaskPatrolModel
import com.cytavel.patrol.business.patrol.model.entity.PatrolOrder

interface TaskPatrolContract : ActivityLifecycle {

    interface View2 : CompleteListener, LocationListener, MessageListener, ErrorListener {
        fun showOrder(order: PatrolOrder?)

        fun showTip(tipText: String, differType: Int)

        fun navigateTo(tag: String?, fragment: Class<out Fragment>?, arguments: Bundle?)

        fun setStatusText(enable: Boolean, s: String)

        fun setSummaryText(s: String)

        fun setPatrolEnabled(enable: Boolean)

        fun setSubmitEnabled(enable: Boolean)

        fun dismissDialog()

        fun showError()
    }

    fun onMapReady(aMap: AMap?)

    fun setTaskModel(taskModel: TaskPatrolModel?)

    fun showTaskDetail(taskModel: TaskPatrolModel?)

    fun isTaskValid(): Boolean

    fun onRefresh()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun startPatrol()

    fun finishPatrol()

    fun showRecordPage()
}
