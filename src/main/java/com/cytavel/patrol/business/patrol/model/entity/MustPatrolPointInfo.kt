/*
 * Holds one must-patrol point read from JSON and builds its display text. Both format methods
 * follow one rule: when recordTime is null or empty, or isClock finds recordStatus equal to 0,
 * they show the distance; otherwise they parse recordTime and show the clock-in time with a
 * morning or afternoon prefix. getStateText applies the same isClock test.
 */
package com.cytavel.patrol.business.patrol.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unknown JSON fields are skipped rather than failing the mapping.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MustPatrolPointInfo(var guid: String? = null,
                               var applyOrgId: String? = null,
                               var address: String? = "示例区示例路1号必巡点反复强…",
                               var cityGuid: String? = null,
                               var createTime: String? = null,
                               var recordStatus: Int? = null,
                               var recordTime: String? = "2019-09-02 13:00:00",
                               var lat: String? = null,
                               var lng: String? = null,
                               var distance: Int? = null,
                               var taskRecordId: String? = null) : BaseEntity() {
    fun isClock(): Boolean {
        return recordStatus == 0
    }

    fun getFormatRecordTime(): String {
        if (recordTime.isNullOrEmpty() || isClock()) {
            // distance must be non-null on this path, because !! throws otherwise; 999 gives "距离
            // 999米".
            if (distance!! < 1000) {
                return "距离 ${distance}米"
            } else {
                // One is added before dividing by 1000, and the result is rounded to one decimal
                // in the default locale, so 1500 becomes 1.501 and shows as 1.5.
                var dis = String.format("%.1f", (distance!!.toDouble() + 1) / 1000)
                return "距离 ${dis}公里"
            }

        } else {
            var sFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            var sFormat2 = SimpleDateFormat("HH:mm", Locale.getDefault())
            val calendar = Calendar.getInstance()
            // recordTime must match yyyy-MM-dd HH:mm:ss or parse throws; the default "2019-09-02
            // 13:00:00" falls in PM and shows as 下午13:00, since HH keeps 24-hour form.
            calendar.time = sFormat.parse(recordTime)
            val am = calendar.get(Calendar.AM_PM)
            if (am == Calendar.AM) {
                return "打卡时间 上午${sFormat2.format(calendar.time)}"
            } else {
                return "打卡时间 下午${sFormat2.format(calendar.time)}"
            }
        }
    }

    /**
     * Same rules as getFormatRecordTime; only the distance prefix differs.
     */
    fun getFormatRecordTime2(): String {
        if (recordTime.isNullOrEmpty() || isClock()) {
            if (distance!! < 1000) {
                return "直线距离 ${distance}米"
            } else {
                var dis = String.format("%.1f", (distance!!.toDouble() + 1) / 1000)
                return "直线距离 ${dis}公里"
            }

        } else {
            var sFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            var sFormat2 = SimpleDateFormat("HH:mm", Locale.getDefault())
            val calendar = Calendar.getInstance()
            calendar.time = sFormat.parse(recordTime)
            val am = calendar.get(Calendar.AM_PM)
            if (am == Calendar.AM) {
                return "打卡时间 上午${sFormat2.format(calendar.time)}"
            } else {
                return "打卡时间 下午${sFormat2.format(calendar.time)}"
            }
        }
    }

    fun getStateText(): String {
        return if (isClock()) "打卡" else "已打卡"
    }

}
