package com.quatador.mobile.platform.phoenix.core;

/**
 * Receives whether an account falls under GDPR, or the failure.
 */
public interface AccountGDPRStatusCallback {
    void success(boolean isGDPR);

    void failure(Exception e);
}
