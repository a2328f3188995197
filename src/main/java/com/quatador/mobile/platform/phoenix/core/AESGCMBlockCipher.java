package com.quatador.mobile.platform.phoenix.core;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.NoSuchPaddingException;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.GCMBlockCipher;

@Generated
public class AESGCMBlockCipher extends BufferedBlockCipher {

    private GCMBlockCipher cipher = new GCMBlockCipher(new AESEngine());

    public AESGCMBlockCipher()
            throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
        super(new AESEngine());
    }

    @Override
    public int doFinal(byte[] out, int outOff) throws InvalidCipherTextException {
        return cipher.doFinal(out, outOff);
    }

    @Override
    public int getOutputSize(int len) {
        return cipher.getOutputSize(len);
    }

    @Override
    public int getUpdateOutputSize(int len) {
        return cipher.getUpdateOutputSize(len);
    }

    @Override
    public void init(boolean forEncryption, CipherParameters params) {
        cipher.init(forEncryption, params);
    }

    @Override
    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        return cipher.processBytes(in, inOff, len, out, outOff);
    }

}
