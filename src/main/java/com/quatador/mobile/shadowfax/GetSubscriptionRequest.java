package com.quatador.mobile.shadowfax;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The top level POJO that provides the ability for developers to provide details about a user
 * when requesting subscriptions.
 * <p>
 * The GetSubscriptionRequest POJO can provide the authentication information to retrieve
 * user-centric information as the underlying REST APIs are expected to support both a
 * user-centric and non-user-centric way of retrieving subscription information.
 */
public class GetSubscriptionRequest {
    private static final String ACCESS_TOKEN_BEARER_PREFIX = "Bearer ";
    private static final String ACCESS_TOKEN_KEY = "Authorization";
    private static final String NAMESPACE_KEY = "x-cp-namespace";
    private static final String COOKIE_KEY = "Cookie";

    /*
     * mUseGuidAsValue is a boolean that determines whether we use GUID as association value to retrieve
     * user subscription data from the backend.
     * If HTTP headers is used for authentication, this value must be true.
     */
    @VisibleForTesting
    boolean mUseGuidAsValue;

    @VisibleForTesting
    boolean mIsWithAssociation;

    @VisibleForTesting
    String mType;

    @VisibleForTesting
    String mValue;

    /* mAuthenticationHeaders is a map of all HTTP headers to be added in request to fetch
      user-specific subscription data from the backend. All HTTP headers used for authentication
      should be added here.
   */
    @VisibleForTesting
    Map<String, String> mAuthenticationHeaders;

    /**
     * Private default constructor to make sure request builders have already initialized all
     * relevant fields
     */
    private GetSubscriptionRequest() { }

    /**
     * Private constructor that copies the member fields from the given builder
     * @param builder The Builder instance whose values are used for the new request
     */
    private GetSubscriptionRequest(Builder builder) {
        mAuthenticationHeaders = builder.mAuthenticationHeaders;
        mUseGuidAsValue = builder.mUseGuidAsValue;
        mType = builder.mType;
        mValue = builder.mValue;
        mIsWithAssociation = builder.mIsWithAssociation;
    }

    public static class Builder {
        private Map<String, String> mAuthenticationHeaders;
        boolean mUseGuidAsValue;
        String mType;
        String mValue;
        boolean mIsWithAssociation;

        boolean mIsAuthenticationInformationAlreadySet = false;

        public Builder()
        {
        }

        /**
         * Create a GetSubscriptionRequest instance from the values set on this builder.
         *
         * @return A new GetSubscriptionRequest instance
         */
        public GetSubscriptionRequest build() {
            return new GetSubscriptionRequest(this);
        }

        /**
         * Adds a namespace and access token to the header of authentication headers map.
         * The access token will be prefixed with the token type (e.g., "Bearer" for JWT)
         *
         * @param namespace The namespace for the Auth token.
         * @param accessToken The access token string will be prefixed with "Bearer"
         * @return The Builder object, updated with changes
         */
        public Builder setAssociationWithAccessToken(@NonNull String namespace, @NonNull String accessToken) throws UserInformationAlreadySetException {
            if (mIsAuthenticationInformationAlreadySet) {
                throw new UserInformationAlreadySetException();
            }

            mAuthenticationHeaders = new HashMap<>();

            mAuthenticationHeaders.put(NAMESPACE_KEY, namespace);

            //Adding the set of parameters (namespace and access token) to the request builder to fetch subscriptions
            mAuthenticationHeaders.put(ACCESS_TOKEN_KEY, ACCESS_TOKEN_BEARER_PREFIX + accessToken);
            mUseGuidAsValue = true;

            mIsWithAssociation = true;
            mType = null;
            mValue = null;

            mIsAuthenticationInformationAlreadySet = true;
            return this;
        }

        /**
         * Associates a type and value to the request object that will be used as parameters in a request
         * to fetch user-specific subscription data from the backend.
         *
         * @param type The type of the customer id
         * @param value The value of the customer id
         * @return The Builder object, updated with changes
         */
        public GetSubscriptionRequest.Builder setAssociationWithTypeAndValue(@NonNull String type, @NonNull String value) throws UserInformationAlreadySetException {
            if (mIsAuthenticationInformationAlreadySet) {
                throw new UserInformationAlreadySetException();
            }

            mUseGuidAsValue = false;

            mIsWithAssociation = true;
            mType = type;
            mValue = value;
            mAuthenticationHeaders = null;

            mIsAuthenticationInformationAlreadySet = true;
            return this;
        }

        /**
         * Adds namespace and Yahoo-cookies to the header of authentication headers map.
         *
         * @param namespace The namespace for the Auth token.
         * @param cookies The Yahoo-cookies are in List of HttpCookie format
         * @return The Builder object, updated with changes
         */
        public Builder setAssociationWithYTCookies(@NonNull String namespace, @NonNull List<HttpCookie> cookies) throws UserInformationAlreadySetException {
            if (mIsAuthenticationInformationAlreadySet) {
                throw new UserInformationAlreadySetException();
            }

            mAuthenticationHeaders = new HashMap<>();
            mAuthenticationHeaders.put(NAMESPACE_KEY, namespace);

            //Adding the set of parameters (namespace and cookies) to the request builder to fetch subscriptions
            mAuthenticationHeaders.put(COOKIE_KEY, ShadowfaxUtil.formatCookieListToString(cookies));
            mUseGuidAsValue = true;

            mIsWithAssociation = true;
            mType = null;
            mValue = null;

            mIsAuthenticationInformationAlreadySet = true;
            return this;
        }

        /**
         * Associates the request object to return subscription data that reflect items available to the
         * application and not to a specific user.
         * @return The Builder object, updated with changes
         */
        public GetSubscriptionRequest.Builder withoutAssociation() throws UserInformationAlreadySetException {
            if (mIsAuthenticationInformationAlreadySet) {
                throw new UserInformationAlreadySetException();
            }

            mUseGuidAsValue = false;

            mIsWithAssociation = false;
            mType = null;
            mValue = null;
            mAuthenticationHeaders = null;

            mIsAuthenticationInformationAlreadySet = true;
            return this;
        }
    }
}
