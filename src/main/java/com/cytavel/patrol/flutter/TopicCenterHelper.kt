/*
 * Publishes network settings on named TypedStreams: constant request parameters, the environment
 * name, the API host joined with a path, and variable parameters carrying the user token. Each
 * method builds or fills a map and publishes it on its own stream. The maps passed to
 * putConstParams and putVarParams are changed in place before publishing.
 */
package com.cytavel.patrol.flutter

import app.environment.AppEnvironment
import topic.stream.TypedStreams
import com.cytavel.patrol.application.CytavelApp
import java.util.HashMap

object TopicCenterHelper {

    private val MConstParams = "const_params"

    private val MVarParams = "var_params"

    private val MUrl = "net_url"

    val KEY_NEED_ENCRYPT = "need_encrypt"
    val KEY_IS_RELEASE = "is_release"

    val KEY_URL_ENV="key_url_env"
    fun putConstParams(params: HashMap<String, String>) {
        val stream = TypedStreams.mapStream<String>(MConstParams)
        params["systemCode"] = "82"
        // need_encrypt is "0" only in fat and is_release is "1" only in pro; e.g. uat gives "1"
        // and "0".
        params[KEY_NEED_ENCRYPT] = if ("fat" == AppEnvironment.environment) "0" else "1"
        params[KEY_IS_RELEASE] = if ("pro" == AppEnvironment.environment) "1" else "0"
        stream.publish(params)
    }

    fun putEnv() {
        val stream=TypedStreams.stringStream(KEY_URL_ENV)
        stream.publish(AppEnvironment.environment)
    }

   fun putUrlParams(url:String) {
        val map = HashMap<String, String>()
        val anObject: Any? = when (AppEnvironment.environment) {
            "dev" -> "dev-gateway.service.example:433"
            "fat" -> "fat-new-patrol-api.service.example"
            "uat" -> "uat-new-patrol-api.service.example"
            "pro" -> "patrol-api.service.example"
            "vuat" -> "vuat-api.service.example"
            "devTest" -> "dev-gateway.service.example:433"
            else -> "patrol-api.service.example"
        }
       // The value is the host, the literal api_spilt, then url; an unknown environment falls back
       // to the pro host.
       map["api_spilt"] = anObject.toString()+"api_spilt"+url
       TypedStreams.mapStream<String>(MUrl).publish(map)
    }

    fun putVarParams(params: HashMap<String, String>) {
        val stream = TypedStreams.mapStream<String>(MVarParams)
        // A null token is published as an empty string.
        params["token"] = CytavelApp.currentUser().userToken ?: ""
        stream.publish(params)
    }
}
