/*
 * Models a lock status push whose data is a MessageBody. status defaults to false and timestamp to
 * 0 when absent.
 */
package com.cytavel.patrol.business.usemoped.receiver.model.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class LockStatusMessage : PushMessage<LockStatusMessage.MessageBody>() {

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class MessageBody(var status: Boolean? = false, var timestamp: Long = 0, var msg: String? = null)

}
