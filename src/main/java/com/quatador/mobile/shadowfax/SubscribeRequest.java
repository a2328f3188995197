/*
 * Collects subscribe and unsubscribe entries through a Builder and turns them into one request.
 * Each addSubscribeTag or addUnsubscribeTag call appends one Subscription with operation "add" or
 * "delete", in call order. An optional access token becomes namespace and authorization headers,
 * which may be set only once per builder. build copies the entry list into the request, which a
 * runnable later serializes.
 */
package com.quatador.mobile.shadowfax;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subscribes the device (or, with an access token, its user) to topic tags and unsubscribes it
 * from others, in one request.
 */
public class SubscribeRequest {
    final List<RequestData.Subscription> mSubscriptions;
    @Nullable
    Map<String, String> mAuthenticationHeaders;

    private SubscribeRequest(Builder builder) {
        // The list is copied, so further builder calls leave this request unchanged; the header
        // map is taken as it is.
        mSubscriptions = new ArrayList<>(builder.mSubscriptions);
        mAuthenticationHeaders = builder.mAuthenticationHeaders;
    }

    public static class Builder {
        final List<RequestData.Subscription> mSubscriptions = new ArrayList<>();
        Map<String, String> mAuthenticationHeaders;

        public Builder setAccessTokenForAuth(@NonNull String namespace, @NonNull String accessToken)
                throws UserInformationAlreadySetException {
            // A second call throws instead of replacing the first token, whatever its arguments.
            if (mAuthenticationHeaders != null) {
                throw new UserInformationAlreadySetException();
            }
            mAuthenticationHeaders = new HashMap<>();
            mAuthenticationHeaders.put(AssociateRequest.NAMESPACE_KEY, namespace);
            // The token is stored with AssociateRequest's bearer prefix in front of it.
            mAuthenticationHeaders.put(AssociateRequest.ACCESS_TOKEN_KEY, AssociateRequest.ACCESS_TOKEN_BEARER_PREFIX + accessToken);
            return this;
        }

        /** Subscribes to a tag; the topic defaults to the tag. */
        public Builder addSubscribeTag(@NonNull String tag, @Nullable String topic) {
            // Example: addSubscribeTag("sports", null) appends tag "sports", topic "sports",
            // operation "add".
            mSubscriptions.add(subscription(tag, topic == null ? tag : topic, "add"));
            return this;
        }

        public Builder addUnsubscribeTag(@NonNull String tag) {
            // The tag is also sent as the topic. Duplicates are not merged, so adding and then
            // removing the same tag sends both entries in that order.
            mSubscriptions.add(subscription(tag, tag, "delete"));
            return this;
        }

        private static RequestData.Subscription subscription(String tag, String topic, String operation) {
            final RequestData.Subscription subscription = new RequestData.Subscription();
            subscription.tag = tag;
            subscription.topic = topic;
            subscription.operation = operation;
            return subscription;
        }

        public SubscribeRequest build() {
            return new SubscribeRequest(this);
        }
    }
}
