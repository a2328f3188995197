package com.yahoo.mobile.client.android.ecshopping.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A main-thread Handler that holds messages back while paused (between its owner's onPause and
 * onResume): a message that storeMessage keeps is handed to processMessage on resume, in the
 * order the messages came; one that it does not keep is dropped.
 */
public abstract class PauseHandler extends Handler {

    private final List<Message> mMessageQueueBuffer = new ArrayList<>();
    private boolean mPaused;

    public PauseHandler() {
        super(Looper.getMainLooper());
    }

    public final void resume() {
        mPaused = false;
        while (!mMessageQueueBuffer.isEmpty()) {
            Message message = mMessageQueueBuffer.remove(0);
            sendMessage(message);
        }
    }

    public final void pause() {
        mPaused = true;
    }

    /**
     * Whether a message that arrives while paused is kept for the resume.
     */
    protected abstract boolean storeMessage(Message message);

    protected abstract void processMessage(Message message);

    @Override
    public final void handleMessage(Message msg) {
        if (mPaused) {
            if (storeMessage(msg)) {
                Message copy = new Message();
                copy.copyFrom(msg);
                mMessageQueueBuffer.add(copy);
            }
        } else {
            processMessage(msg);
        }
    }
}
