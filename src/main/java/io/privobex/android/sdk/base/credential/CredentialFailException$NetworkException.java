/*
 * Deprecated transport-failure exception that keeps the underlying cause and is an IOException.
 */
package io.privobex.android.sdk.base.credential;

import java.io.IOException;

@Deprecated
public class CredentialFailException$NetworkException extends IOException {
    public CredentialFailException$NetworkException(Throwable t) {
        super(t);
    }
}
