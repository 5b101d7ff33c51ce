/*
 * Produces a lowercase hex HMAC-SHA1 of a string, keyed by the bytes that l.s returns for the
 * asset manager. The key is fetched again on every call.
 */
package com.cytavel.library.encrypt

import android.content.res.AssetManager
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class HmacSigner(
    private val assetManager: AssetManager
) : EncryptionConfig {
    /**
     * If the Mac cannot be created or keyed, this returns an empty array, which toHex turns into
     * an empty string.
     */
    private fun hmacSha1(data: String, key: String): ByteArray {
        return try {
            val signingKey = SecretKeySpec(key.toByteArray(), "HmacSHA1")
            val mac = Mac.getInstance("HmacSHA1")
            mac.init(signingKey)
            mac.doFinal(data.toByteArray())
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            "".toByteArray()
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
            "".toByteArray()
        }
    }

    private fun toHex(bs: ByteArray): String {
        val builder = StringBuilder()
        for (b in bs) {
            // Masking with 0xff turns negative bytes positive, and single-digit results get a
            // leading zero: byte -1 gives "ff" and byte 10 gives "0a", so the 20 SHA-1 bytes
            // become 40 characters.
            val s = Integer.toHexString(0xff and b.toInt())
            if (s.length < 2) {
                builder.append(0)
            }
            builder.append(s)
        }
        return builder.toString()
    }

    // signature:
    // 签名使用HmacSHA1，key 由 native 方法根据 AssetManager 获取，结果转为十六进制字符串
    override fun transform(string: String): String {
        val insideKey = l.s(
            "".toByteArray(),
            assetManager
        )
        // 生成签名
        return toHex(hmacSha1(string, String(insideKey)))
    }
}
