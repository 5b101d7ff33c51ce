package com.cytavel.patrol.business.patrol

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import app.location.LocationManager2
import app.network.NetworkHelper
import backend.BackendServer
import com.cytavel.corebundle.net.ApiRequestTest
import com.cytavel.corebundle.net.model.data.NetData
import com.cytavel.corebundle.net.model.data.TcpInfo
import com.cytavel.patrol.application.CytavelApp
import launcher.AppProcess
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The patrol officer logged in against the backend stand-in, with the TCP channel his requests go over, and GPS on. */
class PatrolSession {
    val app = RuntimeEnvironment.getApplication()
    val server: BackendServer = ApiRequestTest.startBackend()

    init {
        val login = ApiRequestTest.logIn(server)
        val clientId = ApiRequestTest.post(server.apiUrl(), "{action:'police.powerbike.init.clientId',imei:'1'}").getString("clientId")
        NetworkHelper.start2(app, false, NetData().setClientId(clientId).setToken(login.token).setGuid(login.guid).setKey(login.key),
                TcpInfo().setTcpServer(CytavelApp.environment().tcpServer).setTcpPort(CytavelApp.environment().tcpPort))
        ApiRequestTest.await { server.tcp().registers() > 0 }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        LocationManager2.getInstance().startLocation(app) // as the splash screen does
    }

    /** The phone's GPS reports [lat],[lng]. */
    fun fix(lat: Double, lng: Double) {
        val fix = Location(LocationManager.GPS_PROVIDER)
        fix.latitude = lat
        fix.longitude = lng
        fix.accuracy = 10f
        fix.time = System.currentTimeMillis()
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun stop() {
        AppProcess.end()
        NetworkHelper.stop2(app)
        server.stop()
    }
}
