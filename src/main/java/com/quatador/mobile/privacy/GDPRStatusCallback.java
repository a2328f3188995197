package com.quatador.mobile.privacy;

/** The result of {@link IPrivacyTrapsManager#isGDPR}. */
public interface GDPRStatusCallback {
    void success(boolean isGDPR);

    void failure(Exception e);
}
