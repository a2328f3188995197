/*
 * Turns the outcome of a comet subscribe call into a RegisterOperationContext and delivers it to a
 * register listener on the main thread through Utility.invokeTaskInMainThread.
 */
package com.yahoo.onepush.notification.registration;

import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.Utility;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.CometService;

public class CometSubscribeOperationListener implements CometService.OperationListener {
	private IRegisterOperationListener listener;
	private Registration registration;

	public CometSubscribeOperationListener(final IRegisterOperationListener listener, final Registration registration) {
		this.listener = listener;
		this.registration = registration;
	}

	@Override
	public void onFailure(final CometException e) {
		// A null listener makes both callbacks no-ops; the context is built on the calling thread,
		// capturing the credential and notification type current at that moment.
		if (listener != null) {
			final RegisterOperationContext context =
					new RegisterOperationContext(OperationError.ERR_REGISTER_FAILURE, registration.getUserCredential(),
							registration.getNotificationType());
			Utility.invokeTaskInMainThread(new Runnable() {

				@Override
				public void run() {
					// On failure the registration is withheld and null is passed in its place.
					listener.onComplete(context, null);
				}
			});
		}
	}

	@Override
	public void onSuccess() {
		if (listener != null) {
			final RegisterOperationContext context =
					new RegisterOperationContext(OperationError.ERR_OK, registration.getUserCredential(),
							registration.getNotificationType());
			Utility.invokeTaskInMainThread(new Runnable() {

				@Override
				public void run() {
					// Only success hands the registration object itself to the listener.
					listener.onComplete(context, registration);
				}
			});
		}
	}
}
