package com.quatador.mobile.platform.phoenix.core;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil;
import org.bouncycastle.jce.spec.IESParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;

/** The cipher over {@link IESEngineGCM}: decrypts with an EC private key. */
@Generated
class IESCipherGCM {
    private final IESEngineGCM engine;
    private final int ivLength;

    IESCipherGCM(IESEngineGCM engine, int ivLength) {
        this.engine = engine;
        this.ivLength = ivLength;
    }

    void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (opmode != Cipher.DECRYPT_MODE || !(key instanceof PrivateKey)) {
            throw new InvalidKeyException("only decryption with a private key is supported");
        }
        if (!(params instanceof IESParameterSpec)) {
            throw new InvalidAlgorithmParameterException("IESParameterSpec expected");
        }
        IESParameterSpec spec = (IESParameterSpec) params;
        engine.init((ECPrivateKeyParameters) ECUtil.generatePrivateKeyParameter((PrivateKey) key),
                spec.getCipherKeySize(), spec.getMacKeySize(), ivLength);
    }

    byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) throws BadPaddingException {
        try {
            return engine.decrypt(input, inputOffset, inputLen);
        } catch (InvalidCipherTextException e) {
            throw new BadPaddingException(e.getMessage());
        }
    }
}
