/*
 * Encrypts text with DES in ECB mode under a key built from the key string's bytes and writes the
 * result as lowercase hex, two characters per byte, so it can stand as a file name.
 */
package com.talrobex.superlock.util

import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

/**
 * v1隐藏文件名的DES加解密，密文用十六进制表示以便作为文件名
 */
object RDes {

    private fun cipher(mode: Int, key: String): Cipher {
        val secretKey = SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(key.toByteArray()))
        return Cipher.getInstance("DES/ECB/PKCS5Padding").apply { init(mode, secretKey) }
    }

    @JvmStatic
    fun encrypt(data: String, key: String): String =
        cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * 不是本类加密的文本原样返回
     */
    @JvmStatic
    fun decrypt(encodeStr: String, key: String): String = runCatching {
        // Odd-length or non-hex text throws here, and so does a wrong key, so decrypt hands back
        // its input unchanged.
        val bytes = encodeStr.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        String(cipher(Cipher.DECRYPT_MODE, key).doFinal(bytes))
    }.getOrDefault(encodeStr)
}
