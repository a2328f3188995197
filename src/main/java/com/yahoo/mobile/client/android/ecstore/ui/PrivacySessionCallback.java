/*
 * Opens the URI from a successful privacy session in a Custom Tab. If no activity handles that, it
 * falls back to a plain ACTION_VIEW intent. Failures are dropped.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.browser.customtabs.CustomTabsIntent;

import com.quatador.mobile.privacy.PrivacySession;

import java.lang.ref.WeakReference;

public class PrivacySessionCallback implements PrivacySession.Callback {

    /**
     * Held weakly, so the callback does not keep the host alive. If the host is gone when success
     * arrives, nothing opens.
     */
    private WeakReference<Context> mHostContext;

    PrivacySessionCallback(Context host) {
        mHostContext = new WeakReference<>(host);
    }

    @Override
    public void success(PrivacySession.Response response) {
        if (mHostContext == null || mHostContext.get() == null) {
            return;
        }

        Context hostContext = mHostContext.get();
        try {
            new CustomTabsIntent.Builder().build().launchUrl(hostContext, response.uri);
        } catch (ActivityNotFoundException ex) {
            // Fallback for when the Custom Tab cannot launch. If no app handles this either, the
            // link simply does not open.
            final Intent i = new Intent(Intent.ACTION_VIEW, response.uri);
            try {
                hostContext.startActivity(i);
            } catch (ActivityNotFoundException ignored) {
                // no app on this device can open the link
            }
        }
    }

    @Override
    public void failure(Exception e) {
        // ignore the failure
    }
}
