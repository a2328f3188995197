/*
 * Holds one push registration: producer, user credential, notification type, app context and the
 * message listeners that CometMessageListener notifies. It implements Client.ClientIdStorage and
 * is passed to its PrivateCometService, persisting the latest comet client ID in private
 * SharedPreferences under a key built from producer, user and type. Tag operations check their
 * input and then report ERR_NOT_IMPLEMENTED synchronously.
 */
package com.yahoo.onepush.notification.registration;

import android.content.Context;
import android.content.SharedPreferences;

import com.yahoo.onepush.notification.NotificationType;
import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.comet.CometService;
import com.yahoo.onepush.notification.comet.PrivateCometService;
import com.yahoo.onepush.notification.comet.client.Client;
import com.yahoo.onepush.notification.registration.credential.UserCredential;
import com.yahoo.onepush.notification.registration.credential.YahooGUIDCredential;
import com.yahoo.onepush.notification.registration.tag.GetTagsOperationContext;
import com.yahoo.onepush.notification.registration.tag.IGetTagsOperationListener;
import com.yahoo.onepush.notification.registration.tag.ISetTagsOperationListener;
import com.yahoo.onepush.notification.registration.tag.IUnsetTagsOperationListener;
import com.yahoo.onepush.notification.registration.tag.SetTagsOperationContext;
import com.yahoo.onepush.notification.registration.tag.UnsetTagsOperationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class Registration implements Client.ClientIdStorage {
	Context context;
	private String producerId;
	private UserCredential userCredential;
	private NotificationType notificationType;

	/**
	 * Handed out live by getMessageListeners, so CometMessageListener iterates this same list
	 * rather than a copy.
	 */
	private final List<IRegistrationMessageListener> messageListeners = Collections
			.synchronizedList(new ArrayList<IRegistrationMessageListener>());

	private PrivateCometService privateCometService;
	private SharedPreferences preferences;
	private String recentClientIdKey;

	public Registration(final String producerId, final UserCredential userCredential, final Context appContext,
			final NotificationType notificationType) {
		this.userCredential = userCredential;
		this.producerId = producerId;
		this.notificationType = notificationType;
		this.context = appContext;
		// Built once from the initial credential and never recomputed, so after updateCredential
		// client IDs stay under the old user ID's key.
		this.recentClientIdKey = createRecentClientIdKey();
		this.preferences = this.context.getSharedPreferences("notification_service_preference", Context.MODE_PRIVATE);
		// The cast to YahooGUIDCredential makes any other UserCredential subtype throw
		// ClassCastException here; this object goes in as the service's client ID storage.
		this.privateCometService =
				new PrivateCometService(((YahooGUIDCredential) this.userCredential).getYTCookie(), this, this.context);
	}

	private String createRecentClientIdKey() {
		// Producer "p1", user "u1" and a type printing "PUSH" give "private_p1_u1_PUSH".
		return "private_" + producerId + "_" + userCredential.getUserId() + "_" + notificationType.toString();
	}

	public void addMessageListener(final IRegistrationMessageListener listener) {
		synchronized (messageListeners) {
			messageListeners.add(listener);
		}
	}

	List<IRegistrationMessageListener> getMessageListeners() {
		return messageListeners;
	}

	public String getCometChannel() {
		return "/nagging/" + producerId + "/" + context.getPackageName() + "/*";
	}

	public NotificationType getNotificationType() {
		return notificationType;
	}

	public CometService getPrivateCometSerivce() {
		return privateCometService;
	}

	public String getProducerId() {
		return producerId;
	}

	@Override
	public String getRecentClientId() {
		// Returns an empty string, not null, when no client ID has been stored yet.
		return preferences.getString(recentClientIdKey, "");
	}

	public void getTags(final IGetTagsOperationListener listener) {
		// A non-null listener gets ERR_NOT_IMPLEMENTED and null tags at once, on the calling
		// thread.
		if (listener != null) {
			listener.onComplete(new GetTagsOperationContext(OperationError.ERR_NOT_IMPLEMENTED, this), null);
		}
	}

	public UserCredential getUserCredential() {
		return userCredential;
	}

	public String getUserId() {
		return userCredential.getUserId();
	}

	public void setTags(final Set<String> tags, final ISetTagsOperationListener listener) {
		// Null or empty sets are rejected before the listener is called, even though the operation
		// only reports ERR_NOT_IMPLEMENTED.
		if (tags == null || tags.isEmpty()) {
			throw new IllegalArgumentException("tags can not be null or empty list");
		}
		if (listener != null) {
			listener.onComplete(new SetTagsOperationContext(OperationError.ERR_NOT_IMPLEMENTED, this, tags));
		}
	}

	public void unsetTags(final Set<String> tags, final IUnsetTagsOperationListener listener) {
		if (tags == null || tags.isEmpty()) {
			throw new IllegalArgumentException("tags can not be null or empty list");
		}
		if (listener != null) {
			listener.onComplete(new UnsetTagsOperationContext(OperationError.ERR_NOT_IMPLEMENTED, this, tags));
		}
	}

	public void updateCredential(final UserCredential userCredential) {
		if (userCredential == null) {
			throw new IllegalArgumentException("credential can not be null");
		}
		this.userCredential = userCredential;
	}

	@Override
	public void updateRecentClientId(final String clientId) {
		// apply() updates the in-memory preferences at once and writes to disk asynchronously, so
		// an immediate read sees the new ID.
		preferences.edit().putString(recentClientIdKey, clientId).apply();
	}
}
