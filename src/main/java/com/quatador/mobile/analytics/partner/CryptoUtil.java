package com.quatador.mobile.analytics.partner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import com.yahoo.mobile.client.share.logging.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

  /** Log tag */
  private final static String logTag = "CryptoUtil";

  /* Hex digits used for converting bytes to a hex string */
  private final static char[] hexDigits = {
      '0', '1', '2', '3', '4', '5', '6', '7',
      '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
  };

  /** AES cipher for encrypting */
  private Cipher encryptCipher;

  /** AES cipher for decrypting */
  private Cipher decryptCipher;

  /**
   * @param ctx Context used to read the Android ID, which serves as the encryption key.
   */
  @SuppressLint("GetInstance")
  public CryptoUtil(Context ctx) {
    String id = Settings.Secure.getString(ctx.getContentResolver(),
        Settings.Secure.ANDROID_ID);
    // The Android ID is doubled before being read as hex. Example: a 16-character ID gives 32 hex
    // characters, which is 16 bytes, an AES-128 key.
    byte[] encryptionString = hexToBytes(id + id);
    SecretKeySpec encryptionKey = new SecretKeySpec(encryptionString, "AES");
    // If setup fails, the ciphers stay null. encrypt and decrypt then fall into their catch blocks
    // and return their input.
    try {
      // Use AES to encrypt the tokens
      encryptCipher = Cipher.getInstance("AES");
      encryptCipher.init(Cipher.ENCRYPT_MODE, encryptionKey, encryptCipher.getParameters());
      // Use AES to decrypt the tokens
      decryptCipher = Cipher.getInstance("AES");
      decryptCipher.init(Cipher.DECRYPT_MODE, encryptionKey);
    } catch (Exception e) {
      Log.w(logTag, "Can not create the encryption objects");
    }
  }

  /**
   * Converts a hex string to byte array.
   *
   * @param text text to be converted to bytes
   * @return byte array representation of the hexText
   */
  private byte[] hexToBytes(String text) {
    // Each byte takes two characters, high nibble first, so an odd trailing character is ignored.
    byte[] binary = new byte[text.length() >> 1];
    int b = 0;
    for (int i = 0; i < binary.length; i++) {
      binary[i] = (byte)((hexCharToValue(text.charAt(b++)) << 4) |
          hexCharToValue(text.charAt(b++)));
    }
    return binary;
  }

  /**
   * Converts byte array to hex string.
   *
   * @param bytes array to be converted to string
   * @param off offset into the bytes array
   * @param len number of bytes in array to be converted
   * @return hex string representation of bytes array
   */
  private String bytesToHex(byte[] bytes, int off, int len) {
    // Two characters per byte, lowercase. Example: 0x3F becomes "3f".
    char[] hexChars = new char[(len) * 2];
    int p = 0;
    for (int j = off, n = off + len; j < n; j++) {
      int v = (bytes[j]) & 0xFF;
      hexChars[p++] = hexDigits[v >> 4 & 0xF];
      hexChars[p++] = hexDigits[v & 0xF];
    }
    return new String(hexChars);
  }

  /**
   * Decrypts the text from the encrypted string created by encrypt
   * @param encryptedText The encrypted result from encrypt
   * @return The input string
   */
  public String decrypt(String encryptedText) {
    try {
      byte[] bytes = decryptCipher.doFinal(hexToBytes(encryptedText));
      return new String(bytes, "UTF-8");
    } catch (Exception e) {
      Log.w(logTag, "Can not decrypt the data");
    }
    // On any failure the input is returned as is, so callers cannot tell decrypted text from raw
    // input.
    return encryptedText;
  }

  /**
   * Encrypt the text from the input string.
   * @param text the text to be encrypted
   * @return The encrypted string
   */
  public String encrypt(String text) {
    try {
      byte[] bytes = encryptCipher.doFinal(text.getBytes(("UTF-8")));
      return bytesToHex(bytes, 0, bytes.length);
    } catch (Exception e) {
      Log.w(logTag, "Can not encrypt the data");
    }
    // On any failure the plain input is returned as is.
    return text;
  }

  /**
   * converts a hex char from String to corresponding  byte
   * @param ch Hex char to be converted
   *
   * @return the converted byte values of ch
   */
  private int hexCharToValue(int ch) {
    if (ch >= '0' && ch <= '9') {
      return ch - '0';
    } else if (ch >= 'a' && ch <= 'f') {
      return ch - 'a' + 10;
    } else if (ch >= 'A' && ch <= 'F') {
      return ch - 'A' + 10;
    } else {
      // Characters outside 0-9, a-f and A-F give -1.
      return -1;
    }
  }

}
