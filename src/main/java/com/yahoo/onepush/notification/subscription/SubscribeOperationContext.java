/*
 * Result context for a topic subscription, pairing the base error code with the notification type
 * and topic name, with the type reported through NotificationTypeContext.
 */
package com.yahoo.onepush.notification.subscription;

import com.yahoo.onepush.notification.NotificationType;
import com.yahoo.onepush.notification.NotificationTypeContext;
import com.yahoo.onepush.notification.OperationContext;
import com.yahoo.onepush.notification.OperationError;

public class SubscribeOperationContext extends OperationContext implements NotificationTypeContext {

	private NotificationType notificationType;
	private String topic;

	public SubscribeOperationContext(final OperationError err, final NotificationType notificationType,
			final String topic) {
		super(err);
		this.notificationType = notificationType;
		this.topic = topic;
	}

	@Override
	public NotificationType getNotificationType() {
		return this.notificationType;
	}

	public String getTopic() {
		return this.topic;
	}
	@Override
	public String toString() {
		// A null topic prints as "null", but a null notification type makes this throw
		// NullPointerException.
		return super.toString() + " topic: " + this.topic + " notification type: " + this.notificationType.toString();
	}
}
