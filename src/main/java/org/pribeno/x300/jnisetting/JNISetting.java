/*
 * Wraps native methods and exposes static helpers that turn native failures into empty strings.
 * doEncode puts a fixed prefix before the text, passes its bytes to the native setE and
 * Base64-encodes the output. doDecode Base64-decodes, runs the native setD, reads the result as
 * UTF-8 and drops as many leading characters as that prefix has. Each helper builds a fresh
 * instance per call. A missing native library raises UnsatisfiedLinkError, which the helpers
 * catch.
 */
package org.pribeno.x300.jnisetting;

import android.provider.Settings;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

import org.pribeno.sdk.BaseHttpManager;
import org.pribeno.util.MessageEncryptUtil;

public class JNISetting {
	public native byte[] setD(byte input[]);

	public native byte[] setE(byte input[]);

	public native String getA();
	public native String getP();
	public native String getH();
	public native String getJP();
	
	static public String doDecode(String str) {
		try {
			JNISetting jniSetting = new JNISetting();
			String decode = new String(
					jniSetting.setD(Base64.decode(str, Base64.DEFAULT)),
					"UTF-8");
			// If the decoded text is shorter than the prefix, substring throws, and the
			// RuntimeException handler below returns "".
			decode = decode.substring("juikerjuikerjuiker".length());
			return decode;
		}
		catch (UnsupportedEncodingException ue) {
			ue.printStackTrace();
			return "";
		}
		catch (RuntimeException e) {
			return "";
		}
		catch (UnsatisfiedLinkError ne) {
			return "";
		}
	}

	static public String doEncode(String src) {
		try {
			JNISetting jniSetting = new JNISetting();
			byte[] bs = jniSetting.setE(("juikerjuikerjuiker" + src)
					.getBytes());
			String result = Base64.encodeToString(bs, Base64.DEFAULT);
			return result;
		}
		catch (RuntimeException e) {
			return "";
		}
		catch (UnsatisfiedLinkError ne) {
			return "";
		}
	}

	/**
	 * Returns "" unless the native getA call succeeds; the other no-argument getters follow the
	 * same pattern.
	 */
	static public String getAuthorizationAccount() {
        String account = "";
		try {
			JNISetting jnisetting = new JNISetting();
			account = jnisetting.getA();
		}
		catch (RuntimeException e) {
		}
		catch (UnsatisfiedLinkError ne) {
		}
		return account;
	}
	/**
	 * These String overloads bypass the native code and decode the given text with
	 * MessageEncryptUtil.
	 */
	public static String getAuthorizationAccount(String str){
		return MessageEncryptUtil.messageDecode(str);
	}
	public static String getAuthorizationPassword(String str){
		return MessageEncryptUtil.messageDecode(str);
	}
	static public String getAuthorizationPassword() {
		String password = "";
		try {
			JNISetting jnisetting = new JNISetting();
			password = jnisetting.getP();
		}
		catch (RuntimeException e) {
		}
		catch (UnsatisfiedLinkError ne) {
		}
		return password;
	}
	static public String getHashNumber() {
		String jhashNumber = "";
		try {
			JNISetting jnisetting = new JNISetting();
			jhashNumber = jnisetting.getH();
		}
		catch (RuntimeException e) {
		}
		catch (UnsatisfiedLinkError ne) {
		}
		return jhashNumber;
	}
	static public String getJuikerPassword() {
		String juikerpassword = "";
		try {
			JNISetting jnisetting = new JNISetting();
			juikerpassword = jnisetting.getJP();
		}
		catch (RuntimeException e) {
		}
		catch (UnsatisfiedLinkError ne) {
		}
		return juikerpassword;
	}
	public static String getUniquePassword(){
		// BaseHttpManager.context must be set before this runs. The result is the native password
		// followed by the encoded device ANDROID_ID; if the native call fails, only the encoded
		// part remains.
		String seed = Settings.Secure.getString(BaseHttpManager.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String machineCode  = MessageEncryptUtil.messageEncode(seed);
		String uniquePassword = JNISetting.getJuikerPassword() + machineCode;
		return uniquePassword;
	}
}
