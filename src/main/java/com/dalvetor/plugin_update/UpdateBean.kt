/*
 * Serializable wrapper holding one Update under version_info.
 */
package com.dalvetor.plugin_update

import java.io.Serializable

data class UpdateBean(
    var version_info: Update
):Serializable
