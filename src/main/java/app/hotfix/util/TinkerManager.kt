package app.hotfix.util

import com.cytavel.hotfix.reporter.ReporterFactory
import com.cytavel.hotfix.service.HelloTinkerResultService
import com.tencent.tinker.entry.ApplicationLike
import com.tencent.tinker.lib.patch.UpgradePatch
import com.tencent.tinker.lib.tinker.TinkerInstaller

/**
 * Installs Tinker for the app with its own reporters and result service, and keeps the
 * ApplicationLike it was installed for.
 */
object TinkerManager {
    var applicationLike: ApplicationLike? = null
        private set

    fun install(appLike: ApplicationLike) {
        // Only the first install takes effect; later calls, even with another ApplicationLike,
        // return without touching Tinker.
        if (applicationLike != null) return
        // Set before TinkerInstaller.install, so a call made during it returns early.
        applicationLike = appLike
        val factory = ReporterFactory(appLike)
        TinkerInstaller.install(
            appLike, factory.createLoadReporter(), factory.createPatchReporter(),
            factory.createPatchListener(), HelloTinkerResultService::class.java, UpgradePatch()
        )
    }
}
