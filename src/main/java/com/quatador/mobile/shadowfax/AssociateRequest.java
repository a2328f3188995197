/*
 * Built only through Builder, which takes exactly one way of naming the user, either an access
 * token or a type and value, each with its operation. Attributes are optional and independent of
 * that choice. build copies the builder's fields into the request, and the package reads them
 * directly.
 */
package com.quatador.mobile.shadowfax;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds ("add") or removes ("delete") an association of the device's registration: the user of an
 * access token (the backend takes the user's guid as the value) or a type and value.
 */
public class AssociateRequest {
    /**
     * With a token "abc" the request carries the header "Authorization: Bearer abc";
     * RegisterRequest reuses these three constants for its own headers.
     */
    static final String ACCESS_TOKEN_BEARER_PREFIX = "Bearer ";
    static final String ACCESS_TOKEN_KEY = "Authorization";
    static final String NAMESPACE_KEY = "x-cp-namespace";

    String mOperation;
    /**
     * When true, the backend takes the token user's guid as the value, and mType and mValue stay
     * null.
     */
    boolean mUseGuidAsValue;
    String mType;
    String mValue;
    @Nullable
    JSONObject mAttributesJson;
    @Nullable
    Map<String, String> mAuthenticationHeaders;

    private AssociateRequest(Builder builder) {
        mOperation = builder.mOperation;
        mUseGuidAsValue = builder.mUseGuidAsValue;
        mType = builder.mType;
        mValue = builder.mValue;
        mAttributesJson = builder.mAttributesJson;
        mAuthenticationHeaders = builder.mAuthenticationHeaders;
    }

    public static class Builder {
        String mOperation;
        boolean mUseGuidAsValue;
        String mType;
        String mValue;
        JSONObject mAttributesJson;
        Map<String, String> mAuthenticationHeaders;
        /**
         * Set by either identity setter, so a second call of either one throws instead of mixing a
         * token with a type and value.
         */
        private boolean mUserInformationSet;

        public Builder setAccessTokenForAuth(@NonNull String namespace, @NonNull String accessToken,
                                             @NonNull String operation) throws UserInformationAlreadySetException {
            if (mUserInformationSet) {
                throw new UserInformationAlreadySetException();
            }
            // A fresh map on each call, carrying the namespace and the bearer token as request
            // headers.
            mAuthenticationHeaders = new HashMap<>();
            mAuthenticationHeaders.put(NAMESPACE_KEY, namespace);
            mAuthenticationHeaders.put(ACCESS_TOKEN_KEY, ACCESS_TOKEN_BEARER_PREFIX + accessToken);
            mUseGuidAsValue = true;
            mOperation = operation;
            mUserInformationSet = true;
            return this;
        }

        public Builder setTypeAndValue(@NonNull String type, @NonNull String value, @NonNull String operation)
                throws UserInformationAlreadySetException {
            if (mUserInformationSet) {
                throw new UserInformationAlreadySetException();
            }
            mType = type;
            mValue = value;
            mOperation = operation;
            mUserInformationSet = true;
            return this;
        }

        /**
         * May be called any number of times; the last value wins and null clears it.
         */
        public Builder setAttributes(@Nullable JSONObject attributes) {
            mAttributesJson = attributes;
            return this;
        }

        public AssociateRequest build() {
            return new AssociateRequest(this);
        }
    }
}
