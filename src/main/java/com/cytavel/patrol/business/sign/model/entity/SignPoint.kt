/*
 * A sign location whose latitude and longitude are kept as strings, with address and guid.
 */
package com.cytavel.patrol.business.sign.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity

class SignPoint(var lat: String? = null,var lng: String? = null,var address: String? = null,var guid: String? = null):BaseEntity()
