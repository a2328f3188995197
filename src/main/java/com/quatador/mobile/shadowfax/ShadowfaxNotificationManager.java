/*
 * Coordinates push-notification backend calls per endpoint Uri: it keeps each endpoint's backend
 * state, which holds the registration id, in mBEStateMap, and one lazily created executor per
 * endpoint in mSingleThreadPoolExecutorMap. The subscribe, associate and get methods read the
 * registration id on the caller's thread. If it is missing or blank they fail through the callback
 * with code 4. Otherwise they build headers from the regid header plus any authentication headers
 * and queue the network work on that endpoint's executor. register needs the push token instead
 * and first loads the endpoint's state from the cache. setPushToken stores a new token and
 * triggers a registration refresh, and separately the class trims old status-bar notifications
 * down to a remotely configured limit.
 */
package com.quatador.mobile.shadowfax;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.app.NotificationManagerCompat;

import com.flurry.android.marketing.core.FlurryNotificationListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.util.concurrent.ConcurrentHashMap;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShadowfaxNotificationManager
        implements NotificationBackendStateManager, Shadowfax.TokenChangeListener {

    private static final String TAG = "ShadowfaxNotifyManager";
    protected static final String EVENT_ERROR_UNHANDLED = "unhandledError";
    /**
     * Header name under which every request built by createHeaderWithRegId carries the endpoint's
     * registration id.
     */
    static final String REQUEST_HEADER_X_RIVENDELL_REGID = "x-rivendell-regid";
    /**
     * Format template that takes a string, an integer code and a message, in that order.
     */
    static final String ERROR_MESSAGE = "%s code: %d, message:%s";
    protected static final String SERVICE_TYPE_FCM = "fcm";
    protected static final String SERVICE_TYPE_ADM = "adm";
    // module endpoint is keyed off the endpoint uri
    @VisibleForTesting
    protected Map<Uri, NotificationBackendState> mBEStateMap;
    protected final Context mAppContext;

    // map of SingleThreadPoolExecutor, keyed off the endpoint uri
    @VisibleForTesting
    Map<Uri, ThreadPoolExecutor> mSingleThreadPoolExecutorMap;

    @VisibleForTesting
    CheckAndRefreshRegistrationIdTask mCheckAndRefreshRegistrationIdTask;

    protected FlurryNotificationListener mFlurryNotificationListener;

    /**
     * Starts from the cached token so register can proceed before a new token arrives. Only
     * setPushToken replaces it, and only with a non-empty value that differs from the current one.
     */
    private String mPushToken;

    /**
     * Crash-report tags are set first. Concurrent maps let the state and executor maps be read and
     * written from caller threads and executor threads without extra locking.
     */
    protected ShadowfaxNotificationManager(@NonNull Context context) {
        setYCMCustomTags();
        mAppContext = context;
        mBEStateMap = new ConcurrentHashMap<>();
        mSingleThreadPoolExecutorMap = new ConcurrentHashMap<>();
        mCheckAndRefreshRegistrationIdTask = new CheckAndRefreshRegistrationIdTask();
        mPushToken = ShadowfaxCache.getCachedPushToken(mAppContext);
    }

    @VisibleForTesting
    protected static synchronized void setIsAutoMde(boolean bIsMde) {
        EventLogger.setIsAutoMde(bIsMde);
    }

    @Nullable
    String getPushToken() {
        return mPushToken;
    }

    /**
     * The registration id is checked on the caller's thread, and only the HTTP work goes to the
     * endpoint executor. Authentication headers are merged after the regid header, so an auth
     * header with the same name would replace it.
     */
    void manageSubscription(@NonNull Uri endPoint, @NonNull final SubscribeRequest subscribeRequest, @NonNull final IRequestCallback callback) {
        String registrationId = getRegistrationId(endPoint);
        if(registrationId != null && registrationId.trim().length() != 0) {
            Map<String, String> headers = createHeaderWithRegId(registrationId);
            Map<String, String> authHeaders = subscribeRequest.mAuthenticationHeaders;
            if(authHeaders != null) {
                headers.putAll(authHeaders);
            }
            getThreadPoolExecutor(endPoint).execute(new SubscribeRequestRunnable(mAppContext, endPoint, headers, subscribeRequest, callback));
        } else {
            callback.onError(4, mAppContext.getString(R.string.shadowfax_error_no_reg_id));
        }

    }

    void associate(@NonNull final Uri endPoint, @NonNull final AssociateRequest associateRequest, @NonNull final IRequestCallback callback) {
        // The payload is built before the registration-id check, so it is built even when the call
        // then fails with code 4.
        String associationData = createAssociationData(associateRequest);
        String registrationId = getRegistrationId(endPoint);
        if(registrationId != null && registrationId.trim().length() != 0) {
            Map<String, String> headers = createHeaderWithRegId(registrationId);
            Map<String, String> authHeaders = associateRequest.mAuthenticationHeaders;
            if(authHeaders != null) {
                headers.putAll(authHeaders);
            }
            getThreadPoolExecutor(endPoint).execute(new AssociateRequestRunnable(mAppContext, endPoint, headers, associationData, callback));
        } else {
            callback.onError(4, mAppContext.getString(R.string.shadowfax_error_no_reg_id));
        }
    }

    @VisibleForTesting
    String createAssociationData(final AssociateRequest associateRequest) {
        RequestData.Association association = new RequestData.Association();
        association.operation = associateRequest.mOperation;
        association.useGuidAsValue = associateRequest.mUseGuidAsValue;
        association.type = associateRequest.mType;
        association.value = associateRequest.mValue;
        // Using GSON to serialize association object for the network call.
        JsonParser jsonParser = new JsonParser();
        String bCookie = ShadowfaxUtil.getBCookie(mAppContext);
        if(bCookie != null) {
            association.bcookie = bCookie;
        }
        JSONObject attributesJson = associateRequest.mAttributesJson;
        if(attributesJson != null && attributesJson.length() > 0) {
            // The string round trip converts the request's org.json JSONObject into the Gson
            // JsonObject that the model field needs.
            String jsonStr = associateRequest.mAttributesJson.toString();
            JsonElement je = jsonParser.parse(jsonStr);
            association.attributes = je.getAsJsonObject();
        }
        return ShadowfaxUtil.getGson().toJson(association);
    }


    /**
     * Fails early with code 4 when there is no registration id. On the executor it POSTs an empty
     * JSON object to the associations path, parses the response into Association objects and logs
     * a success event with the elapsed time. ShadowfaxNetworkHandler maps an HTTP failure to an
     * event name, error code and message. A JSON failure reports code 6 and logs no telemetry.
     */
    void getAssociations(@NonNull final Uri endPoint,
                         @Nullable final Map<String, String> authenticationHeaders,
                         @NonNull final IRequestCallback.GetAssociationCallback callback) {

        String registrationId = getRegistrationId(endPoint);
        if(registrationId == null || registrationId.trim().length() == 0) {
            callback.onError(4, mAppContext.getString(R.string.shadowfax_error_no_reg_id));
            return;
        }

        final Map<String, String> headerMap = createHeaderWithRegId(registrationId);
        if(authenticationHeaders != null) {
            headerMap.putAll(authenticationHeaders);
        }
        getThreadPoolExecutor(endPoint).execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> errorEventParams = new HashMap<>();
                // elapsedRealtime is monotonic, so the logged duration is not affected by changes
                // to the wall clock.
                long beginTime = SystemClock.elapsedRealtime();
                Uri.Builder builder = endPoint.buildUpon();
                // appendEncodedPath adds the configured path without encoding it again, so the
                // resource string must already be URL-encoded.
                builder.appendEncodedPath(mAppContext.getString(R.string.get_associations_path));
                try {
                    String responseStr = ShadowfaxNetworkAPI.getInstance().executeJSONPost(mAppContext, builder.toString(), headerMap, "{}");
                    ResponseData.GetAssociationsResponse getAssociationsResponse = new ResponseData.GetAssociationsResponse(responseStr);
                    List<Association> associations = Association.fromJSONArray(getAssociationsResponse.getAssociations());
                    EventLogger.getInstance().logTelemetryEvent("shfx_get_associations_success", builder.toString(),
                            (SystemClock.elapsedRealtime() - beginTime), HttpURLConnection.HTTP_OK, errorEventParams);
                    callback.onSuccess(associations);
                } catch (HttpConnectionException e) {
                    ErrorLoggingResponse errorLoggingResponse = ShadowfaxNetworkHandler.handleNetworkError(
                            "shfx_get_associations_failure", "shfx_get_associations_network_failure",
                            errorEventParams, e, mAppContext, endPoint);
                    EventLogger.getInstance().logTelemetryEvent(errorLoggingResponse.eventName, builder.toString(),
                            (SystemClock.elapsedRealtime() - beginTime), e.getResponseCode(), errorLoggingResponse.params);
                    callback.onError(errorLoggingResponse.requestErrorCode, errorLoggingResponse.errorMsg);

                } catch (JSONException je) {
                    callback.onError(6, je.getMessage());
                }
            }
        });
    }

    /**
     * Follows the same flow as getAssociations. The request may be null, in which case no auth
     * headers are added and the body is sent without an association filter.
     */
    void getSubscriptions(@NonNull final Uri endPoint,
                          @Nullable final GetSubscriptionRequest getSubscriptionRequest,
                          @NonNull final IRequestCallback.IGetSubscriptionCallback callback) {

        String registrationId = getRegistrationId(endPoint);
        if(registrationId == null || registrationId.trim().length() == 0) {
            callback.onError(4, mAppContext.getString(R.string.shadowfax_error_no_reg_id));
            return;
        }

        final Map<String, String> headerMap = createHeaderWithRegId(registrationId);
        if(getSubscriptionRequest != null && getSubscriptionRequest.mAuthenticationHeaders != null) {
            headerMap.putAll(getSubscriptionRequest.mAuthenticationHeaders);
        }

        getThreadPoolExecutor(endPoint).execute(new Runnable() {
            @Override
            public void run() {
                // Starts empty so the JSON error message below can still be built, with an empty
                // suffix when no response text was received.
                String responseStr = "";
                Map<String, String> eventParams = new HashMap<>();
                long beginTime = SystemClock.elapsedRealtime();
                Uri.Builder builder = endPoint.buildUpon();
                builder.appendEncodedPath(mAppContext.getString(R.string.get_subscriptions_path));
                try {
                    RequestData.GetSubscriptions getSubscriptionObj = new RequestData.GetSubscriptions();
                    // The association filter is built only when mIsWithAssociation is set.
                    // Otherwise the request's guid flag, type and value are not sent.
                    if(getSubscriptionRequest != null && getSubscriptionRequest.mIsWithAssociation) {
                        // get subscriptions object properties.
                        getSubscriptionObj.mAssociationJson = RequestData.Subscription.createRawAssociation(getSubscriptionRequest.mUseGuidAsValue,
                                getSubscriptionRequest.mType, getSubscriptionRequest.mValue);
                    }
                    responseStr = ShadowfaxNetworkAPI.getInstance().executeJSONPost(mAppContext, builder.toString(), headerMap, getSubscriptionObj.toJson());
                    final ResponseData.GetSubscriptionsResponse getSubscriptionsResponse = new ResponseData.GetSubscriptionsResponse(responseStr);
                    List<Subscription> subscriptions =
                            Subscription.fromJSONArray(getSubscriptionsResponse.getSubscriptions());
                    EventLogger.getInstance().logTelemetryEvent("shfx_get_subscriptions_success", builder.toString(),
                            (SystemClock.elapsedRealtime() - beginTime), HttpURLConnection.HTTP_OK, eventParams);
                    callback.onSuccess(subscriptions);
                } catch (HttpConnectionException e) {
                    final ErrorLoggingResponse errorLoggingResponse = ShadowfaxNetworkHandler.handleNetworkError(
                            "shfx_get_subscriptions_failure", "shfx_get_subscriptions_network_failure", eventParams, e,
                            mAppContext, endPoint);
                    EventLogger.getInstance().logTelemetryEvent(errorLoggingResponse.eventName, builder.toString(),
                            (SystemClock.elapsedRealtime() - beginTime), e.getResponseCode(), errorLoggingResponse.params);
                    callback.onError(errorLoggingResponse.requestErrorCode, errorLoggingResponse.errorMsg);
                } catch (JSONException je) {
                    // Unlike getAssociations, a parse failure here is also logged as a failure
                    // event. The event carries code 6 and the raw response in its params and is
                    // logged with HTTP 200 as the status.
                    final String msg = je.getMessage() + " response string: " + responseStr;
                    eventParams.put("s_e_msg", msg);
                    eventParams.put("s_e_code", String.valueOf(6));
                    callback.onError(6, je.getMessage());
                    EventLogger.getInstance().logTelemetryEvent("shfx_get_subscriptions_failure", builder.toString(),
                            (SystemClock.elapsedRealtime() - beginTime), HttpURLConnection.HTTP_OK, eventParams);
                }
            }
        });
    }

    /**
     * Replaces any existing entry for the endpoint. The new state is built from the context, the
     * endpoint and the registered identifiers.
     */
    void updateBEStateMap(Uri endPoint, String registrationId, String registeredIdentifiers) {
        NotificationBackendState newState = new NotificationBackendState(mAppContext, endPoint, registeredIdentifiers);
        mBEStateMap.put(endPoint, newState);
    }

    /**
     * Fails with code 7 when no push token is known. Unlike the other request methods it does not
     * need a registration id, and it passes this manager to RegisterRequestRunnable together with
     * the current token and the subclass's service type.
     */
    protected void register(final @NonNull Uri endpoint, final @NonNull RegisterRequest registerRequest, boolean refreshRegistration, final @NonNull IRequestCallback callback) {
        if (TextUtils.isEmpty(mPushToken)) {
            callback.onError(7, "Push token is not available. Try doing registration later");
            return;
        }

        // if this is the first time the module registers with the endpoint, try to fetch BE state from cache first
        if (!mBEStateMap.containsKey(endpoint)) {
            // Runs on the caller's thread, so any complete cached state is already in the map
            // before the request is queued.
            loadBEStateFromCache(endpoint);
        }
        getThreadPoolExecutor(endpoint).execute(new RegisterRequestRunnable(mAppContext, endpoint, registerRequest,
                mPushToken, refreshRegistration, callback, this, getServiceType()));
    }

    protected abstract String getServiceType();

    protected abstract FlurryNotificationListener createFlurryNotificationListener(@NonNull Shadowfax.TokenChangeListener listener);

    protected abstract void addTokenChangeListener(@NonNull String key, @NonNull Shadowfax.TokenChangeListener listener);

    protected abstract void removeTokenChangeListener(@NonNull String key);

    public void setPushToken(final @Nullable String pushToken) {
        // Null, empty or unchanged tokens are ignored, so receiving the same token again neither
        // saves it again nor refreshes registrations.
        if(pushToken == null || pushToken.isEmpty() || pushToken.equals(mPushToken)) {
            return;
        }
        mPushToken = pushToken;
        ShadowfaxCache.savePushToken(mAppContext, pushToken);

        // If any endpoint already holds a registration id, refresh the registration with the new push token.
        if (!mBEStateMap.isEmpty()) {
            // The loop stops at the first state that has a registration id, so the refresh runs
            // once however many endpoints qualify. Endpoints without an id do not trigger it.
            for (Map.Entry<Uri, NotificationBackendState> entry : mBEStateMap.entrySet()) {
                if (entry.getValue().getRegistrationId() != null) {
                    refreshRegistrationId();
                    break;
                }
            }
        }
    }

    protected void refreshRegistrationId() {
        // create a new registrationId for all endpoints
        mCheckAndRefreshRegistrationIdTask.execute(mAppContext, this, true);
    }

    /**
     * Reads the remote-config feature flag on every call; this class does not cache the result.
     */
    protected boolean isShfxNotificationReceivedEnabled() {
        return ShadowfaxRemoteConfigManager.isFeatureEnabled(mAppContext,
                ShadowfaxRemoteConfigManager.Feature.SHFX_NOTIFICATION_RECEIVED_LOGGING_ENABLE);
    }

    @VisibleForTesting
    void setYCMCustomTags() {
        // Attaches the SDK version to crash reports as a tag.
        Map<String, String> tags = new HashMap<>();
        tags.put("shadowfax_sdk_ver", "5.6.0");
        YCrashManager.addTags(tags);
    }

    @VisibleForTesting
    synchronized StatusBarNotification cancelOldActiveNotification() {
        StatusBarNotification lastOldNotification = null;

        if (!ShadowfaxEnvironment.isCancellingOldestActiveNotificationEnabled(mAppContext)) {
            return null;
        }

        try {
            // Use ArrayList<StatusBarNotification> objects for API level 23 and above

            List<StatusBarNotification> allActiveNotifications = getActiveNotifications();
            List<StatusBarNotification> sortedActiveNotifications = sortActiveNootifications(allActiveNotifications);
            NotificationManagerCompat manager = getNotificationManagerCompat();
            lastOldNotification =  cancelOldestActiveNotification(sortedActiveNotifications, manager);

        } catch (Throwable throwable) {
            Log.e(TAG, "+++ cancelOldActiveNotification(), exception:" + throwable.toString());
            YCrashManager.logHandledException(throwable);
        }

        return lastOldNotification;
    }

    @VisibleForTesting
    List<StatusBarNotification> getActiveNotifications() {
        if (isApiLevelAboveM()) {
            StatusBarNotification[] notifications =
                    ((NotificationManager) mAppContext.
                            getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
            return new ArrayList<>(Arrays.asList(notifications));
        } else {
            return new ArrayList<>();
        }
    }

    @VisibleForTesting
    NotificationManagerCompat getNotificationManagerCompat() {
        return NotificationManagerCompat.from(mAppContext);
    }

    // Cancel oldest active notifications based on allowed active number from remote flag
    @VisibleForTesting
    StatusBarNotification cancelOldestActiveNotification(List<StatusBarNotification> notifications, NotificationManagerCompat manager) {
        StatusBarNotification lastOldNotification = null;
        int maxActiveNotification = ShadowfaxEnvironment.getMaxActiveNotificationsCount(mAppContext);
        int cancelNumber = 0;
        for (int i = notifications.size() - 1; i > 0; i--) {
            if (i >= maxActiveNotification - 1) {
                lastOldNotification = notifications.get(i);
                manager.cancel(lastOldNotification.getTag(), lastOldNotification.getId());
                cancelNumber++;
            } else {
                break;
            }
        }

        // log notification cancelled event
        logNotificationCancelled(cancelNumber);
        return lastOldNotification;
    }

    @VisibleForTesting
    List<StatusBarNotification> sortActiveNootifications(@NotNull List<StatusBarNotification> notifications) {
        List<StatusBarNotification> allActiveNotifications = new ArrayList<>(notifications);

        // sort StatusBarNotification objects by post time (latest -> oldest)
        Collections.sort(allActiveNotifications, new Comparator<StatusBarNotification>() {
            @Override
            public int compare(StatusBarNotification arg0, StatusBarNotification arg1) {
                if (arg0 == null || arg1 == null) {
                    return 0;
                }
                // The arguments are swapped to get descending order. Long.compare avoids the
                // overflow that subtracting post times could cause.
                return Long.compare(arg1.getPostTime(), arg0.getPostTime());
            }
        });

        // delete group summary if any and get sorted notifications list
        Iterator<StatusBarNotification> it = allActiveNotifications.iterator();
        while (it.hasNext()) {
            StatusBarNotification curNotification = it.next();
            if (curNotification == null || "ranker_group".equalsIgnoreCase(curNotification.getTag())) {
                it.remove();
            }
        }
        return allActiveNotifications;
    }

    @VisibleForTesting
    boolean isApiLevelAboveM() {
        // True on API 23 itself as well as on later levels.
        boolean isAboveM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        return isAboveM;
    }


    private Map<String, String> createHeaderWithRegId(String regId) {
        Map<String, String> headers = new HashMap<>();
        headers.put(ShadowfaxNotificationManager.REQUEST_HEADER_X_RIVENDELL_REGID, regId);
        return headers;
    }

    @NonNull
    private synchronized ThreadPoolExecutor getThreadPoolExecutor(Uri endPoint) {
        ThreadPoolExecutor executor = mSingleThreadPoolExecutorMap.get(endPoint);
        if (executor == null) {
            executor = ShadowfaxThreadPoolExecutorUtil.createNamedSingleThreadExecutor();
            mSingleThreadPoolExecutorMap.put(endPoint, executor);
        }
        return executor;
    }

    /**
     * Returns null when the endpoint has no state or its state has no id. Callers also reject
     * blank ids.
     */
    private String getRegistrationId(Uri endpoint) {
        String regId = null;
        NotificationBackendState backendState = mBEStateMap.get(endpoint);
        if (backendState != null) {
            regId = backendState.getRegistrationId();
        }
        return regId;
    }

    /**
     * Leaves the map unchanged unless both the registration id and the registered identifiers are
     * cached, so a partial cache entry is ignored.
     */
    private void loadBEStateFromCache(Uri endPoint) {
        String registrationId = ShadowfaxCache.getCachedRegistrationId(mAppContext, endPoint);
        String regIdentifiers = ShadowfaxCache.getCachedRegisteredIdentifiers(mAppContext, endPoint);

        // If either of the values is not present, BE state is not complete in cache
        if (registrationId == null || regIdentifiers == null) {
            return;
        }
        updateBEStateMap(endPoint, registrationId, regIdentifiers);
    }

    @VisibleForTesting
    void logNotificationCancelled(int cancelledNumber) {
        if (cancelledNumber > 0) {
            Map<String, String> cancelParams = new HashMap<>();
            cancelParams.put("error_type", "limit_reached");
            cancelParams.put("notification_cancelled_count", String.valueOf(cancelledNumber));
            EventLogger.getInstance().logNonUserInteractionEvent("notification_cancelled", cancelParams);
        }
    }
}
