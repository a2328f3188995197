/*
 * Turns a message-history reply into Message objects for the task from
 * ChatroomSession.getMessageHistory, resolving stickers through the session's stickerMap.
 * super.onResponse first passes failed calls to RetryCallback.
 */
package io.privobex.android.sdk.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.ikala.android.httptask.CallManager;

import io.privobex.android.sdk.messaging.http.MessagingEndpoint;

import retrofit2.Call;
import retrofit2.Response;

class MessageHistoryCallback extends ChatroomSession.RetryCallback<MessagingEndpoint.MessagesResponse>
{
	final ChatroomSession session;

	final TaskCompletionSource source;

	MessageHistoryCallback(ChatroomSession session, CallManager callManager, Call<MessagingEndpoint.MessagesResponse> call,
		TaskCompletionSource resultSource, TaskCompletionSource source) {
		session.super(callManager, call, resultSource);

		this.session = session;
		this.source = source;
	}

	@Override
	public void onResponse(Call<MessagingEndpoint.MessagesResponse> call, Response<MessagingEndpoint.MessagesResponse> response) {
		super.onResponse(call, response);

		MessagingEndpoint.MessagesResponse messageResponse = response.body();
		// The caller passes one object as both resultSource and source, so this check and
		// RetryCallback can both try to settle it; trySetException keeps whichever comes first.
		if (!response.isSuccessful() || messageResponse == null || messageResponse.messages == null) {
			source.trySetException(new MessagingException$InternalException());
			return;
		}

		Message[] messages = new Message[messageResponse.messages.length];
		for (int i = 0, size = messages.length; i < size; i++) {
			messages[i] = new Message.Builder(
				messageResponse.messages[i], session.stickerMap).build();
		}
		source.trySetResult(messages);
	}
}
