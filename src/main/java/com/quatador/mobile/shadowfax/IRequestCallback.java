package com.quatador.mobile.shadowfax;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Public interface that defines basic callbacks for ShadowfaxAPI requests.
 * Individual endpoint types may define additional methods for their data-specific needs
 * like GetAssociationCallback and IGetSubscriptionCallback
 */
public interface IRequestCallback {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NETWORK_ERROR, SERVER_ERROR, BAD_REQUEST, NO_REG_ID,
            ENDPOINT_UNINITIALIZED, UNKNOWN_ERROR, PUSH_TOKEN_NOT_READY,
            REG_ID_PURGED, INVALID_USER_AUTH, INVALID_USER_SCOPE})
    @interface RequestErrorCode {}

    /** Indicates that the request failed because of a network error */
    int NETWORK_ERROR = 1;
    /** Indicates that the request failed because of a server-side error */
    int SERVER_ERROR = 2;
    /** Indicates that the request failed because it was malformed */
    int BAD_REQUEST = 3;
    /** Indicates that the request failed because there was no registration id for an
      * endpoint already registered previously */
    int NO_REG_ID = 4;
    /** Indicates that the request failed because the endpoint that was supplied was not
     *  yet initialized */
    int ENDPOINT_UNINITIALIZED = 5;
    /** Indicates that the request failed because of a non-network related, non-server-related,
     *  non-user-caused error */
    int UNKNOWN_ERROR = 6;
    /** Indicates that the request failed because the push token has not been supplied */
    int PUSH_TOKEN_NOT_READY = 7;
    /** Indicates that the operation failed because the registration id has been purged from the
     backend service */
    int REG_ID_PURGED = 8;
    /** Indicates that the operation failed because authentication information supplied was
     rejected due to lack of right */
    int INVALID_USER_AUTH = 9;
    /** Indicates that the operation failed because the requesting application is not within the
        allowed user scope */
    int INVALID_USER_SCOPE = 10;

    /**
     * Method that is called when the request for an endpoint succeeds
     */
    void onSuccess();

    /**
     * Method that is called when the request for an endpoint fails
     *
     * @param requestErrorCode An IntDef value indicating the error that caused the request to fail
     * @param errMsg A descriptive error message explaining the underlying error
     */
    void onError(@RequestErrorCode int requestErrorCode, String errMsg);

    interface GetAssociationCallback {
        void onSuccess(@NonNull List<Association> associations);
        void onError(@IRequestCallback.RequestErrorCode int requestErrorCode, String errMsg);
    }

    interface IGetSubscriptionCallback {
        void onSuccess(@NonNull List<Subscription> subscriptions);
        void onError(@IRequestCallback.RequestErrorCode int requestErrorCode, String errMsg);
    }
}
