package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.os.Build
import android.util.Base64

import androidx.annotation.RequiresApi

import com.google.gson.JsonObject

import java.io.IOException
import java.math.BigInteger
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.Signature
import java.security.SignatureException
import java.security.cert.CertificateException
import java.security.interfaces.ECPublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher

import org.bouncycastle.crypto.agreement.ECDHBasicAgreement
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.generators.KDF2BytesGenerator
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.jce.spec.IESParameterSpec

/**
 * Android KeyStore utilities for API 23 and above.
 */
@RequiresApi(Build.VERSION_CODES.M)
object KeyStoreUtils {
    private const val KEY_NAME = "dcrKey"
    /**
     * DCR Key pair is currently generated
     * by bouncy castle and stored as a
     * string in encrypted shared preferences.
     */
    private const val KEY_PUBLIC_NAME = "dcrPublicKey"
    private const val KEY_PRIVATE_NAME = "dcrPrivateKey"
    /**
     * secp256r1 is the curve JWK names "P-256". generateJwkFromPublicKey derives "P-256" from its
     * 256-bit field.
     */
    private const val ELLIPTIC_CURVE_PARAMETER_SPEC = "secp256r1"

    /**
     * Runs once, on first use of this object. It replaces any registered "BC" provider with the
     * bundled BouncyCastleProvider, so every getInstance(..., "BC") below resolves to it.
     */
    init {
        Security.removeProvider("BC")
        Security.insertProviderAt(BouncyCastleProvider(), 0)
    }

    /**
     * Generates DCR private/public key pair and returns the public key part.
     *
     * It utilizes BouncyCastle library using elliptic curve specified by ELLIPTIC_CURVE_PARAMETER_SPEC.
     * The encoded public and private keys are saved in EncryptedSharedPreferences.
     */
    @JvmStatic
    @Throws(NoSuchProviderException::class, NoSuchAlgorithmException::class, InvalidAlgorithmParameterException::class,
            InvalidKeyException::class, IOException::class, GeneralSecurityException::class)
    fun generateDCRKeyPair(context: Context): PublicKey {
        // The pair is made in software by BC, not inside AndroidKeyStore. The private key then
        // lives only in the encrypted preferences.
        val keyPairGenerator = KeyPairGenerator.getInstance("EC", "BC")

        val parameterSpec = java.security.spec.ECGenParameterSpec(ELLIPTIC_CURVE_PARAMETER_SPEC)
        keyPairGenerator.initialize(parameterSpec)

        val keyPair = keyPairGenerator.generateKeyPair()

        // With URL_SAFE alone, padding and line breaks are kept. getDcrKeyPair decodes with the
        // same flag, so both sides must change together.
        val publicKeyEncodedString = String(Base64.encode(keyPair.public.encoded, Base64.URL_SAFE))
        val privateKeyEncodedString = String(Base64.encode(keyPair.private.encoded, Base64.URL_SAFE))
        // Overwrites any earlier pair. Data encrypted or signed with the old key can no longer be
        // decrypted or verified against the new one. apply() writes to disk asynchronously.
        val edit = EncryptedSharedPreferencesImpl.getEncryptedSharedPreferences(context).edit()
        edit.putString(KEY_PUBLIC_NAME, publicKeyEncodedString)
        edit.putString(KEY_PRIVATE_NAME, privateKeyEncodedString)
        edit.apply()

        val signature = Signature.getInstance("SHA256withECDSA")
        signature.initSign(keyPair.private)

        return keyPair.public
    }

    /**
     * Generates JWK object from ECPublicKey
     */
    @JvmStatic
    fun generateJwkFromPublicKey(publicKey: PublicKey): JsonObject {
        val jwk = JsonObject()
        // For the BC EC key, algorithm gives "EC".
        jwk.addProperty("kty", publicKey.algorithm)
        jwk.addProperty("use", "sig")
        val ecPublicKey = publicKey as ECPublicKey

        jwk.addProperty("crv", "P-" + ecPublicKey.params.curve.field.fieldSize)

        // Each coordinate is written as a fixed-length big-endian byte array the size of the field.
        val coordinateLength = (ecPublicKey.params.curve.field.fieldSize + 7) / 8
        val x: String = Base64.encodeToString(toFixedLength(ecPublicKey.w.affineX, coordinateLength),
        Base64.URL_SAFE)
        // trim() drops the trailing newline added by Base64. "=" padding stays.
        jwk.addProperty("x", x.trim())

        val y: String = Base64.encodeToString(toFixedLength(ecPublicKey.w.affineY, coordinateLength),
        Base64.URL_SAFE)
        jwk.addProperty("y", y.trim())

        return jwk
    }

