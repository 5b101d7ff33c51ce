package app.core.patrol.module.setup

import android.app.Activity
import app.mine.update.VersionUpdateChecker

/**
 * Start-up work of the main screen once its views are set up: the version check (users already
 * logged in reach the main screen without passing the login screen, which checks too).
 */
object MainSetupHelper {

    /**
     * Each call runs the check again; nothing here skips a repeat.
     */
    fun setup(activity: Activity) {
        VersionUpdateChecker.checkVersion(activity)
    }
}
