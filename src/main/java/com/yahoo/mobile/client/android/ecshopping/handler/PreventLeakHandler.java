/*
 * Main-thread Handler that holds its listener only through a weak reference, so queued messages do
 * not keep the listener reachable. Once the listener has been collected, incoming messages are
 * logged and dropped.
 */
package com.yahoo.mobile.client.android.ecshopping.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yahoo.mobile.client.share.logging.Log;

import java.lang.ref.WeakReference;

public class PreventLeakHandler extends Handler {
    private static final String TAG = PreventLeakHandler.class.getSimpleName();

    private final WeakReference<OnHandleMessageListener> mListener;

    public PreventLeakHandler(OnHandleMessageListener listener) {
        // Messages are always handled on the main thread, whichever thread builds the handler.
        super(Looper.getMainLooper());
        mListener = new WeakReference<OnHandleMessageListener>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        // The reference is read once into a local, so it cannot be cleared between the null check
        // and the call.
        OnHandleMessageListener listener = mListener.get();
        if (listener != null) {
            // the host class is not leaked
            listener.onHandleMessage(msg);
        } else {
            Log.w(TAG, "Message can't be sent, because OnHandleMessageListener is null");
        }
    }

    public interface OnHandleMessageListener {
        void onHandleMessage(Message message);
    }
}
