/*
 * Wraps one nested OrderInfo read from the order key; null when the JSON omits it.
 */
package com.cytavel.patrol.business.usemoped.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class CheckOrderInfo(

    var order:OrderInfo? = null
) : BaseEntity()
