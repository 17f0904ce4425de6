/*
 * Has two independent parts. init hashes the signing certificate. alienCry and alienDecry form a
 * pair that must get the same a and b, because key derives the AES key from them on each call.
 * Output is a 16-byte IV followed by the cipher text, and alienDecry splits its input the same
 * way.
 */
package com.module.aliencry

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The backend protocol's own encoding: AES/CBC/PKCS5Padding under a key derived from the project
 * key material and the two ints. The random IV goes before the cipher text, so encrypting the same
 * data twice gives different bytes.
 */
object AlienCry {
    private const val KEY_MATERIAL = "aliencry/protocol/v1"
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_SIZE = 16
    private val random = SecureRandom()

    /**
     * The app's signing identity: hex SHA-256 of the first signing certificate, or "" when the
     * platform gives none.
     */
    fun init(context: Context): String {
        val signers = try {
            val pm = context.packageManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo?.apkContentsSigners
            } else {
                @Suppress("DEPRECATION")
                pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
            }
        } catch (e: Exception) {
            null
        }
        // A null signingInfo, an empty signer array and a failed lookup all end in the empty
        // string.
        val first = signers?.firstOrNull() ?: return ""
        // SHA-256 gives 32 bytes and %02x prints each byte as two lowercase hex digits, so the
        // result is always 64 characters.
        return MessageDigest.getInstance("SHA-256").digest(first.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

    fun alienCry(data: ByteArray, a: Int, b: Int): ByteArray {
        val iv = ByteArray(IV_SIZE)
        random.nextBytes(iv)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key(a, b), IvParameterSpec(iv))
        // PKCS5 padding rounds up to the next multiple of 16. So 20 bytes of data give 32 bytes of
        // cipher text and 48 in all, and empty data still gives one block, 32 in all.
        return iv + cipher.doFinal(data)
    }

    /**
     * Reverses alienCry made with the same two ints. Anything else throws an IOException, which
     * the interceptor catches.
     */
    fun alienDecry(data: ByteArray, a: Int, b: Int): ByteArray {
        // Input of 16 bytes or fewer cannot hold an IV plus a block, so it is refused before the
        // cipher runs.
        if (data.size <= IV_SIZE) throw IOException("cipher text too short: ${data.size} bytes")
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, key(a, b), IvParameterSpec(data, 0, IV_SIZE))
            cipher.doFinal(data, IV_SIZE, data.size - IV_SIZE)
        } catch (e: GeneralSecurityException) {
            throw IOException("cannot decrypt", e)
        }
    }

    private fun key(a: Int, b: Int): SecretKeySpec {
        // For a = 3 and b = 7 the hashed text is aliencry/protocol/v1:3:7, and the 32-byte digest
        // makes this an AES-256 key.
        val digest = MessageDigest.getInstance("SHA-256").digest("$KEY_MATERIAL:$a:$b".encodeToByteArray())
        return SecretKeySpec(digest, "AES")
    }
}
