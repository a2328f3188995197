/*
 * Transport failure during validation; it can be caught as this type or as its deprecated base
 * type.
 */
package io.privobex.android.sdk.authentication.credential;

public class CredentialFailException$NetworkException extends io.privobex.android.sdk.base.credential.CredentialFailException$NetworkException {
    public CredentialFailException$NetworkException(Throwable t) {
        super(t);
    }
}
