/*
 * Generates AES keys inside the Android Keystore under one alias fixed at construction, and asks
 * for StrongBox backing when the device reports that hardware.
 */
package app.storage

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/** Provides access to a secret AES Key stored in Android Keystore */
internal class KeystoreAesKeys(context: Context, private val keyAlias: String) {
    /**
     * False below API 28. Otherwise true only if the device declares the StrongBox keystore
     * feature.
     */
    private val strongBox: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) context.packageManager.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE) else false

    private val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore").apply {
        load(null)
    }

    fun createKey(): SecretKey {
        // The key may only encrypt and decrypt, with CBC mode, PKCS7 padding and a 256-bit size,
        // so any cipher using it must match these settings.
        val specBuilder = KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            .setKeySize(256)
        // setIsStrongBoxBacked exists only from API 28, which is why the version guard is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) specBuilder.setIsStrongBoxBacked(strongBox)
        val spec = specBuilder.build()
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        generator.init(spec)
        return generator.generateKey()
    }
}
