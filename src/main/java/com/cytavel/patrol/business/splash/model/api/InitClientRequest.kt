/*
 * Request body for the client-init call sent under "police.powerbike.init.clientId";
 * InitClientPresenter fills its device, app, user and location fields, and the reply is read as
 * InitClient.
 */
package com.cytavel.patrol.business.splash.model.api

import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.splash.model.entity.InitClient
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class InitClientRequest : BaseApiRequest2<InitClient>("police.powerbike.init.clientId") {

    init {
        // Set on every instance here; the presenter never changes it.
        hasForce = true
    }

    override fun getDataClazz(): Class<InitClient> = InitClient::class.java

    var identifier: String? = null
    var appVersion: String? = null
    var phoneMode: String? = null
    var osVersion: String? = null
    var clientId: String? = null
    var sourceId: String? = null
    var imei: String? = null
    var userId: String? = null
    var cityCode: String? = null
    var adCode: String? = null
    /**
     * Stays at 1, because the presenter never assigns it.
     */
    var platform: Int = 1
    var businessType: String? = null
}
