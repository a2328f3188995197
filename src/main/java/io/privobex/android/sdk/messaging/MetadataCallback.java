/*
 * Completes the task from ChatroomSession.getMetadata with the metadata in a successful reply,
 * keeping only public entries through toMetadataMap.
 */
package io.privobex.android.sdk.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.ikala.android.httptask.CallManager;

import io.privobex.android.sdk.messaging.http.MessagingEndpoint;

import retrofit2.Call;
import retrofit2.Response;

class MetadataCallback extends ChatroomSession.RetryCallback<MessagingEndpoint.MetadataResponse>
{
	final ChatroomSession session;

	final TaskCompletionSource source;

	MetadataCallback(ChatroomSession session, CallManager callManager, Call<MessagingEndpoint.MetadataResponse> call,
		TaskCompletionSource resultSource, TaskCompletionSource source) {
		session.super(callManager, call, resultSource);

		this.session = session;
		this.source = source;
	}

	@Override
	public void onResponse(Call<MessagingEndpoint.MetadataResponse> call, Response<MessagingEndpoint.MetadataResponse> response) {
		super.onResponse(call, response);

		// An unsuccessful reply is left to RetryCallback, which retries or fails the shared
		// source.
		if (!response.isSuccessful()) {
			return;
		}

		MessagingEndpoint.MetadataResponse.MetadataEntry[] metas = response.body().meta;
		// The result is set only here; a duplicate key keeps the last public entry.
		source.setResult(session.toMetadataMap(metas));
	}
}
