/*
 * An EndpointRequestRunnable that takes its path from a string resource and its body from the
 * request's subscription list, serialized by the shared Gson. It names its event shfx_subscribe
 * for the base class.
 */
package com.quatador.mobile.shadowfax;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.Map;

/** Sends a subscribe request's tags to the endpoint's subscriptions path. */
class SubscribeRequestRunnable extends EndpointRequestRunnable {
    private final SubscribeRequest mRequest;

    SubscribeRequestRunnable(@NonNull Context appContext, @NonNull Uri endpoint, @NonNull Map<String, String> headers,
                             @NonNull SubscribeRequest request, @NonNull IRequestCallback callback) {
        super(appContext, endpoint, headers, callback);
        mRequest = request;
    }

    @Override
    String getPath() {
        return mAppContext.getString(R.string.subscriptions_path);
    }

    @Override
    String getBody() {
        final RequestData.Subscriptions body = new RequestData.Subscriptions();
        // Example body: {"subscriptions":[{"topic":"t","tag":"t","operation":"add"}]}. A null
        // association is omitted by the default Gson.
        body.subscriptions = mRequest.mSubscriptions;
        return ShadowfaxUtil.getGson().toJson(body);
    }

    @Override
    String getEventName() {
        return "shfx_subscribe";
    }
}
