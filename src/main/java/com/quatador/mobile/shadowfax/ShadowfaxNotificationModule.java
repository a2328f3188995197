package com.quatador.mobile.shadowfax;

import android.net.Uri;
import android.service.notification.StatusBarNotification;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

/**
 * Base module class that all module SDK will derive from
 */
public abstract class ShadowfaxNotificationModule {

    protected final String errMsg_EndpointNotSet = "Notification endpoint is not set, set it in NotificationSettings";
    protected final String errMsg_NullPushToken = "PushToken cannot be null";

    @VisibleForTesting ShadowfaxNotificationManager mShadowfaxNotificationManager;
    protected NotificationModuleSettings mSettings;

    public ShadowfaxNotificationModule(@NonNull ShadowfaxNotificationManager manager, NotificationModuleSettings settings) {
        mShadowfaxNotificationManager = manager;
        mSettings = settings;
    }

    /** This is called when a push notification token is obtained.
     * @param pushToken - push token used to register with Shadowfax notification backend
     */
    protected void setPushToken(final @NonNull String pushToken) {
        mShadowfaxNotificationManager.setPushToken(pushToken);
    }

    public String getPushToken() {
        return mShadowfaxNotificationManager.getPushToken();
    }

    /**
     * Register the device, associating a set of identifiers with the device.
     * The identifiers are provided to module SDK via registerRequest.
     *
     * @param registerRequest contains the request information for registration.
     * @param callback interface of IRequestCallback callback
     */
    public void register(@NonNull RegisterRequest registerRequest, @NonNull IRequestCallback callback) {
        if(!hasEndpoint()) {
            callback.onError(5, errMsg_EndpointNotSet);
            return ;
        }
        mShadowfaxNotificationManager.register(mSettings.getEndpoint(), registerRequest, false, callback);
    }

    /**
     * manage subscriptions for this device.
     *
     * @param subscribeRequest contains the subscription request information.
     * @param callback interface of IRequestCallback callback
     */
    public void manageSubscriptions(@NonNull SubscribeRequest subscribeRequest, @NonNull IRequestCallback callback) {

        if(!hasEndpoint()) {
            callback.onError(5, errMsg_EndpointNotSet);
            return ;
        }
        mShadowfaxNotificationManager.manageSubscription(mSettings.getEndpoint(), subscribeRequest, callback);
    }

    /**
     * Get existing subscriptions.
     *
     * @param getSubscriptionRequest contains the subscription request information.
     * @param callback interface of IGetSubscriptionCallback callback
     */
    public void getSubscriptions(@Nullable GetSubscriptionRequest getSubscriptionRequest, @NonNull IRequestCallback.IGetSubscriptionCallback callback) {

        if(!hasEndpoint()) {
            callback.onError(5, errMsg_EndpointNotSet);
            return ;
        }
        mShadowfaxNotificationManager.getSubscriptions(mSettings.getEndpoint(), getSubscriptionRequest, callback);
    }

    /**
     * associate a set of identifiers with this device.
     *
     * @param associateRequest contains the request information of association.
     * @param callback interface of IRequestCallback callback
     */
    public void associate(@NonNull AssociateRequest associateRequest, @NonNull final IRequestCallback callback) {
        if(!hasEndpoint()) {
            callback.onError(5, errMsg_EndpointNotSet);
            return ;
        }
        mShadowfaxNotificationManager.associate(mSettings.getEndpoint(), associateRequest, callback);
    }

    /**
     *  Get existing associations.
     *
     * @param callback interface of GetAssociationCallback callback
     */
    public void getAssociations(@NonNull IRequestCallback.GetAssociationCallback callback) {
        if(!hasEndpoint()) {
            callback.onError(5, errMsg_EndpointNotSet);
            return ;
        }
        // No authentication headers are sent for this call.
        mShadowfaxNotificationManager.getAssociations(mSettings.getEndpoint(), null, callback);
    }

    @Nullable
    public Uri getModuleEndpoint() {
        if(mSettings == null || mSettings.getEndpoint() == null) {
            if(isDebugMode()) {
                throw new IllegalArgumentException(errMsg_EndpointNotSet);
            } else {
                return null;
            }
        }
        return mSettings.getEndpoint();
    }

    /**
     * Throws IllegalArgumentException in debug mode instead of returning false.
     */
    private boolean hasEndpoint() {
        if(mSettings == null || mSettings.getEndpoint() == null) {
            if(isDebugMode()) {
                throw new IllegalArgumentException(errMsg_EndpointNotSet);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Always false here. Only a subclass in this package can turn on the throwing behaviour.
     */
    boolean isDebugMode() {
        return false;
    }

    public void registerTokenChangeListener(@NonNull String key, @NonNull Shadowfax.TokenChangeListener listener) {
        mShadowfaxNotificationManager.addTokenChangeListener(key, listener);
    }

    public void unRegisterTokenChangeListener(@NonNull String key) {
        mShadowfaxNotificationManager.removeTokenChangeListener(key);
    }

    protected StatusBarNotification cancelOldActiveNotification() {
        return mShadowfaxNotificationManager.cancelOldActiveNotification();
    }
}
