/*
 * Turns numbers into Chinese display strings for durations, clock times, distances and dates. Most
 * functions catch parse failures and return a fallback such as "0分钟", "" or "0.0".
 */
package app.common

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.floor

/**
 * 时间和字符串 格式化工具
 */
object FormatUtils {

    /**
     * The duration is read as minutes, so 135 gives 2 hours and 15 minutes, shown as "2小时15分钟".
     * Under 60, only minutes are shown.
     */
    fun formatDuration(duration: Int): String = try {
        val hour = floor((duration / 60).toDouble()).toInt()
        val mins = duration % 60
        if (hour < 1) {
            mins.toString() + "分钟"
        } else {
            hour.toString() + "小时" + mins.toString() + "分钟"
        }
    } catch (e: Exception) {
        e.printStackTrace()
        "0分钟"
    }

    /**
     * 毫秒时间戳格式化为HH:mm
     */
    fun formatTime(duration: String): String = try {
        //设置显示的格式，时间的格式可以自己设置
        val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        // The string is read as epoch milliseconds and shown in the device's time zone; a
        // non-numeric string yields "".
        val minAndHour = dateFormat.format(Date(duration.toLong()))
        minAndHour
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }

    /**
     * 米数在0..999内显示为米，否则转换为公里
     */
    fun formatDistance(metres: Float): String = if (metres in 0f..999f) {
        buildString {
            append(metres.toInt())
            append('米')
        }
    } else {
        buildString {
            append(formatKilometers(metres.toString()))
            append("公里")
        }
    }

    /**
     * 米转换成千米，保留1位小数点
     */
    fun formatKilometers(patrolMetre: String): String {
        var kilometre = "0.0"
        try {
            // Dividing by 100 and then by 10 converts metres to kilometres, so "1250" gives 1.25,
            // which rounds half up to 1.3.
            val metre = patrolMetre.toDouble() / 100 / 10.0
            val metreDB = BigDecimal(metre)
            val dou = metreDB.setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
            kilometre = dou.toString()

        } catch (e: Exception) {
        }

        return kilometre
    }

    /**
     * 返回 -1天的YYYY-MM-DD格式的日期
     */
    fun formatYesterday(date: Long): String {
        var yesterday = ""
        try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            // Formatting and reparsing drops the time of day, so the result is local midnight
            // before one day is subtracted. Calendar carries the subtraction across month and year
            // ends.
            val dateFormat2 = dateFormat.parse(dateFormat.format(Date(date)))
            val calendar = Calendar.getInstance()
            calendar.time = dateFormat2
            // 时间 - 1
            calendar.add(Calendar.DATE, -1)
            yesterday += dateFormat.format(calendar.time)
        } catch (e: Exception) {
        }
        return yesterday
    }
}
