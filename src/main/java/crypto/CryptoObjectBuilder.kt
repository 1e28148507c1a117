/*
 * Loads the key store and reuses the key named fingerprint_login, or creates it on first use. It
 * then initialises an AES/CBC/PKCS7 cipher for encryption with that key. Any key store or cipher
 * error from GeneralSecurityException or IOException ends in null.
 */
package crypto

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.biometric.BiometricPrompt
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * Builds the crypto object that the biometric prompt unlocks: an AES cipher over a key kept in the
 * Android key store that can be used only after the user authenticated. Null where the key store
 * can't give one; the prompt then authenticates without it.
 */
class CryptoObjectBuilder {

    fun build(): BiometricPrompt.CryptoObject? {
        return try {
            val keyStore = KeyStore.getInstance(KEY_STORE)
            // The Android key store has no file or password, but it still needs load(null) before
            // use.
            keyStore.load(null)
            // A missing alias gives null, which leads to creation, and the new key stays under
            // that alias for later builds.
            val key = keyStore.getKey(KEY_NAME, null) as SecretKey? ?: createKey()
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // With authentication required, init succeeds but the cipher can't encrypt until the
            // prompt unlocks it. A key invalidated by new biometric enrolments throws here and
            // gives null.
            cipher.init(Cipher.ENCRYPT_MODE, key)
            BiometricPrompt.CryptoObject(cipher)
        } catch (e: GeneralSecurityException) {
            null
        } catch (e: IOException) {
            null
        }
    }

    private fun createKey(): SecretKey {
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE)
        // The key allows both directions, though this class only encrypts. Its block mode and
        // padding must match TRANSFORMATION or init fails.
        generator.init(
            KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setUserAuthenticationRequired(true)
                .build()
        )
        return generator.generateKey()
    }

    companion object {
        private const val KEY_STORE = "AndroidKeyStore"
        private const val KEY_NAME = "fingerprint_login"
        private const val TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/" +
                KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7
    }
}
