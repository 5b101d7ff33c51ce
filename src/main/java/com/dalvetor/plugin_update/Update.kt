/*
 * Serializable upgrade details, stored as strings with default values.
 */
package com.dalvetor.plugin_update

import java.io.Serializable

data class Update(
    var upgrade_type: String = "2",//字符串类型
    var upgrade_mode: String = "1",//字符串类型
    var upgrade_url: String = "",//APP下载地址
    var upgrade_log: String = ""//升级日志，字符串类型

):Serializable
