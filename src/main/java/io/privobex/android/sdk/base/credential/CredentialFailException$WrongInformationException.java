/*
 * Deprecated rejection exception with no message, typed as an IllegalArgumentException.
 */
package io.privobex.android.sdk.base.credential;

@Deprecated
public class CredentialFailException$WrongInformationException extends IllegalArgumentException {
    public CredentialFailException$WrongInformationException() {
        super();
    }
}
