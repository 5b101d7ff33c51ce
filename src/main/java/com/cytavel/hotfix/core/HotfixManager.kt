package com.cytavel.hotfix.core

/**
 * Holds the hotfix settings the patch client, downloader and result service read; the app sets
 * [config] at start-up, before the first patch check.
 */
object HotfixManager {
    /**
     * Reading this before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var config: HotfixConfig
}
