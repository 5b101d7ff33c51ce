/*
 * Tinker application delegate whose onCreate starts the app in a fixed order. It builds the
 * database and the user and trail accessors first, then the environment and server config, then
 * monitoring, tracking, Flutter, networking and the patch check. The companion keeps the built
 * objects in lateinit fields, so its getters work only after onCreate has set them, and its many
 * alias getters return those same objects. The server config supplies the api url, and serviceUrl
 * turns it into the server root used by the ip lookup and the request config.
 */
package com.cytavel.patrol.application

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import app.common.CameraHelper
import app.environment.AppEnvironment
import app.hotfix.track.HotfixHttpClient
import app.hotfix.util.HttpClientFactory
import app.hotfix.util.TinkerManager
import app.ip.IpLookup
import app.json.AppVersionUtil
import app.network.NetworkHelper
import app.pageresult.PageResultCache
import app.plugin.PluginRegistrant
import app.server.EnvServerConfig
import app.util.AppInfo
import com.cytavel.corebundle.net.model.data.InitData
import com.cytavel.corebundle.ubt.UbtHelper
import com.cytavel.flutter.router.FlutterRouter
import com.cytavel.flutter.router.FlutterRouterInitializer
import com.cytavel.flutter_patrol_bussiness.FlutterPatrolBussinessPlugin
import com.cytavel.hiubt.HiUBT
import com.cytavel.hotfix.core.AppProps
import com.cytavel.hotfix.core.HotfixConfig
import com.cytavel.hotfix.core.HotfixManager
import com.cytavel.hotfix.service.HelloFetchPatchService
import com.cytavel.networking.http.core.NetworkManager
import com.cytavel.networking.http.core.ParamsHolder
import com.cytavel.networking.http.core.RequestInfo
import com.cytavel.patrol.database.DBHelper
import com.cytavel.patrol.database.accessor.PatrolTrailDBAccessor
import com.cytavel.patrol.database.accessor.PatrolTrailDBAccessorImpl
import com.cytavel.patrol.database.accessor.UserDBAccessor
import com.cytavel.patrol.database.accessor.UserDBAccessorImpl
import com.cytavel.patrol.business.main.manager.RegisterHelper
import com.cytavel.patrol.business.splash.SplashActivity
import com.cytavel.patrol.ubt.UbtWraper
import com.cytavel.patrol.ubt.UpRecordU
import com.cytavel.apm.matrix.HuskyAPM
import com.cytavel.apm.matrix.config.APMConfig
import com.cytavel.patrol.flutter.FlutterRouterConfig
import com.cytavel.patrol.flutter.InsuranceDetailHandler
import com.cytavel.patrol.flutter.MediaRecorderHandler
import com.cytavel.patrol.flutter.ScanQRHandler
import com.cytavel.patrol.flutter.TaskPatrolDetailHandler
import com.cytavel.patrol.flutter.EventUploadHandler
import com.cytavel.patrol.flutter.SignHistoryHandler
import com.cytavel.patrol.flutter.TaskPatrolHandler
import com.cytavel.patrol.flutter.TopicCenterHelper
import com.cytavel.patrol.flutter.TrailDetailHandler
import com.cytavel.patrol.flutter.VideoPlayHandler
import com.idlefish.flutterboost.FlutterBoost
import com.tencent.tinker.entry.DefaultApplicationLike
import crypto.plugin.CryptoPlugin
import flutter.ubt.UbtPlugin
import env.log.FileLogger
import env.log.Logger2
import env.manager.EnvironmentManager
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry
import java.io.File
import java.net.URL

/**
 * The application delegate RealCytaVelApp's Tinker loader creates: opens the databases, builds the
 * user and trail accessors and loads the server environment.
 */
