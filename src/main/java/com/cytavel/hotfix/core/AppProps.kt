package com.cytavel.hotfix.core

/**
 * The app's identity as the patch server knows it.
 */
class AppProps(
    val channel: String,
    val imei: String,
    val buildCode: String,
    val userId: String,
    val systemCode: String
)
