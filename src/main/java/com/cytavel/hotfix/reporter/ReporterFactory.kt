/*
 * Builds the load reporter, patch listener and patch reporter, each bound to the wrapped
 * ApplicationLike's application. The methods are open so a subclass can supply other
 * implementations.
 */
package com.cytavel.hotfix.reporter

import com.tencent.tinker.entry.ApplicationLike

open class ReporterFactory(private val appLike: ApplicationLike) {

    open fun createLoadReporter() = HelloLoadReporter(appLike.application)

    open fun createPatchListener() = HelloPatchListener(appLike.application)

    open fun createPatchReporter() = HelloPatchReporter(appLike.application)
}
