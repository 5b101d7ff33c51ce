/*
 * Requests the user's insurance flag with the given command name; responses are parsed into
 * InsuranceInfo, and unknown JSON fields are ignored.
 */
package com.cytavel.patrol.business.setting.model

import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class InsuranceInfoApi : BaseApiRequest2<InsuranceInfo>("police.powerbike.getUserInsurance") {
    //参数
    var userNewId: String? = null

    override fun getDataClazz(): Class<InsuranceInfo> {
        return InsuranceInfo::class.java
    }
}
