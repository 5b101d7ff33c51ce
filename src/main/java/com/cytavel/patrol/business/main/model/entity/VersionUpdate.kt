/*
 * Plain holder for a result code, url and desc, each defaulting to null.
 */
package com.cytavel.patrol.business.main.model.entity

data class VersionUpdate(
        var result: Int? = null,
        var url: String? = null,
        var desc: String? = null)
