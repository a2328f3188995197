package com.quatador.mobile.platform.phoenix.core;

/**
 * Hears how attesting the device ends: done, or an error code (-970 when the attestation service
 * failed, -971 when attestation is off for this build).
 */
public interface DeviceAttestationResponse {
    void onSuccess();

    void onError(int error);
}