    private fun toFixedLength(value: BigInteger, length: Int): ByteArray {
        val bytes = value.toByteArray()
        if (bytes.size == length) return bytes
        val out = ByteArray(length)
        val copy = minOf(bytes.size, length)
        System.arraycopy(bytes, bytes.size - copy, out, length - copy, copy)
        return out
    }

    /**
     * Read public and private key part from Android KeyStore if present or
     * if we have previously generated from EncryptedSharedPreferences using BouncyCastle library.
     *
     * @returns KeyPair that contains public/private Key if present.
     * Otherwise, null is returned.
     */
    @JvmStatic
    @Throws(IOException::class, GeneralSecurityException::class)
    fun getDcrKeyPair(context: Context): KeyPair? {
        val encodedSharedPreferences = EncryptedSharedPreferencesImpl.getEncryptedSharedPreferences(context)

        val decodedPublicKeyEncodedString = encodedSharedPreferences.getString(KEY_PUBLIC_NAME, null)
        val decodedPrivateKeyEncodedString = encodedSharedPreferences.getString(KEY_PRIVATE_NAME, null)

        val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)

        // Use these keys generated by BC if available.
        if (decodedPublicKeyEncodedString != null && decodedPublicKeyEncodedString.isNotBlank() &&
                decodedPrivateKeyEncodedString != null && decodedPrivateKeyEncodedString.isNotBlank()) {
            val keyFactory: KeyFactory = KeyFactory.getInstance("EC", "BC")

            val ecPublicKeySpec = X509EncodedKeySpec(Base64.decode(decodedPublicKeyEncodedString, Base64.URL_SAFE))
            val publicKey = keyFactory.generatePublic(ecPublicKeySpec)

            val pkcs8EncodedKeySpec = PKCS8EncodedKeySpec(Base64.decode(decodedPrivateKeyEncodedString, Base64.URL_SAFE))
            val privateKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec)

