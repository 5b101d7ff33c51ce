/*
 * Exposes one cipher object per release flag over a Flutter method channel, choosing decryption,
 * encryption or building signed parameters by the call's method name. Every call must carry a
 * "data" string and a "release" boolean. The ciphers read from the asset manager that registerWith
 * stores in the companion, so registration must finish before the first call arrives.
 */
package crypto.plugin

import android.content.res.AssetManager
import com.cytavel.library.encrypt.AesStringCipher
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

/**
 * 类说明：通过 Flutter 通道提供加解密与请求签名
 */
class CryptoPlugin : MethodChannel.MethodCallHandler {

    /**
     * Keyed by release.toString(), so it holds at most two ciphers, under "true" and "false". Each
     * is built on first use and then reused by every later call on this handler.
     */
    private var cryptors: MutableMap<String, AesStringCipher> = mutableMapOf<String, AesStringCipher>()

    private fun getCryptor(release: Boolean): AesStringCipher {
        return cryptors.getOrPut(release.toString()) {
            AesStringCipher(manager, release)
        }
    }

    /**
     * Sends the error reply as a side effect and returns the exception for the caller to throw,
     * which ends onMethodCall before any success reply.
     */
    private fun missingArgument(name: String, result: MethodChannel.Result): IllegalArgumentException {
        return IllegalArgumentException("no $name argument!").also {
            result.error(it.message, "Please set $name with not null!", null)
        }
    }

    private fun <T : Any> MethodCall.requireArgument(name: String, result: MethodChannel.Result): T {
        if (!hasArgument(name)) {
            throw missingArgument(name, result)
        }

        return argument<T>(name) ?: throw missingArgument(name, result)
    }

    private fun decrypt(data: String, release: Boolean, result: MethodChannel.Result) {
        result.success(getCryptor(release).transform(data))
    }

    private fun encrypt(data: String, release: Boolean, result: MethodChannel.Result) {
        result.success(getCryptor(release).encrypt(data))
    }

    private fun signRequest(data: String, release: Boolean, result: MethodChannel.Result) {
        result.success(getCryptor(release).buildSignedParams(data))
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Both arguments are checked before the method name. So a call with an unknown method and
        // no "data" gets the missing-argument error, not notImplemented.
        val data: String = call.requireArgument("data", result)
        val release: Boolean = call.requireArgument("release", result)
        when (call.method) {
            "decrypt" -> decrypt(data, release, result)
            "encrypt" -> encrypt(data, release, result)
            "signRequest" -> signRequest(data, release, result)
            else -> result.notImplemented()
        }
    }

    companion object Installer {

        private lateinit var manager: AssetManager

        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {
            MethodChannel(registrar.messenger(), "cytavel.com/hl_common_crypto")
                .setMethodCallHandler(CryptoPlugin())

            manager = registrar.activeContext().assets
        }
    }
}
