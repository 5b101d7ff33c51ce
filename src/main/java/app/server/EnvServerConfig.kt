/*
 * Supplies server addresses for the app module, chosen by the envTag passed to ServerEnvironment.
 * createDefaultInfo() maps each known tag to an API host, an auth URL and a TCP endpoint.
 * defaultApiUrl and defaultAuthUrl build on those defaults, while apiUrl and authUrl return
 * whatever the base class resolves.
 */
package app.server

import android.content.Context
import com.cytavel.android.component.envrionment.storage.model.ServerInfo
import env.manager.ServerEnvironment

class EnvServerConfig(context: Context, envTag: String) : ServerEnvironment("com.cytavel.patrol", envTag) {

    //服务接口
    override fun defaultApiUrl(): String =
        "https://${serverInfo.defaultServerUrl}/api"

    //认证地址
    override fun defaultAuthUrl(): String =
        createDefaultInfo().authServerUrl

    val apiUrl: String
        get() = resolveApiServerUrl()

    val authUrl: String
        get() = resolveAuthServerUrl()

    /**
     * Returns a metrics endpoint for the tag. "dev" and "devTest" share one, as do "uat" and
     * "vuat", and any other tag gets the last address.
     */
    fun loadIfMissing(): String {
        return when (tag) {
            "dev", "devTest" -> "https://dev-apmgw.platform.example/metrics"
            "fat" -> "https://fat-apmgw.platform.example/metrics"
            "uat", "vuat" -> "https://uat-apmgw.platform.example/metrics"
            else -> "https://apmgw.platform.example/metrics"
        }
    }

    /**
     * Creates a new ServerInfo on every call. "devTest" gets the dev values, any unrecognised tag
     * falls to the else branch, and every branch sets TCP port 8000.
     */
    override fun createDefaultInfo(): ServerInfo {
        val info = ServerInfo(moduleName, tag)
        when (tag) {
            "dev", "devTest" -> {
                info.defaultServerUrl = "dev-core.platform.example:433"
                info.authServerUrl = "https://dev-api.platform.example/api"
                info.tcpServer = "legacy.fleet.example"
                info.tcpPort = 8000
            }
            "fat" -> {
                info.defaultServerUrl = "fat-gov-api.platform.example"
                info.authServerUrl = "https://fat-api.platform.example/api"
                info.tcpServer = "fat.tcp.mobility.example"
                info.tcpPort = 8000
            }
            "uat" -> {
                info.defaultServerUrl = "uat-gov-api.platform.example"
                info.authServerUrl = "https://uat-api.platform.example/api"
                info.tcpServer = "uat.tcp.mobility.example"
                info.tcpPort = 8000
            }
            "vuat" -> {
                info.defaultServerUrl = "vuat-api.platform.example"
                info.authServerUrl = "https://vuat-api.platform.example/api"
                info.tcpServer = "vuat.tcp.mobility.example"
                info.tcpPort = 8000
            }
            else -> {
                info.defaultServerUrl = "gov-api.platform.example"
                info.authServerUrl = "https://api.platform.example/api"
                info.tcpServer = "tcp.mobility.example"
                info.tcpPort = 8000
            }
        }
        return info
    }
}
