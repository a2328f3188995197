/*
 * Validation rejected with a 4xx status; it can also be caught as the deprecated base type or as
 * IllegalArgumentException.
 */
package io.privobex.android.sdk.authentication.credential;

public class CredentialFailException$WrongInformationException extends io.privobex.android.sdk.base.credential.CredentialFailException$WrongInformationException {
    public CredentialFailException$WrongInformationException() {
        super();
    }
}
