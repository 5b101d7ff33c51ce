/*
 * A named ArrayList of SignInfo, so a concrete Class exists despite generic erasure.
 */
package com.cytavel.patrol.business.sign.model.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class SignConfigList: ArrayList<SignInfo>(){
}
