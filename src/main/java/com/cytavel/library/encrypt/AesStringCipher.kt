/*
 * Converts strings to Base64 AES-CBC ciphertext and back, using keys returned by the native
 * functions of l. It also signs request data with HMAC through HmacSigner. encrypt and transform
 * each fetch a fresh key, use its bytes as both the AES key and the IV, and return an empty string
 * on any failure. buildSignedParams appends a timestamp and a random nonce to the text before
 * signing it.
 */
package com.cytavel.library.encrypt

import android.content.res.AssetManager
import android.util.Base64
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesStringCipher(assetManager: AssetManager, private val reverseMode: Boolean)
    : EncryptionConfig, EncryptedPayload {

    private val hmacSigner = HmacSigner(assetManager)

    /**
     * The key bytes also serve as the IV, so a usable key is 16 bytes long. A key of invalid AES
     * length is caught and returns an empty array, while a 24- or 32-byte key fails the IV length
     * check and throws up to encrypt's handler.
     */
    private fun aesEncrypt(data: String, key: String): ByteArray {
        return try {
            val keySpec = SecretKeySpec(key.toByteArray(), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, IvParameterSpec(key.toByteArray()))
            cipher.doFinal(data.toByteArray())
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            "".toByteArray()
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
            "".toByteArray()
        }
    }

    /**
     * Ciphertext that fails the padding or block-size checks throws out of here and is caught by
     * transform, which returns an empty string.
     */
    private fun aesDecrypt(bs: ByteArray, s: String): ByteArray {
        return try {
            val keySpec = SecretKeySpec(s.toByteArray(), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(s.toByteArray()))
            cipher.doFinal(bs)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            "".toByteArray()
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
            "".toByteArray()
        }
    }

    // 解密：Base64 解码后做 AES 解密
    override fun transform(src: String): String {
        try {
            val decrypted = Base64.decode(src, Base64.DEFAULT)
            // Both transform and encrypt pass 1 when reverseMode is false and 0 when it is true.
            val key = l.d(
                "".toByteArray(),
                if (!reverseMode) 1 else 0
            )
            return String(aesDecrypt(decrypted, String(key)))
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    override fun encrypt(src: String): String {
        try {
            val key = l.m(
                "".toByteArray(),
                if (reverseMode) 0 else 1
            )
            val encrypted = aesEncrypt(src, String(key))
            // Base64.DEFAULT inserts line breaks, so the result ends with a newline.
            return Base64.encodeToString(encrypted, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    override fun sign(string: String): String {
        try {
            return hmacSigner.transform(string)
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * The signature covers the string, then the timestamp, then the nonce, with no separator: for
     * "q", time 1000 and nonce "x", the signed text is "q1000x".
     */
    fun buildSignedParams(string: String): Map<String, String> {
        val time = System.currentTimeMillis()
        val nonce = UUID.randomUUID().toString()
        val params = HashMap<String, String>()
        params["chaos"] = "true"
        params["timestamp"] = time.toString()
        params["nonce"] = nonce
        params["signature"] = sign(string + time + nonce)
        return params
    }
}
