/*
 * String-result request for helmet.unlock, carrying only the bike number.
 */
package com.cytavel.patrol.business.usemoped.model.api

import com.cytavel.patrol.business.comon.api.StringRequest

class UnlockHelmetApi : StringRequest("police.powerbike.helmet.unlock") {
    var bikeNo: String? = null
}
