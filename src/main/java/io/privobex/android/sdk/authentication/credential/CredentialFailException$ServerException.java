/*
 * Validation response that is neither 2xx nor 4xx, carrying the status code through its deprecated
 * base type.
 */
package io.privobex.android.sdk.authentication.credential;

public class CredentialFailException$ServerException extends io.privobex.android.sdk.base.credential.CredentialFailException$ServerException {
    public CredentialFailException$ServerException(int code) {
        super(code);
    }
}
