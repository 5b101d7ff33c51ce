/*
 * Holds one patch's description as a serializable bean whose fields map to same-named JSON keys.
 * Every field starts as null, so readers must handle absent values.
 */
package com.cytavel.hotfix.entity

import androidx.annotation.Keep
import java.io.Serializable
import org.codehaus.jackson.annotate.JsonProperty

@Keep
class PatchInfo : Serializable {

    /**
     * When true, HelloFetchPatchService treats the patch as withdrawn and wipes local patch state
     * instead of downloading.
     */
    @field:JsonProperty("isDestroy")
    var isDestroy: Boolean ?= null

    @field:JsonProperty("releaseId")
    var releaseId: String ?= null

    @field:JsonProperty("patchVersion")
    var patchVersion: String ?= null

    @field:JsonProperty("patchId")
    var patchId: String ?= null

    @field:JsonProperty("downloadUrl")
    var downloadUrl: String ?= null

    @field:JsonProperty("patchMD5")
    var patchMD5: String ?= null
}
