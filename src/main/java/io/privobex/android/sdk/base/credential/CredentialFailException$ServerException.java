/*
 * Deprecated server-failure exception whose message is the HTTP status code, for example "503".
 */
package io.privobex.android.sdk.base.credential;

@Deprecated
public class CredentialFailException$ServerException extends Exception {
    public CredentialFailException$ServerException(int code) {
        super(Integer.toString(code));
    }
}