            return KeyPair(publicKey, privateKey)
        }

        // Fallback key under KEY_NAME, read with no password.
        if (keyStore.isKeyEntry(KEY_NAME)) {
            val privateKey = keyStore.getKey(KEY_NAME, null) as PrivateKey
            val publicKey = keyStore.getCertificate(KEY_NAME).publicKey

            return KeyPair(publicKey, privateKey)
        } else {
            return null
        }
    }

    @JvmStatic
    @Throws(IOException::class, GeneralSecurityException::class)
    fun isDcrKeyPairAvailable(context: Context): Boolean {
        val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        // True if either source holds a key, so callers may still get null from getDcrKeyPair.
        return isBouncyCastleDcrKeyPairAvailable(context) || keyStore.isKeyEntry(KEY_NAME)
    }

    @JvmStatic
    @Throws(IOException::class, GeneralSecurityException::class)
    fun isBouncyCastleDcrKeyPairAvailable(context: Context): Boolean {
        val encodedSharedPreferences = EncryptedSharedPreferencesImpl.getEncryptedSharedPreferences(context)

        val decodedPublicKeyEncodedString = encodedSharedPreferences.getString(KEY_PUBLIC_NAME, null)
        val decodedPrivateKeyEncodedString = encodedSharedPreferences.getString(KEY_PRIVATE_NAME, null)

        // Unlike getDcrKeyPair, blank strings count as present here. With blank values and no
        // keystore entry, encrypt and decrypt return "".
        return decodedPublicKeyEncodedString != null &&
                decodedPrivateKeyEncodedString != null
    }

    /**
     * Encrypts data as string object using DCR public key with Cipher object
     * if available.
     * If key pair is not available, return data as is,
     * if it cannot be read, returns empty string "".
     * Returns data encrypted as string.
     */
    @JvmStatic
    @Throws(IOException::class, GeneralSecurityException::class)
    fun encrypt(context: Context, data: String): String {
        // Without a key, plaintext comes back unchanged. The result alone does not show whether it
        // was encrypted.
        if (!isDcrKeyPairAvailable(context)) {
            return data
        }
        val dcrKeyPair: KeyPair? = getDcrKeyPair(context)
        return if (dcrKeyPair != null) {
            val publicKey: Key = dcrKeyPair.public
            // The transformation is just the key's algorithm name, so the provider picks the
            // scheme for that key type.
            val cipher: Cipher = Cipher.getInstance(publicKey.algorithm)
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            // Kotlin encodes with UTF-8, matching the UTF-8 decoding in decrypt.
            val bytes: ByteArray = cipher.doFinal(data.toByteArray())
            // Uses Base64.DEFAULT, unlike the URL_SAFE used elsewhere. decrypt decodes with
            // DEFAULT to match.
            Base64.encodeToString(bytes, Base64.DEFAULT)
        } else {
            ""
        }
    }

    /**
     * Decodes data as string object using DCR private key with Cipher object
     * if available.
     * If key pair is not available, return data as is.
     * If it cannot be read, returns empty string "".
     */
    @JvmStatic
    @Throws(IOException::class, GeneralSecurityException::class)
    fun decrypt(context: Context, data: String): String {
        if (!isDcrKeyPairAvailable(context)) {
            return data
        }
        val dcrKeyPair: KeyPair? = getDcrKeyPair(context)
        if (dcrKeyPair == null) { return "" }

        val privateKey: Key = dcrKeyPair.private
        val cipher: Cipher = Cipher.getInstance(privateKey.algorithm)
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        return String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8)
    }

    /**
     * Decodes data as string object using DCR private key with an ECIES cipher
     * (ECDH agreement, KDF2 with SHA-256, AES-GCM) if available.
     * Note that DCR private key is currently generated using Bouncy Castle.
     * If key pair is not available, return data as is.
     * If it cannot be read, returns empty string "".
     */
    @JvmStatic
    @Throws(IOException::class, GeneralSecurityException::class)
    fun decryptWithECIESEncryptionCofactorVariableIVX963SHA256AESGCM(context: Context, data: String): String {
        // Checks only the BC pair. With only an AndroidKeyStore key, data is returned undecrypted.
        if (!isBouncyCastleDcrKeyPairAvailable(context)) {
            return data
        }

        val dcrKeyPair: KeyPair? = getDcrKeyPair(context)
        if (dcrKeyPair == null) { return "" }

        val privateKey: PrivateKey = dcrKeyPair.private
        // Input must be URL-safe Base64. Standard "+" and "/" characters fail to decode.
        val cipherText = Base64.decode(data, Base64.URL_SAFE)

        // No derivation or encoding vectors, 128-bit MAC and 128-bit cipher key, no fixed nonce.
        // The sender must use the same sizes.
        val ieSes = IESParameterSpec(null, null, 128, 128, null)
        val iesCipher = IESCipherGCM(IESEngineGCM(
                ECDHBasicAgreement(),
                KDF2BytesGenerator(SHA256Digest()),
                AESGCMBlockCipher()), 16)

        iesCipher.engineInit(Cipher.DECRYPT_MODE, privateKey, ieSes, SecureRandom())
        val clearText = iesCipher.engineDoFinal(cipherText, 0, cipherText.size)
        // Kotlin's String(ByteArray) decodes as UTF-8.
        return String(clearText)
    }

    /**
     * Signs [input] with the DCR private key using SHA256withECDSA.
     *
     * @param context
     * @return URL-safe Base64 encoded signature, or empty string if no key pair is available
     */
    @JvmStatic
    @Throws(KeyStoreException::class, CertificateException::class, NoSuchAlgorithmException::class, IOException::class,
            SignatureException::class, InvalidKeyException::class, GeneralSecurityException::class)
    fun sign(context: Context, input: String): String {
        // An empty string means no key. It never means an empty signature.
        if (!isDcrKeyPairAvailable(context)) {
            return ""
        }

        val dcrKeyPair = getDcrKeyPair(context)
        if (dcrKeyPair != null) {
            val privateKey: PrivateKey = dcrKeyPair.private
            // Verifiers must hash these same UTF-8 bytes.
            val inputBytes: ByteArray = input.toByteArray(Charset.forName("UTF8"))
            val signature: Signature = Signature.getInstance("SHA256withECDSA")
            signature.initSign(privateKey)
            signature.update(inputBytes)
            val signatureData = signature.sign()
            // The JCA ECDSA signature is DER-encoded. trim() removes Base64's trailing newline but
            // keeps "=" padding.
            return Base64.encodeToString(signatureData, Base64.URL_SAFE).trim()
        }
        return ""
    }

}
