/*
 * Holds client connection settings parsed from JSON: the TCP server and port, the client id, and
 * the API and auth servers.
 */
package com.cytavel.patrol.business.splash.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unknown JSON keys are ignored, and the all-default parameters give Jackson a no-argument
 * constructor.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InitClient(var tcpServer: String = "",
                      var clientId: String = "",
                      var apiServer: String = "",
                      var tcpPort: Int = 0,
                      var authServer: String = "") : BaseEntity() {

}
