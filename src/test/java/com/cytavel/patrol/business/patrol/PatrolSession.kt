package com.cytavel.patrol.business.patrol

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import app.location.LocationManager2
import backend.BackendServer
import launcher.AppProcess
import launcher.LoggedInSession
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The patrol officer logged in against the backend stand-in, with the TCP channel his requests go over, and GPS on. */
class PatrolSession {
    /**
     * The Robolectric application of the current test.
     */
    val app = RuntimeEnvironment.getApplication()
    private val login = LoggedInSession()
    val server: BackendServer = login.server

    init {
        // Permissions are granted before the location start below, so location access is not
        // refused.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // GPS is enabled before the location start, so simulated fixes come from an enabled
        // provider.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        LocationManager2.getInstance().startLocation(app) // as the splash screen does
    }

    /** The phone's GPS reports [lat],[lng]. */
    fun fix(lat: Double, lng: Double) {
        val fix = Location(LocationManager.GPS_PROVIDER)
        fix.latitude = lat
        fix.longitude = lng
        fix.accuracy = 10f
        // A fresh timestamp makes each fix newer than the one before.
        fix.time = System.currentTimeMillis()
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
        // Idles the main looper so location listeners have run before fix returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun stop() {
        // The app process ends before the login's server stops.
        AppProcess.end()
        login.stop()
    }
}
