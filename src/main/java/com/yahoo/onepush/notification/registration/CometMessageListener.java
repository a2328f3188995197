/*
 * Receives raw comet messages, parses each as JSON and hands its "data" object to every listener
 * registered on a Registration, posting each callback to the main thread.
 */
package com.yahoo.onepush.notification.registration;

import android.os.Handler;

import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.NotificationType;
import com.yahoo.onepush.notification.comet.CometService;

import org.json.JSONException;
import org.json.JSONObject;

public class CometMessageListener implements CometService.MessageListener {
	private static final String logTag = CometMessageListener.class.getName();
	private final Registration registration;

	public CometMessageListener(final Registration registration) {
		this.registration = registration;
	}

	@Override
	public void onReceive(final String message) {
		try {
			final JSONObject json = new JSONObject(message);

			synchronized (registration) {
				for (final IRegistrationMessageListener listener : registration.getMessageListeners()) {
					// Each callback is posted to the main looper, so it runs later and reads the
					// credential's user ID at run time rather than at receipt; a missing "data"
					// key yields null.
					new Handler(registration.context.getMainLooper()).post(new Runnable() {

						@Override
						public void run() {
							listener.onMessage(registration.getUserCredential().getUserId(), NotificationType.PUSH,
									json.optJSONObject("data"));
						}
					});
				}
			}

		} catch (final JSONException e) {
			// Malformed messages are logged and dropped, and no listener is called.
			Log.e(logTag, "Invalid JSON: " + message);
		}
	}
}
