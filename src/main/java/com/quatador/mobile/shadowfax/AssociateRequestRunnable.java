/*
 * Supplies the associations path, the serialized association and the event name to
 * EndpointRequestRunnable, whose run does the posting, timing and logging.
 */
package com.quatador.mobile.shadowfax;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.Map;

/** Sends an association (already serialized) to the endpoint's associations path. */
class AssociateRequestRunnable extends EndpointRequestRunnable {
    private final String mAssociationData;

    AssociateRequestRunnable(@NonNull Context appContext, @NonNull Uri endpoint, @NonNull Map<String, String> headers,
                             @NonNull String associationData, @NonNull IRequestCallback callback) {
        super(appContext, endpoint, headers, callback);
        mAssociationData = associationData;
    }

    @Override
    String getPath() {
        // Resolved from a string resource and appended by run to the endpoint as an encoded path.
        return mAppContext.getString(R.string.associations_path);
    }

    @Override
    String getBody() {
        // Sent unchanged, so the caller must pass the JSON text already serialized.
        return mAssociationData;
    }

    @Override
    String getEventName() {
        return "shfx_associate";
    }
}
