/*
 * Handles the reply to the add-user request, the second REST step of joining a chatroom. On
 * success it stores the joined user's token, label, user model and socket settings on the shared
 * ChatroomSession, then opens the socket. Failures reach ChatroomSession.handleError through
 * ErrorCallback.
 */
package io.privobex.android.sdk.messaging;

import android.text.TextUtils;

import com.ikala.android.httptask.CallManager;

import io.privobex.android.sdk.authentication.internal.Utils;
import io.privobex.android.sdk.messaging.http.MessagingEndpoint;

import retrofit2.Call;
import retrofit2.Response;

class AddUserCallback extends ChatroomSession.ErrorCallback<MessagingEndpoint.AddUsersResponse>
{
	final ChatroomSession session;

	AddUserCallback(ChatroomSession session, CallManager callManager, Call<MessagingEndpoint.AddUsersResponse> call,
		CallManager.OnHttpTaskLoadingCallback callback) {
		session.super(callManager, call, callback);

		this.session = session;
	}

	@Override
	public void onResponse(Call<MessagingEndpoint.AddUsersResponse> call, Response<MessagingEndpoint.AddUsersResponse> response) {
		super.onResponse(call, response);

		// A reply that arrives after the session has left CONNECTING or CONNECTED is dropped, so
		// it cannot open a socket for a session that was torn down.
		if (!session.isActive()) {
			return;
		}

		if (response.isSuccessful() && response.body() != null) {
			// Only the first user entry of the reply is used for this session's token and label.
			MessagingEndpoint.AddUsersResponse.UserMeta user = response.body().userMetas[0];

			session.userToken = user.userToken;
			session.userLabel = user.label;
			session.currentUser = new User.UserBuilder(response.body().userModel).build();

			session.socketConfig = response.body().socket;
			// force change socket domain
			if (!TextUtils.isEmpty(session.config.getSocketHost())) {
				session.socketConfig.host = Utils.createBaseUrl(session.config.getSocketHost());
			}
			session.connectSocket(session.socketConfig);
		}
	}
}
