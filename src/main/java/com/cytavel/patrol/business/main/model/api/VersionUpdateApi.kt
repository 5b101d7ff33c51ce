/*
 * Ties "police.powerbike.checkVersion" to VersionUpdate as the result type, and carries a nullable
 * appVersion string that stays null until assigned.
 */
package com.cytavel.patrol.business.main.model.api

import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.main.model.entity.VersionUpdate

class VersionUpdateApi : BaseApiRequest2<VersionUpdate>("police.powerbike.checkVersion") {

    var appVersion: String? = null

    override fun getDataClazz(): Class<VersionUpdate> =
        VersionUpdate::class.java
}
