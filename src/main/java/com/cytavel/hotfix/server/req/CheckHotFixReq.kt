package com.cytavel.hotfix.server.req

/**
 * Body of the patch check: which release this install runs and who asks.
 */
class CheckHotFixReq(
    val channel: String,
    val releaseId: String,
    val imei: String,
    val buildCode: String,
    val userGuid: String,
    val projectId: String
)
