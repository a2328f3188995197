package com.quatador.mobile.shadowfax;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.core.app.NotificationManagerCompat;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of a Runnable task that will perform a remote registration request to the NotificationBackend.
 * The interaction with the backend is done by making a REST API call via ShadowfaxNetworkAPI.
 */

class RegisterRequestRunnable implements Runnable {
    private Context mAppContext;
    private Uri mEndpoint;
    private RegisterRequest mRequest;
    private IRequestCallback mCallback;
    private boolean mIsForcedRegistrationRequest;
    private String mPushToken;
    private NotificationBackendStateManager mNotificationBackendStateManager;
    private String mServiceType;

    RegisterRequestRunnable(@NonNull Context appContext,
                            @NonNull Uri endpoint,
                            @NonNull RegisterRequest request,
                            @NonNull String pushToken,
                            boolean forceRegistrationRequest,
                            @NonNull IRequestCallback callback,
                            @NonNull NotificationBackendStateManager notificationBackendStateManager,
                            @NonNull String serviceType) {
        mAppContext = appContext;
        mEndpoint = endpoint;
        mRequest = request;
        mCallback = callback;
        mIsForcedRegistrationRequest = forceRegistrationRequest;
        mPushToken = pushToken;
        mNotificationBackendStateManager = notificationBackendStateManager;
        mServiceType = serviceType;
    }

    /**
     * Helper function indicating the identifiers registered with the NotificationBackend are different from the current ones
     * @param currentIdentifiers the current device identifiers.
     * @param lastHashedRegisteredIdentifiers the last registered hashed device identifiers.
     * @return true if the last hashed registered identifiers and the current identifiers are different.
     */
    private boolean areIdentifiersChanged(String currentIdentifiers, String lastHashedRegisteredIdentifiers) {
        return !(ShadowfaxUtil.computeFNV1A(currentIdentifiers).equals(lastHashedRegisteredIdentifiers));
    }

    /**
     * Makes a registration REST request to the Shadowfax NotificationBackend endpoint. If the NotificationBackend responds successfully, the
     * corresponding Registration ID will be saved; otherwise, we notify the caller of the error.
     * @param params HTTP headers to be sent with the registration request.
     * @param data the device identifiers and other parameters to send to the NotificationBackend.
     */
    @WorkerThread
    private void makeRegistrationRequest(Map<String, String> params, String data) {
        HashMap<String, String> eventParams = new HashMap<>();

        Uri.Builder urlBuilder = mEndpoint.buildUpon();
        urlBuilder.appendEncodedPath(mAppContext.getString(R.string.registration_path));
        String url = urlBuilder.toString();
        long startTime = SystemClock.elapsedRealtime();
        try {
            String response = ShadowfaxNetworkAPI.getInstance().executeJSONPost(mAppContext, url, params, data);
            ResponseData.RegistrationResponse registrationResponse =
                    ShadowfaxUtil.getGson().fromJson(response, ResponseData.RegistrationResponse.class);

            String registrationId = registrationResponse != null ? registrationResponse.registrationId : null;

            if (registrationId != null && registrationId.trim().length() != 0) {
                String hashedRegisteredIdentifiers = ShadowfaxUtil.computeFNV1A(data);
                ShadowfaxCache.saveHashedRegisteredIdentifiers(mAppContext, mEndpoint, hashedRegisteredIdentifiers);
                ShadowfaxCache.saveRegistrationId(mAppContext, mEndpoint, registrationResponse.registrationId);
                // Update Notification Backend state with the new hashed registered identifiers.
                mNotificationBackendStateManager.updateNotificationBackendState(
                        mEndpoint, new NotificationBackendState(mAppContext, mEndpoint, hashedRegisteredIdentifiers));
                // Notify the caller of the success.
                mCallback.onSuccess();
            } else {
                mCallback.onError(4, mAppContext.getString(R.string.shadowfax_error_no_reg_id));
                return;
            }

            long timeSpent = SystemClock.elapsedRealtime() - startTime;
            EventLogger.getInstance().logTelemetryEvent(
                    EventLogger.RegistrationEvents.EVENT_REGISTRATION_SUCCESS, urlBuilder.toString(), timeSpent, HttpURLConnection.HTTP_OK, eventParams);
        } catch (HttpConnectionException hce) {
            ErrorLoggingResponse response = ShadowfaxNetworkHandler.handleNetworkError(
                    EventLogger.RegistrationEvents.EVENT_REGISTRATION_FAILURE, EventLogger.RegistrationEvents.EVENT_REGISTRATION_NETWORK_FAILURE, eventParams, hce, mAppContext, mEndpoint);
            long timeSpent = SystemClock.elapsedRealtime() - startTime;
            EventLogger.getInstance().logTelemetryEvent(
                    response.eventName, urlBuilder.toString(), timeSpent, hce.getResponseCode(), response.params);
            mCallback.onError(response.requestErrorCode, response.errorMsg);
        }
    }

    /**
     * Creates the device identifiers data to send to the Shadowfax NotificationBackend.
     * @param registerRequest a register request object containing all the necessary registration data to send to the NotificationBackend.
     * @return JSON string containing the device identifiers data.
     */
    @WorkerThread
    String createRegistrationData(RegisterRequest registerRequest) {
        // Create the Registration object using passed in device provided information
        RequestData.Registration data = new RequestData.Registration();

        data.app = DeviceIdentifiers.createAppInfo(mAppContext);
        data.os = DeviceIdentifiers.createOsInfo();
        data.deviceIds = DeviceIdentifiers.createDeviceIdsInfo(mAppContext);
        data.deviceInfo = DeviceIdentifiers.createDeviceInfo(mAppContext);

        RequestData.PushInfo pushInfo = new RequestData.PushInfo();
        pushInfo.pushToken = mPushToken;
        pushInfo.osNotificationEnabled = (NotificationManagerCompat.from(mAppContext).areNotificationsEnabled());
        pushInfo.appNotificationEnabled = registerRequest.mAppNotificationEnabled;
        pushInfo.pushService = mServiceType;

        data.pushInfo = pushInfo;

        // Convert the above object into a JSON String
        return ShadowfaxUtil.getGson().toJson(data);
    }

    /**
     * Determines whether or not registration should occur
     */
    @Override
    public void run() {
        String data = createRegistrationData(mRequest);
        Map<String, String> params = new HashMap<>();
        // Fetch the last registration id from cache
        NotificationBackendState notificationBackendState = mNotificationBackendStateManager.getNotificationBackendState(mEndpoint);
        if (notificationBackendState != null) {
            String registrationId = notificationBackendState.getRegistrationId();
            if (registrationId != null) {
                String lastHashedRegisteredIdentifiers = notificationBackendState.getLastHashedRegisteredIdentifiers();
                // Case we do not want to make a registration call.
                if (! (mIsForcedRegistrationRequest || areIdentifiersChanged(data, lastHashedRegisteredIdentifiers))) {
                    if (mCallback != null) {
                        mCallback.onSuccess();
                        return;
                    }
                }
                // Send the known registration id along with the request.
                params.put("x-rivendell-regid", registrationId);
            }
        }

        // Add the authentication headers to the request
        if (mRequest.mAuthenticationHeaders != null)
            params.putAll(mRequest.mAuthenticationHeaders);
        makeRegistrationRequest(params, data);
    }
}
