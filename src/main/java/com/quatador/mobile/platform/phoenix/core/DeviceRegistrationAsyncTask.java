/*
 * In the background, looks up the account by user name. If it is active, it posts a form
 * describing this device to DEVICES_PATH on the configured sign-in host. The post itself is
 * asynchronous, so doInBackground returns before the server answers. The outcome is only logged
 * through the callback.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers this device (its id, name, type, system version and push token) for an account with
 * the sign-in server, so that the account's sign-in requests reach it. Arguments: context, user
 * name, whether sign-in triggered it, account type.
 */
@SuppressWarnings("deprecation")
class DeviceRegistrationAsyncTask extends AsyncTask<Object, Void, Void> {
    static final String DEVICES_PATH = "api/v3/users/@me/devices";

    @Override
    protected Void doInBackground(Object... params) {
        // The parameters are read by position: a Context, then the user name, then the login flag.
        // Other types throw ClassCastException.
        final Context context = (Context) params[0];
        final AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        final Account account = (Account) authManager.getAccount((String) params[1]);
        // An unknown or inactive user name ends the task without a request or a log entry.
        if (account == null || !account.isActive()) {
            return null;
        }
        final Map<String, String> form = new HashMap<>();
        form.put("deviceId", GlobalUtils.DeviceInfoUtils.getDeviceId(context));
        form.put("deviceName", GlobalUtils.DeviceInfoUtils.getDeviceName(context));
        form.put("deviceType", GlobalUtils.DeviceInfoUtils.getDeviceType());
        form.put("osVersion", Build.VERSION.RELEASE);
        // A null push token is sent as an empty string, so the field is always present.
        form.put("pushToken", authManager.getPushToken() == null ? "" : authManager.getPushToken());
        // String.valueOf turns a Boolean into "true" or "false", and null into "null".
        form.put("triggeredFromLogin", String.valueOf(params[2]));
        // The devices path is appended already encoded. BaseUri then adds its query parameters
        // from the context.
        final String url = new BaseUri(new Uri.Builder().scheme("https")
                .authority(AuthConfig.buildAuthority(context)).appendEncodedPath(DEVICES_PATH))
                .appendQueryParameters(context).build().toString();
        AccountNetworkAPI.getInstance(context).postFormAsync(context, url, account.getAuthorizationHeaders(),
                BaseUri.encodeFormData(form), new AccountNetworkAPI.FormPostAsyncCallback() {
                    @Override
                    public void onSuccess(String response) {
                        EventLogger.getInstance().logEvent("phnx_device_registration_success", null);
                    }

                    @Override
                    public void onFailure(int errorCode, HttpConnectionException exception) {
                        // The exception may be null, in which case only the error code carries the
                        // cause.
                        EventLogger.getInstance().logErrorEvent("phnx_device_registration_failure", errorCode,
                                exception == null ? null : exception.getMessage());
                    }
                });
        return null;
    }
}
