/* Stand-in for the iKala http-task SDK (com.ikala.android.httptask), which no registry serves: keeps the calls that are under way, so that they can all be cancelled at once. */
package com.ikala.android.httptask;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CallManager {
    private final List<Call<?>> calls = new ArrayList<>();

    /** Reports a call's loading to a view (callers may pass none). */
    public interface OnHttpTaskLoadingCallback {
    }

    synchronized void add(Call<?> call) {
        calls.add(call);
    }

    synchronized void remove(Call<?> call) {
        calls.remove(call);
    }

    /** Cancels every call still under way; their callbacks then see a cancelled call. */
    public synchronized void cancelAllCalls() {
        for (Call<?> call : calls) {
            call.cancel();
        }
        calls.clear();
    }

    /** A call's callback that keeps the call in its manager until it ends. */
    public static class Callback<T> implements retrofit2.Callback<T> {
        private final CallManager callManager;

        public Callback(CallManager callManager, Call<T> call, OnHttpTaskLoadingCallback callback) {
            this.callManager = callManager;
            if (callManager != null && call != null) {
                callManager.add(call);
            }
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (callManager != null) callManager.remove(call);
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            if (callManager != null) callManager.remove(call);
        }
    }
}
