/*
 * Sends a Feedback in the background through static entry points. Each overload posts a Runnable
 * to AsyncTask's shared executor. The Runnable builds the request with
 * FeedbackRequest.createRequest and enqueues it on one shared FeedbackHttpClient, so the calling
 * thread never waits for the network. Results go either to the deprecated FeedbackSenderCallback
 * (onSuccess or onError) or to FeedbackSentCallback (onSent or onFailedToSend with a code and
 * message). A null callback means the outcome is only logged. Callbacks run on OkHttp's dispatcher
 * thread, and an IllegalStateException from createRequest is raised on the executor thread, not in
 * the caller.
 */
package com.yahoo.mobile.client.android.libs.feedback.network;

import android.content.Context;
import android.os.AsyncTask;

import com.yahoo.mobile.client.android.libs.feedback.data.Feedback;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class FeedbackSender {

    private static final String TAG = FeedbackSender.class.getSimpleName();
    /**
     * Created when the class loads and shared by every send, so all submissions reuse one
     * OkHttpClient.
     */
    private static FeedbackHttpClient httpClient = new FeedbackHttpClient();

    @Deprecated
    public interface FeedbackSenderCallback {

        void onSuccess();

        void onError();
    }

    public static void sendFeedback(final Context context, final Feedback feedback) throws IOException {
        // The cast is needed because a bare null would match both three-argument overloads; it
        // selects the FeedbackSentCallback version.
        sendFeedback(context, feedback, (FeedbackSentCallback) null);
    }

    /**
     * Success means an HTTP status from 200 to 299. Both a network failure and any other status
     * call onError.
     */
    public static void sendFeedback(final Context context, final Feedback feedback, final FeedbackSenderCallback callback)
            throws IOException {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                final Request request = FeedbackRequest.createRequest(context, feedback);

                httpClient.enqueueRequest(request, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (callback != null) {
                            callback.onError();
                        }
                        Log.e(TAG, "Failed to submit Feedback - " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The response content is never read, so the body is closed first to
                        // release the connection. The status code is still available afterwards.
                        response.body().close();
                        if (response.isSuccessful()) {
                            Log.i(TAG, "Feedback submitted succesfully");
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            Log.e(TAG, "Unknown error, failed to submit Feedback. Response code = " + response.code());
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * A network failure reports code 1 with the exception message. An HTTP error reports the real
     * status and the server's reason phrase, so a 503 reply passes 503 and that phrase.
     */
    public static void sendFeedback(final Context context, final Feedback feedback, final FeedbackSentCallback callback) throws IOException {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final Request request = FeedbackRequest.createRequest(context, feedback);

                httpClient.enqueueRequest(request, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (callback != null) {
                            callback.onFailedToSend(1, e.getMessage());
                        }
                        Log.e(TAG, "Failed to submit Feedback - " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Closed before checking the status for the same reason as the legacy
                        // overload: only the code and message are used.
                        response.body().close();
                        if (response.isSuccessful()) {
                            Log.i(TAG, "Feedback submitted successfully");
                            if (callback != null) {
                                callback.onSent();
                            }
                        } else {
                            Log.e(TAG, "Unknown error, failed to submit Feedback. Response code = " + response.code());
                            if (callback != null) {
                                callback.onFailedToSend(response.code(), response.message());
                            }
                        }
                    }
                });
            }
        });
    }

}
