package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.util.Base64
import com.quatador.mobile.network.core.Network

object DeviceAttestation {

    /**
     * Set on first use and kept for the life of the process. Later contexts do not change it.
     */
    private lateinit var deviceID: String

    @JvmStatic
    fun getDeviceIdInBase64(context: Context): String {
        if (!::deviceID.isInitialized) {
            deviceID = GlobalUtils.DeviceInfoUtils.getDeviceId(context.applicationContext).let {
                // NO_WRAP gives a single line with no trailing newline.
                Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP)
            }
        }
        return deviceID
    }

    /**
     * Triggers an attestation call that verifies that attestation information can be successfully retrieved from the device and is verifiable from the attestation server.
     * If the server responds with proper attestation, then the device is successfully attested.
     * If no network is available when calling this, onError will be called with the network-not-available error code (-971).
     * When the network is recovered, the developer has to explicitly call this function.
     * Phoenix does NOT automatically call this when network is available again.
     *
     * @param context The context
     * @param deviceAttestationResponse callback for attestation status.  This should be a weak reference to avoid leaks.
     */
    @JvmStatic
    fun invoke(context: Context, deviceAttestationResponse: DeviceAttestationResponse?) {
        // This precondition check only runs in debug builds that also set the
        // use_phoenix_integration_exception flag.
        if (GlobalUtils.BuildConfigWrapper.isDebug(context) && context.resources.getBoolean(com.quatador.mobile.platform.phoenix.attestation.R.bool.use_phoenix_integration_exception)) {
            PhoenixPreconditions.assertAttestationAPIKeyIncluded(context)
        }

        // With no network, no task is started and the callback, if any, gets -971.
        if (!Network.isNetworkAvailable(context)) {
            deviceAttestationResponse?.onError(-971)
            return
        }

        val deviceID = getDeviceIdInBase64(context)

        val attestDeviceTask = AttestDeviceTask(deviceAttestationResponse, deviceID)
        attestDeviceTask.execute(context)
    }
}
