/*
 * Handles the chat-profile reply, the first REST step of joining a chatroom. It copies the chat
 * id, write mode, input interval, user count, stickers and pinned message into the shared
 * ChatroomSession and merges the aggregated counts. It then calls onConnectionStep(1) to start
 * adding the user.
 */
package io.privobex.android.sdk.messaging;

import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.ikala.android.httptask.CallManager;

import io.privobex.android.sdk.messaging.http.MessagingEndpoint;
import io.privobex.android.sdk.messaging.interfaces.EventListener;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

class ChatroomInfoCallback extends ChatroomSession.ErrorCallback<MessagingEndpoint.ChatProfile>
{
	final ChatroomSession session;

	ChatroomInfoCallback(ChatroomSession session, CallManager callManager, Call<MessagingEndpoint.ChatProfile> call,
		CallManager.OnHttpTaskLoadingCallback callback) {
		session.super(callManager, call, callback);

		this.session = session;
	}

	@Override
	protected void reportError(Exception e) {
		// Turns a not-found reply into a chatroom-specific error. isRetriable does not retry that
		// type, so an unknown chatroom name ends the connect attempt at once.
		if (e instanceof MessagingException$NotFoundException) {
			e = new MessagingException$ChatroomNameNotFoundException(e.getMessage());
		}

		super.reportError(e);
	}

	@Override
	public void onResponse(Call<MessagingEndpoint.ChatProfile> call, Response<MessagingEndpoint.ChatProfile> response) {
		super.onResponse(call, response);

		if (!session.isActive()) {
			return;
		}

		if (!response.isSuccessful() || response.body() == null) {
			return;
		}

		session.chatId = response.body().id;
		session.inputInterval = response.body().inputInterval;
		session.chatMode = ChatMode.fromValue(response.body().chatWriteMode);
		// The session count is guests plus members.
		session.userCount = response.body().guestCount + response.body().memberCount;

		MessagingEndpoint.ChatProfile chatProfiles = response.body();
		session.stickerMap = chatProfiles.getStickerMap();
		session.stickers = chatProfiles.getStickerSuite();

		if (response.body().pinnedMsg != null
			&& !TextUtils.isEmpty(response.body().pinnedMsg.text)) {
			session.pinnedMessage = new Message.Builder(response.body().pinnedMsg).build();
		}

		// merge the aggregated data with incoming data if the aggregated count exists
		if (session.aggregatedCounts.size() == 0) {
			// The map is empty on the first profile after a full disconnect, so the server totals
			// are stored unchanged. Each n arrives as a Double and is truncated by intValue.
			for (Map aggregated: response.body().aggregated) {
				session.aggregatedCounts.put((String) aggregated.get("key"), ((Double) aggregated.get("n")).intValue());
			}

		} else {
			// On a later profile, such as one fetched during a reconnect while counts were kept,
			// only changes are collected. A stored 5 and a new 8 report a delta of 3. An unchanged
			// key is skipped, and a new key reports its whole count.
			final SimpleArrayMap<String, Integer> aggregatedData = new SimpleArrayMap<>();
			for (Map aggregated: response.body().aggregated) {

				String key = (String) aggregated.get("key");
				int newCount = ((Double) aggregated.get("n")).intValue();

				int deltaCount;

				if (session.aggregatedCounts.containsKey(key)) {
					if (session.aggregatedCounts.get(key) == newCount) {
						continue;
					}
					deltaCount = newCount - session.aggregatedCounts.get(key);
					session.aggregatedCounts.put(key, newCount);
				} else {
					deltaCount = newCount;
					session.aggregatedCounts.put(key, newCount);
				}

				aggregatedData.put(key, deltaCount);
			}

			if (aggregatedData.size() > 0) {
				// Listeners are called directly here rather than posted through the session
				// handler, and only when at least one key changed.
				for (EventListener listener : session.listeners) {
					listener.onAggregatedDataAdded(aggregatedData);
				}
			}
		}

		session.onConnectionStep(1);
	}
}
