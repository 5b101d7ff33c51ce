/*
 * Presents a police user's patrol history. Building it starts the org-name request and the first
 * patrol-list request, and later pages come through loadPatrolList. Each reply's trails are
 * grouped by year and then by month-day, in server order, and passed to the view. Per-day duration
 * and distance texts are kept for getDayDurations.
 */
package com.cytavel.patrol.business.patrollist.presenter

import android.content.Context

import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.patrollist.model.api.PatrolListApi
import com.cytavel.patrol.business.patrollist.model.api.UserOrgApi
import com.cytavel.patrol.business.patrollist.model.entity.PatrolDateItem
import com.cytavel.patrol.business.patrollist.model.entity.PatrolListItem
import com.cytavel.patrol.business.sign.model.api.SignInfoApi
import app.common.FormatUtils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

class PatrolListPresenter(
    context: Context,
    val view: PatrolListContract.PatrolListView,
    var orgId: String?,
    var policeUserId: String?,
    var userPhone: String?
) :
    BasePresenter(context, view),
    PatrolListContract {

    /**
     * Maps a month-day to its duration-and-distance text. It is replaced only by a grouping that
     * has trails.
     */
    private var dayDurations: LinkedHashMap<String, String>? = null
    private var currentMonthDay: String? = null
    /**
     * True from the first load until a reply with trails arrives, so only that first load can show
     * the empty page.
     */
    private var emptyPending: Boolean? = null

    init {

        loadOrgName()
        loadPatrolInfo(true)
    }

    private fun loadOrgName() {
        val api = UserOrgApi()
        api.token = CytavelApp.getUserInfo().userToken
        api.orgId = orgId
        api.buildCmd(this, { result ->
            view.setOrgName(result.orgName!!)
        }).execute()
    }

    private fun groupByYearAndDay(patrolTrailList: ArrayList<PatrolListItem>?): LinkedHashMap<String, LinkedHashMap<String, ArrayList<PatrolDateItem>>>? {
        if (patrolTrailList == null || patrolTrailList.size <= 0) {
            //仅首次加载无数据时显示空页面
            if (emptyPending!!)
                view.showEmpty()
            return null
        }

        // From here on, later replies with no trails, including empty pages, no longer show the
        // empty page.
        emptyPending = false
        val dateListMap = LinkedHashMap<String, LinkedHashMap<String, ArrayList<PatrolDateItem>>>()
        val durationsMap = LinkedHashMap<String, String>()

        // Example: trails on two days of one year give one year key holding two day lists, in the
        // order met. A later trail on one of those days is appended to that day's list.
        for (it in patrolTrailList) {
            // An element with a null trail list adds neither trails nor a durations entry.
            // Otherwise its entry is keyed by the month-day of its last trail, so two elements
            // ending on the same day keep only the later text.
            val trailList = it.dataList ?: continue
            //按年分组月的轨迹List
            for (trailItem in trailList) {
                val time = trailItem.startTime
                // startTime is epoch milliseconds. Both keys use the default locale and time zone,
                // and a trail without a time throws here.
                val year = SimpleDateFormat("yyyy", Locale.getDefault()).format(Date(time!!))
                val monthDay = SimpleDateFormat("MM-dd", Locale.getDefault()).format(time)
                currentMonthDay = monthDay
                if (!dateListMap.containsKey(year)) {
                    val trailMapByDay = LinkedHashMap<String, ArrayList<PatrolDateItem>>()
                    var trailListByDay: ArrayList<PatrolDateItem> = ArrayList()
                    trailListByDay.add(trailItem)
                    trailMapByDay[monthDay] = trailListByDay
                    dateListMap[year] = trailMapByDay
                } else {
                    var trailMapByDay = dateListMap[year]
                    if (trailMapByDay == null || trailMapByDay.size == 0) {
                        trailMapByDay = LinkedHashMap()
                        var trailListByDay = ArrayList<PatrolDateItem>()
                        trailListByDay.add(trailItem)
                        trailMapByDay[monthDay] = trailListByDay
                        dateListMap[year] = trailMapByDay
                    } else {
                        // An existing day list is reused only when it is non-empty; otherwise a
                        // new list starts with this trail.
                        var trailListByDay: ArrayList<PatrolDateItem>?
                        if (!trailMapByDay.containsKey(monthDay)) {
                            trailListByDay = ArrayList()
                        } else {
                            trailListByDay = trailMapByDay[monthDay]
                            if (trailListByDay == null || trailListByDay.size == 0)
                                trailListByDay = ArrayList()
                        }
                        trailListByDay.add(trailItem)
                        trailMapByDay[monthDay] = trailListByDay
                    }
                }
            }

            //初始化巡逻日总轨迹
            durationsMap[currentMonthDay!!] =
                context.getString(
                    R.string.patrol_duration,
                    FormatUtils.formatDuration(it.dataPatrolDuration!!.toInt()), FormatUtils.formatKilometers(it.dataPatrolDistance!!)
                )

        }

        // Set only when trails were grouped, so after showPatrolList the durations match the list
        // just shown.
        dayDurations = durationsMap

        return dateListMap
    }

    private fun loadPatrolInfo(flag: Boolean) {

        emptyPending = flag
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        view.onLoading()
        val api = PatrolListApi()
        api.token = CytavelApp.getUserInfo().userToken
        api.policeUserId = policeUserId
        // The first load asks from today, formatted as yyyy-MM-dd.
        api.startTime = sdf.format(Date()).toString() + ""
        api.userPhone = userPhone
        api.buildCmd(this, {
                view.onComplete()
                // A reply without a total duration gets the default total text and the empty page,
                // and its list is left ungrouped.
                if (it?.totalPatrolDuration == null) {
                    view.setTotalText(context.getString(R.string.patrol_his_default))
                    view.showEmpty()
                    return@buildCmd
                }
                // If the distance is missing, the default text is shown in place of the summary.
                view.setTotalText(
                    it.totalPatrolDistance?.let { distance ->
                        formatString(
                            R.string.total_duration,
                            FormatUtils.formatDuration(it.totalPatrolDuration!!.toInt()),
                            FormatUtils.formatKilometers(distance)
                        )
                    } ?: context.getString(R.string.patrol_his_default)
                )
                view.showPatrolList(groupByYearAndDay(it.patrolTrailList))

        }).execute()
    }

    override fun getDayDurations(): LinkedHashMap<String, String>? {
        return dayDurations
    }

    override fun loadSignConfig() {

        val api = SignInfoApi()
        api.token = CytavelApp.getUserInfo().userToken
        api.queryUserId = policeUserId

        // The sign entry shows only when the config list has entries, and any error hides it.
        api.buildCmd(this, { result ->
            view.setSignVisible(result.size > 0)
        }, { code, msg ->
            view.setSignVisible(false)
        }).execute()
    }

    /**
     * page is sent as the start time. Unlike loadPatrolInfo, this neither calls onLoading nor sets
     * emptyPending.
     */
    override fun loadPatrolList(page: String) {
        val api = PatrolListApi()
        api.token = CytavelApp.getUserInfo().userToken
        api.policeUserId = policeUserId
        api.startTime = page
        api.userPhone = userPhone
        api.buildCmd(this, {
            view.showPatrolList(groupByYearAndDay(it?.patrolTrailList))
        }, { code, msg ->
            view.setLoadingVisible(false)
            // On error, the loading indicator is hidden, and a null message throws here.
            view.onMessage(msg!!)
        }).execute()
    }

}
