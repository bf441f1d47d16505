package com.ixrovel.music.paid

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.ixrovel.music.R
import com.velvodor.player.activity.PlayerBaseApplication
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks that a purchase's data was signed by the store with the app's licence key (RSA,
 * SHA1withRSA over the purchase JSON). The key is the base64 public key the store gives the
 * app's publisher, read from the string billing_public_key; without it no purchase verifies.
 */
object Security {
    private const val TAG = "BillingSecurity"

    @JvmStatic
    fun getPublicKey(): String =
        PlayerBaseApplication.getInstance()?.getString(R.string.billing_public_key) ?: ""

    @JvmStatic
    fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing data")
            return false
        }
        return try {
            verify(generatePublicKey(base64PublicKey), signedData, signature)
        } catch (e: Exception) {
            Log.w(TAG, "Purchase verification failed", e)
            false
        }
    }

    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
        return KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decodedKey))
    }

    private fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        val signatureBytes = Base64.decode(signature, Base64.DEFAULT)
        val verifier = Signature.getInstance("SHA1withRSA")
        verifier.initVerify(publicKey)
        verifier.update(signedData.toByteArray())
        return verifier.verify(signatureBytes)
    }
}
