// Stand-in for the YouTube Android Player API (a jar that no registry serves). The player service is not here:
// every initialization reports SERVICE_MISSING, so callers take their own fallback (the YouTube app).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, INTERNAL_ERROR, UNKNOWN_ERROR, SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED, SERVICE_DISABLED,
    SERVICE_INVALID, ERROR_CONNECTING_TO_SERVICE, CLIENT_LIBRARY_UPDATE_REQUIRED, NETWORK_ERROR, DEVELOPER_KEY_INVALID,
    INVALID_APPLICATION_SIGNATURE;

    /** Whether the user can fix the problem (by installing or updating the YouTube app). */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING || this == SERVICE_VERSION_UPDATE_REQUIRED || this == SERVICE_DISABLED;
    }
}
