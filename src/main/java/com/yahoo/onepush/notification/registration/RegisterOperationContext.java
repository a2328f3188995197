/*
 * Result context for a register operation, adding the notification type to the base error and
 * credential and exposing it through NotificationTypeContext.
 */
package com.yahoo.onepush.notification.registration;

import com.yahoo.onepush.notification.NotificationType;
import com.yahoo.onepush.notification.NotificationTypeContext;
import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.credential.UserCredential;

public class RegisterOperationContext extends RegistrationOperationBaseContext implements NotificationTypeContext {
	NotificationType notificationType;

	public RegisterOperationContext(final OperationError err, final UserCredential userCredential,
			final NotificationType type) {
		super(err, userCredential);
		this.notificationType = type;
	}

	@Override
	public NotificationType getNotificationType() {
		return this.notificationType;
	}

	@Override
	public String toString() {
		// Appends the type to the base description; a null type, which the constructor accepts,
		// makes this throw NullPointerException.
		return super.toString() + " notification type: " + this.notificationType.toString();
	}
}
