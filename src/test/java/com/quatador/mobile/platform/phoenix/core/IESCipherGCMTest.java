/*
 * Tests that IESCipherGCM decrypts a message built the way the server builds one. encrypt() makes
 * an ephemeral P-256 key pair, agrees a secret by ECDH with the recipient's public key, and
 * derives 32 bytes with the ephemeral point as the derivation parameter. The first 16 bytes are
 * the AES key and the last 16 are the GCM IV, and the message is the 65-byte point followed by
 * ciphertext and tag. cipher() sets up the class under test for decryption with the recipient's
 * private key. One test checks a round trip, and the other checks that a changed byte fails
 * authentication.
 */
package com.quatador.mobile.platform.phoenix.core;

import static org.junit.Assert.assertEquals;

import org.bouncycastle.crypto.agreement.ECDHBasicAgreement;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.KDF2BytesGenerator;
import org.bouncycastle.crypto.params.KDFParameters;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.IESParameterSpec;
import org.bouncycastle.util.BigIntegers;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The partner sign-in code, encrypted by the server for the app's registration key (ECIES, AES-GCM). */
public class IESCipherGCMTest {
    /**
     * One provider object is passed to each lookup explicitly instead of being registered
     * globally.
     */
    private static final BouncyCastleProvider BC = new BouncyCastleProvider();

    private static KeyPair keyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", BC);
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        return generator.generateKeyPair();
    }

    private static byte[] point(ECPublicKey key) {
        // Each coordinate is left-padded to exactly 32 bytes, so a value with leading zero bytes
        // keeps the fixed offsets below.
        byte[] x = BigIntegers.asUnsignedByteArray(32, key.getW().getAffineX());
        byte[] y = BigIntegers.asUnsignedByteArray(32, key.getW().getAffineY());
        byte[] out = new byte[65];
        // The 0x04 prefix marks an uncompressed point: 1 + 32 + 32 = 65 bytes.
        out[0] = 4;
        System.arraycopy(x, 0, out, 1, 32);
        System.arraycopy(y, 0, out, 33, 32);
        return out;
    }

    /** What the server sends: ephemeral point, then AES-GCM of the text with key and IV from X9.63 SHA-256. */
    private static byte[] encrypt(KeyPair recipient, String text) throws Exception {
        KeyPair ephemeral = keyPair();
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH", BC);
        agreement.init(ephemeral.getPrivate());
        agreement.doPhase(recipient.getPublic(), true);
        byte[] point = point((ECPublicKey) ephemeral.getPublic());
        KDF2BytesGenerator kdf = new KDF2BytesGenerator(new SHA256Digest());
        // The point bytes feed the derivation, so the decrypting side must read the same 65 bytes
        // from the message front to derive the same key and IV.
        kdf.init(new KDFParameters(agreement.generateSecret(), point));
        byte[] keyAndIv = new byte[32];
        kdf.generateBytes(keyAndIv, 0, 32);
        Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
        // Bytes 0 to 15 are the AES-128 key and bytes 16 to 31 the 16-byte IV, with a 128-bit tag.
        gcm.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyAndIv, 0, 16, "AES"),
                new GCMParameterSpec(128, Arrays.copyOfRange(keyAndIv, 16, 32)));
        // The output is the ciphertext followed by the 16-byte tag: the 15-byte "partner-code-42"
        // gives 31 bytes, making a 96-byte message.
        byte[] body = gcm.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // copyOf extends the point to the full length with zeros, and the body is then copied in
        // after the point.
        byte[] message = Arrays.copyOf(point, point.length + body.length);
        System.arraycopy(body, 0, message, point.length, body.length);
        return message;
    }

    private static IESCipherGCM cipher(KeyPair recipient) throws Exception {
        IESCipherGCM cipher = new IESCipherGCM(new IESEngineGCM(new ECDHBasicAgreement(),
                new KDF2BytesGenerator(new SHA256Digest()), new AESGCMBlockCipher()), 16);
        // The nulls leave the derivation and encoding vectors and the nonce empty, and both key
        // sizes are 128 bits.
        cipher.engineInit(Cipher.DECRYPT_MODE, recipient.getPrivate(), new IESParameterSpec(null, null, 128, 128, null),
                new SecureRandom());
        return cipher;
    }

    @Test
    public void theServersMessageDecrypts() throws Exception {
        KeyPair recipient = keyPair();
        byte[] message = encrypt(recipient, "partner-code-42");
        assertEquals("partner-code-42",
                new String(cipher(recipient).engineDoFinal(message, 0, message.length), StandardCharsets.UTF_8));
    }

    @Test(expected = BadPaddingException.class)
    public void aChangedMessageFailsItsTag() throws Exception {
        KeyPair recipient = keyPair();
        byte[] message = encrypt(recipient, "partner-code-42");
        // Flipping the low bit of the last byte changes the tag, so the tag check fails during
        // doFinal.
        message[message.length - 1] ^= 1;
        cipher(recipient).engineDoFinal(message, 0, message.length);
    }
}
