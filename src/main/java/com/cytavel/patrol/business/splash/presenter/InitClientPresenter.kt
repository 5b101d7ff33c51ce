/*
 * Runs the startup init call: requestInitClient fills an InitClientRequest from device, app, user
 * and location data and sends it. On success the reply's client id and server addresses are stored
 * before the TCP connection opens, and the view is told init finished. On failure all shared prefs
 * are cleared, and the view is told init finished as well, so the splash screen always moves on.
 */
package com.cytavel.patrol.business.splash.presenter

import android.content.Context
import android.os.Build
import app.common.CameraHelper
import app.common.DeviceHelper
import app.location.LocationManager2 as LocationManager
import app.network.NetworkHelper
import app.util.AppInfo
import app.prefs.SharedPrefs
import com.cytavel.corebundle.net.model.data.NetData
import com.cytavel.corebundle.net.model.data.TcpInfo
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.splash.model.api.InitClientRequest
import com.cytavel.patrol.business.splash.model.entity.InitClient
import com.cytavel.patrol.flutter.TopicCenterHelper

/**
 * 初始化TcpClient
 */
class InitClientPresenter(context: Context, val view: SplashView.SplashCallback) :
        BasePresenter(context, view), SplashView {

    override fun onStart() {
    }

    /* 发送注册消息 */
    override fun requestInitClient() {

        val request = InitClientRequest()
        request.identifier = CameraHelper.getDeviceId(context)
        request.appVersion = CameraHelper.getAppVersion(context)
        request.phoneMode = Build.MODEL
        request.osVersion = Build.VERSION.RELEASE
        // Sends the id saved by an earlier successful init, under the same key that saveInitClient
        // writes and connectTcp reads.
        request.clientId = SharedPrefs.getInstance(context).getString("systemid.cfg")
        request.sourceId = AppInfo.getSourceId(context)
        request.imei = DeviceHelper.getDeviceImei(context)
        request.userId = CytavelApp.getUserInfo().userGuid
        request.cityCode = LocationManager.getInstance().cityCode
        request.adCode = LocationManager.getInstance().adCode
        request.token = CytavelApp.getUserInfo().userToken
        request.businessType = "ebike"

        request.buildCmd(this, true,
                {
                    // Order matters: saveInitClient must run first so that connectTcp reads the
                    // new client id from prefs and the new TCP server and port from the
                    // environment.
                    saveInitClient(it)
                    connectTcp()
                    view.onInitFinished()
                },
                { _, _ ->
                    SharedPrefs.getInstance(context).clear()
                    view.onInitFinished()
                })
                .execute()
    }

    private fun connectTcp() {
        val netData = NetData()
        netData.guid =  CytavelApp.getUserInfo().userGuid
        // Read back from prefs rather than taken from the reply, so it depends on saveInitClient
        // having just written it.
        netData.clientId = SharedPrefs.getInstance(context).getString("systemid.cfg")
        netData.token = CytavelApp.getUserInfo().userToken
        netData.key = CytavelApp.getUserInfo().userKey

        val tcpInfo = TcpInfo()
        tcpInfo.tcpServer = CytavelApp.getEnvironment().tcpServer
        tcpInfo.tcpPort = CytavelApp.getEnvironment().tcpPort
        NetworkHelper.start(context, false, netData, tcpInfo)
    }

    private fun saveInitClient(initClient: InitClient) {
        SharedPrefs.getInstance(context).putString("systemid.cfg", initClient.clientId)
        val environment = CytavelApp.getEnvironment()
        environment.withApiServerUrl(initClient.apiServer)
        environment.withAuthServerUrl(initClient.authServer)
        environment.withTcpServer(initClient.tcpServer)
        environment.withTcpPort(initClient.tcpPort)
        val url = environment.apiUrl
        // Passes the API URL derived from the server that was just set, so the topic helper gets
        // the new address before the environment is saved.
        TopicCenterHelper.putUrlParams(url)
        environment.save()
    }

}
