/*
 * Carries one patrol task between pages. fromUrl fills it from a page URL's parameters, and as a
 * Parcelable it travels in intent extras. The nineteen string fields are written as one string
 * array in the order texts() lists them, followed by status as a nullable value. createFromParcel
 * reads them back by index, so texts() and that constructor call must keep the same order.
 */
package com.cytavel.patrol.business.patrol

import android.os.Parcel
import android.os.Parcelable
import com.cytavel.flutter.router.URL

/**
 * 巡逻任务：由 Flutter 页面以 URL 参数传入（任务巡逻地图、任务巡逻详情）
 */
data class TaskPatrolModel(
    var id: String? = null,
    var taskId: String? = null,
    var taskGuid: String? = null,
    var taskRecordId: String? = null,
    var taskName: String? = null,
    var name: String? = null,
    var code: String? = null,
    var routeName: String? = null,
    var startPointName: String? = null,
    var endPointName: String? = null,
    var mustPatrolPunch: String? = null,
    var lat: String? = null,
    var lng: String? = null,
    var startLat: String? = null,
    var startLng: String? = null,
    var statusText: String? = null,
    var info: String? = null,
    var taskDate: String? = null,
    var remarks: String? = null,
    var status: Int? = null
) : Parcelable {

    /**
     * This order is the parcel order: index 0 is id and index 18 is remarks. A new string field
     * must go here and at the same index in createFromParcel.
     */
    private fun texts() = arrayOf(id, taskId, taskGuid, taskRecordId, taskName, name, code, routeName, startPointName,
        endPointName, mustPatrolPunch, lat, lng, startLat, startLng, statusText, info, taskDate, remarks)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringArray(texts())
        // writeValue keeps a null status apart from a number, which writeInt could not.
        dest.writeValue(status)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<TaskPatrolModel> {
        override fun createFromParcel(source: Parcel): TaskPatrolModel {
            // Reads back the array that writeToParcel always writes, then status in the same order
            // it was written.
            val t = source.createStringArray()!!
            return TaskPatrolModel(t[0], t[1], t[2], t[3], t[4], t[5], t[6], t[7], t[8], t[9], t[10], t[11], t[12],
                t[13], t[14], t[15], t[16], t[17], t[18], source.readValue(Int::class.java.classLoader) as Int?)
        }

        override fun newArray(size: Int): Array<TaskPatrolModel?> = arrayOfNulls(size)

        /** 由页面 URL 的参数构建，参数名即字段名 */
        fun fromUrl(url: URL): TaskPatrolModel {
            val p = url.params
            // A parameter value is turned to text with toString, so a number 12 becomes "12", and
            // a missing key gives null.
            fun s(key: String) = p[key]?.toString()
            // status may arrive as a number or as text. It is parsed as a double and cut to an
            // Int, so "2.0" gives 2, and missing or unparseable input gives null.
            return TaskPatrolModel(s("id"), s("taskId"), s("taskGuid"), s("taskRecordId"), s("taskName"), s("name"),
                s("code"), s("routeName"), s("startPointName"), s("endPointName"), s("mustPatrolPunch"), s("lat"),
                s("lng"), s("startLat"), s("startLng"), s("statusText"), s("info"), s("taskDate"), s("remarks"),
                s("status")?.toDoubleOrNull()?.toInt())
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
