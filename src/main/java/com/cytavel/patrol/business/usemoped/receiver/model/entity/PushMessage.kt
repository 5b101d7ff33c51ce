/*
 * A generic push envelope with a numeric code, a text content and a typed data payload.
 */
package com.cytavel.patrol.business.usemoped.receiver.model.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
open class PushMessage<T> {

    var code: Int = 0
    var content: String? = null
    var data: T? = null

}
