package com.quatador.mobile.platform.phoenix.core;

import org.bouncycastle.crypto.BasicAgreement;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.DerivationFunction;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KDFParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.BigIntegers;

import java.util.Arrays;

/**
 * ECIES with AES-GCM (the cofactor, variable IV, X9.63 SHA-256 form): the message is the sender's
 * ephemeral public point, then the AES-GCM cipher text with its tag. The shared secret of the
 * ephemeral point and the private key, with the point as shared info, derives the AES key and the
 * IV (ivLength bytes).
 */
@Generated
class IESEngineGCM {
    private final BasicAgreement agreement;
    private final DerivationFunction kdf;
    private final BufferedBlockCipher cipher;
    private ECPrivateKeyParameters privateKey;
    private int cipherKeySize;
    private int macSize;
    private int ivLength;

    IESEngineGCM(BasicAgreement agreement, DerivationFunction kdf, BufferedBlockCipher cipher) {
        this.agreement = agreement;
        this.kdf = kdf;
        this.cipher = cipher;
    }

    void init(ECPrivateKeyParameters privateKey, int cipherKeySizeBits, int macSizeBits, int ivLength) {
        this.privateKey = privateKey;
        this.cipherKeySize = cipherKeySizeBits / 8;
        this.macSize = macSizeBits;
        this.ivLength = ivLength;
    }

    byte[] decrypt(byte[] in, int inOff, int inLen) throws InvalidCipherTextException {
        ECDomainParameters domain = privateKey.getParameters();
        int pointLength = 1 + 2 * ((domain.getCurve().getFieldSize() + 7) / 8);
        if (inLen <= pointLength) {
            throw new InvalidCipherTextException("message too short");
        }
        byte[] ephemeral = Arrays.copyOfRange(in, inOff, inOff + pointLength);
        ECPublicKeyParameters ephemeralKey =
                new ECPublicKeyParameters(domain.getCurve().decodePoint(ephemeral), domain);
        agreement.init(privateKey);
        byte[] secret = BigIntegers.asUnsignedByteArray(agreement.getFieldSize(),
                agreement.calculateAgreement(ephemeralKey));

        byte[] keyAndIv = new byte[cipherKeySize + ivLength];
        kdf.init(new KDFParameters(secret, ephemeral));
        kdf.generateBytes(keyAndIv, 0, keyAndIv.length);

        cipher.init(false, new AEADParameters(new KeyParameter(keyAndIv, 0, cipherKeySize), macSize,
                Arrays.copyOfRange(keyAndIv, cipherKeySize, keyAndIv.length)));
        byte[] out = new byte[cipher.getOutputSize(inLen - pointLength)];
        int length = cipher.processBytes(in, inOff + pointLength, inLen - pointLength, out, 0);
        length += cipher.doFinal(out, length);
        return Arrays.copyOf(out, length);
    }
}