class CytavelApp(
    application: Application,
    tinkerFlags: Int,
    tinkerLoadVerifyFlag: Boolean,
    applicationStartElapsedTime: Long,
    applicationStartMillisTime: Long,
    tinkerResultIntent: Intent
) : DefaultApplicationLike(
    application, tinkerFlags, tinkerLoadVerifyFlag,
    applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent
) {

    init {
        // Set at construction, before onCreate, so getInstance and the lazy logger can reach the
        // delegate from then on.
        app = this
    }

    override fun onCreate() {
        super.onCreate()
        // Paired with Application_End at the end of onCreate; their difference is the time
        // onCreate took.
        UpRecordU.Application_Create = System.currentTimeMillis()
        // The database is opened before the accessors that read it are built.
        DBHelper.initDatabase(application)
        userAccessor = UserDBAccessorImpl()
        trailAccessor = PatrolTrailDBAccessorImpl()
        // Environment storage and AppEnvironment are set up before getEnv(), which reads
        // AppEnvironment.environment to choose the server config.
        EnvironmentManager.initDatabase(application)
        AppEnvironment.configure(this)
        // From here on environment(), getApiUrl() and serviceUrl() work; calling them earlier
        // throws, because the field is lateinit.
        serverEnvironment = EnvServerConfig(application, getEnv())
        IpLookup.setIpInfoUrl(serviceUrl() + "service/getIpInfo")
        HuskyAPM.initialize(application, APMConfig.Builder.newBuilder().envTag(getEnv()).splashActivity(SplashActivity::class.java.name)
            .enableCrash(true).enablePageLoad(true).build())
        // Both tracking helpers are given environment().loadIfMissing(), so they need
        // serverEnvironment, which is set above.
        UbtWraper.init(application, environment().loadIfMissing(), isDebug())
        UbtHelper.init(application, isDebug(), environment().loadIfMissing())
        UbtHelper.start()
        startFlutter()
        RegisterHelper.registerAll(application)
        // Networking gets the version name and code, the same system code the hotfix props send,
        // and the environment name as its channel.
        NetworkHelper.init(application, InitData().apply { versionName = AppVersionUtil.getAppVersionName(application); versionCode = versionCode(); systemCode = "82"; channel = getEnv() })
        // Runs after the user accessor and the server config exist, because it reads the user's
        // guid and token and the server root.
        startHotfix()
        UpRecordU.Application_End = System.currentTimeMillis()
    }

    /** The root of the app's server (stored settings), where its side services live (hotfix/, service/). */
    private fun serviceUrl() = URL(URL(getApiUrl()), "/").toString()

    /** Tinker with the app's reporters and result service, and the patch check against the app's server. */
    internal fun startHotfix() {
        // Tinker is installed before the patch fetch service starts at the end of this method.
        TinkerManager.install(this)
        NetworkManager.okHttpClient = HttpClientFactory.createClient()
        // Request config: an empty params holder, the user token as read at this moment, the
        // server root and the debug flag.
        NetworkManager.config = RequestInfo(object : ParamsHolder {}, userToken, serviceUrl(), isDebug())
        // A missing channel id or user guid is sent as an empty string. Hotfix events go to HiUBT
        // under the "hotfix" category, and the callback's second argument is ignored.
        HotfixManager.config = HotfixConfig(
            AppProps(AppInfo.channelId(application) ?: "", CameraHelper.getDeviceId(application),
                versionCode().toString(),
                getUserInfo().userGuid ?: "", "82"),
            HotfixHttpClient { event, _, extra -> HiUBT.getInstance().postWithCategory(event, "hotfix", extra) }, isDebug(), null
        )
        // Starts the patch check once both the client and the config above are set.
        HelloFetchPatchService.startBooting(application)
    }

    /**
     * Read from the package manager; networking and the hotfix props both use it.
     */
    private fun versionCode() = application.packageManager.getPackageInfo(application.packageName, 0).versionCode

    /**
     * True when the app is built debuggable. The flag bit is masked before the comparison, because
     * the infix and binds tighter than !=.
     */
    private fun isDebug() = application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** FlutterBoost and the router, the app's Flutter plugins, and the values the Flutter pages read. */
    private fun startFlutter() {
        // Runs before the registry below asks FlutterBoost for its engine provider.
        FlutterRouterInitializer.initialize(application, isDebug())
        PageResultCache.installLifecycleHooks(application)
        // One shim registry wraps the engine provider, and each plugin gets a registrar named by
        // its class name.
        val plugins = ShimPluginRegistry(FlutterBoost.instance().engineProvider())
        PluginRegistrant.register(plugins.registrarFor("app.plugin.PluginRegistrant"))
        CryptoPlugin.registerWith(plugins.registrarFor("crypto.plugin.CryptoPlugin"))
        FlutterPatrolBussinessPlugin.registerWith(plugins.registrarFor("com.cytavel.flutter_patrol_bussiness.FlutterPatrolBussinessPlugin"))
        UbtPlugin.registerWith(plugins.registrarFor("flutter.ubt.UbtPlugin"))
        TopicCenterHelper.putConstParams(HashMap())
        TopicCenterHelper.putEnv()
        // native pages the patrol and the Flutter pages open through the router
        FlutterRouter.registerHandler(FlutterRouterConfig.patrol_video_recorder_page, MediaRecorderHandler)
        FlutterRouter.registerHandler(FlutterRouterConfig.patrol_video_play_page, VideoPlayHandler)
        FlutterRouter.registerHandler(FlutterRouterConfig.insurance_detail_page, InsuranceDetailHandler)
        // The only entry keyed by its handler's own constant instead of a FlutterRouterConfig key.
        FlutterRouter.registerHandler(ScanQRHandler.SCAN_QR_CODE, ScanQRHandler.INSTANCE)
        FlutterRouter.registerHandler(FlutterRouterConfig.patrol_trail_detail_page, TrailDetailHandler)
        FlutterRouter.registerHandler(FlutterRouterConfig.patrol_task_detail_page, TaskPatrolDetailHandler)
        FlutterRouter.registerHandler(FlutterRouterConfig.patrol_task_page, TaskPatrolHandler)
        FlutterRouter.registerHandler(FlutterRouterConfig.patrol_event_upload_page, EventUploadHandler)
        FlutterRouter.registerHandler(FlutterRouterConfig.page_sign_History, SignHistoryHandler)
    }

    /**
     * Reads the server config, so it works only after onCreate has built it; serviceUrl resolves
     * it to the server root.
     */
    fun getApiUrl(): String = environment().apiUrl

    /**
     * This and userToken are read from the user accessor on every access, so they follow whatever
     * user is stored now.
     */
    val appTitle: String?
        get() = getUserInfo().appTitle

    val userToken: String?
        get() = getUserInfo().userToken

    fun getTag(): String? = AppEnvironment.environment

    /**
     * Gives the same value as getTag, typed non-null; it chooses the server config and serves as
     * the APM tag and the network channel.
     */
    fun getEnv(): String = AppEnvironment.environment

    companion object {
        /**
         * Name of the file logger.
         */
        private const val TAG = "CytavelApp"
        /**
         * These four are filled in init and onCreate; reading any of them before then throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var app: CytavelApp
        private lateinit var userAccessor: UserDBAccessor
        private lateinit var trailAccessor: PatrolTrailDBAccessor
        private lateinit var serverEnvironment: EnvServerConfig
        /**
         * Held in memory only, so it is false at each process start; setShowBluetooth changes it.
         */
        private var showBluetooth = false

        /**
         * Built on first use and writes to a log folder under the app's files dir; it needs app,
         * which init sets.
         */
        private val appLogger: Logger2 by lazy {
            FileLogger(TAG).apply {
                configure(true, false, false, false, File(app.application.filesDir, "log").path)
            }
        }

        fun getInstance(): CytavelApp = app

        /**
         * The JvmName keeps this property's getter from clashing on the JVM with the getInstance()
         * function above.
         */
        @get:JvmName("instance")
        val instance: CytavelApp
            get() = getInstance()

        // 用户信息
        fun getUserInfo(): UserDBAccessor = userAccessor

        /**
         * The JvmName keeps this getter from clashing on the JVM with the getUserInfo() function.
         */
        @get:JvmName("userInfoProperty")
        val userInfo: UserDBAccessor
            get() = getUserInfo()

        /**
         * This and the aliases below return the same user accessor built in onCreate.
         */
        fun userInfo(): UserDBAccessor = getUserInfo()

        fun userManager(): UserDBAccessor = getUserInfo()

        fun getUserCache(): UserDBAccessor = getUserInfo()

        fun getAccount(): UserDBAccessor = getUserInfo()

        fun account(): UserDBAccessor = getUserInfo()

        fun currentUser(): UserDBAccessor = getUserInfo()

        fun getUserData(): UserDBAccessor = getUserInfo()

        fun getSession(): UserDBAccessor = getUserInfo()

        val mCytavelUser: UserDBAccessor
            get() = getUserInfo()

        // 巡逻轨迹
        fun trailStorage(): PatrolTrailDBAccessor = trailAccessor

        /**
         * Like the aliases below, returns the trail accessor built in onCreate.
         */
        fun patrolManager(): PatrolTrailDBAccessor = trailStorage()

        fun getPatrolCache(): PatrolTrailDBAccessor = trailStorage()

        fun patrolTrailDBAccessor(): PatrolTrailDBAccessor = trailStorage()

        fun getPatrolTrailDBAccessor(): PatrolTrailDBAccessor = trailStorage()

        fun getTrailAccessor(): PatrolTrailDBAccessor = trailStorage()

        fun logger(): Logger2 = appLogger

        // 服务器环境
        fun environment(): EnvServerConfig = serverEnvironment

        /**
         * These aliases return the same server config.
         */
        fun getEnvironment(): EnvServerConfig = environment()

        fun serverConfig(): EnvServerConfig = environment()

        fun appConfig(): EnvServerConfig = environment()

        /**
         * Always false; forceFlag returns the same value.
         */
        fun isForceRequest(): Boolean = false

        fun forceFlag(): Boolean = isForceRequest()

        fun isShowBluetooth(): Boolean = showBluetooth

        fun setShowBluetooth(show: Boolean) {
            showBluetooth = show
        }
    }
}
