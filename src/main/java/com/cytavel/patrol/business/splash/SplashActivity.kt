/*
 * Runs app start-up: it records timing marks, starts location, creates and starts the init
 * presenter, and creates a permission requester. Permissions are requested on every onStart. When
 * they finish, a sign-config flag is stored and the presenter is asked to initialise the client;
 * its onInitFinished callback opens the login or main screen and closes the splash. Cancelling the
 * permission request closes the splash.
 */
package com.cytavel.patrol.business.splash

import android.content.Context
import app.location.LocationManager2
import app.logging.Logger2
import app.common.PermissionRequester
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.BaseActivity
import com.cytavel.patrol.business.login.phone.LoginActivity
import com.cytavel.patrol.business.main.MainActivity
import com.cytavel.patrol.business.sign.model.api.SignInfoApi
import com.cytavel.patrol.business.sign.model.entity.SignConfigList
import com.cytavel.patrol.business.splash.presenter.InitClientPresenter
import com.cytavel.patrol.business.splash.presenter.SplashView
import com.cytavel.patrol.ubt.UpRecordU
import com.tencent.matrix.Matrix
import com.tencent.matrix.trace.TracePlugin

class SplashActivity : BaseActivity(), SplashView.SplashCallback {

    private lateinit var presenter: SplashView
    private var permissionRequester: PermissionRequester? = null
    private var reported = false

    override fun getLayoutId(): Int {
        return -1
    }

    override fun initViews() {
        // Set before super.initViews, so the base class setup falls inside the measured span.
        UpRecordU.Splash_Create = System.currentTimeMillis()
        super.initViews()
        LocationManager2.getInstance().startLocation(this)
        presenter = InitClientPresenter(this, this)
        bindPresenter(presenter)
        presenter.onStart()
        permissionRequester = PermissionRequester(this, permissionCallback)

        val plugin = Matrix.with()
                .getPluginByClass(TracePlugin::class.java)
        // Reports this activity to the startup tracer of the Matrix TracePlugin.
        plugin.startupTracer.onActivityFocused(SplashActivity::class.java.name)
    }

    override fun onStart() {
        super.onStart()
        permissionRequester?.requestPermissions()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The flag makes the cost log print only on the first focus change, whether focus was
        // gained or lost.
        if (!reported) {
            reported = true
            UpRecordU.Main_End = System.currentTimeMillis()
            UpRecordU.printCostLog()
        }
    }

    override fun onInitFinished() {
        UpRecordU.Splash_End = System.currentTimeMillis()
        // The session's login state picks the next screen, and finish removes the splash from the
        // back stack.
        if (!CytavelApp.getSession().isLogin) {
            LoginActivity.start(this)
        } else {
            MainActivity.start(this)
        }
        finish()
    }

    private fun loadUserInfo(){
        // Stores under "hasSigh" in the "Patrol" preferences whether the sign-config list has any
        // entries. An empty list and an error response both store false.
        val request = SignInfoApi().apply {
            token = CytavelApp.getSession().userToken
        }
        request.buildCmd(this, { response: SignConfigList ->
            if(response.size>0) {
                getSharedPreferences("Patrol", Context.MODE_PRIVATE).edit()
                        .putBoolean("hasSigh", true).apply()
            }else{
                getSharedPreferences("Patrol", Context.MODE_PRIVATE).edit()
                        .putBoolean("hasSigh", false).apply()
            }
        }, { _, _ ->
            getSharedPreferences("Patrol", Context.MODE_PRIVATE).edit()
                    .putBoolean("hasSigh", false).apply()
        }).execute()
    }

    private val permissionCallback = object : PermissionRequester.PermissionCallback {
        override fun onCancel() {
            finish()
        }

        // Exceptions thrown by requestInitClient are logged and not rethrown.
        override fun onFinish() {
            loadUserInfo()
            if (presenter != null) {
                try {
                    presenter.requestInitClient()
                } catch (e: Exception) {
                    Logger2.error("init App error \n${e.message}")
                    e.printStackTrace()
                }
            }
        }
    }

    companion object
}
