package com.cytavel.hotfix.server.req

/**
 * Body of the patch update: the release this install now runs.
 */
class UpdateHotFixReq(
    val channel: String,
    val releaseId: String,
    val imei: String,
    val buildCode: String,
    val userId: String,
    val systemCode: String
)
