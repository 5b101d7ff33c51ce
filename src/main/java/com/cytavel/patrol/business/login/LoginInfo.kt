/*
 * Holds login session fields, each a nullable string defaulting to empty.
 */
package com.cytavel.patrol.business.login

import com.cytavel.patrol.business.comon.api.BaseEntity

data class LoginInfo(
    var token: String? = "",
    var guid: String? = "",
    var key: String? = "",
    var mobile: String? = ""
) : BaseEntity()
