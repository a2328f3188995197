/*
 * Wraps a StreamManager that is created asynchronously, for live streaming. initialize stores the
 * manager once its Task succeeds. prepare stores the CameraController for a config and
 * TextureView, and the streaming calls forward to the manager. isReady reports whether a manager
 * is held. prepare, startStreaming and stopAndEndStreaming need it to be true, while the remaining
 * methods do nothing until then. destroy drops the listeners and the manager, after which isReady
 * is false again.
 */
package com.yahoo.mobile.client.android.libs.live;

import android.view.TextureView;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.yahoo.mobile.client.android.ecauction.filters.PortraitFilter;

import io.privobex.android.sdk.authentication.identity.Identity;
import io.privobex.android.sdk.streaming.CameraController;
import io.privobex.android.sdk.streaming.StreamConfig;
import io.privobex.android.sdk.streaming.StreamManager;
import io.privobex.android.sdk.streaming.interfaces.EventListener;

/**
 * This is a wrapper of {@link StreamManager} for streaming.
 * <p>
 * Usage:
 * 1. call {@link PrivobexStreamClient#initialize(Identity)}.
 * 2. check if {@link PrivobexStreamClient#isReady()} return true.
 * 3. call {@link PrivobexStreamClient#destroy()} when destroy.
 */
class PrivobexStreamClient {

    private StreamManager mStreamManager;
    private CameraController mCameraController;

    public void addListener(EventListener eventListener) {
        if (mStreamManager != null) {
            mStreamManager.addEventListener(eventListener);
        }
    }

    public void destroy() {
        if (mStreamManager != null) {
            // Listeners are removed before the manager is destroyed. Clearing the field makes
            // isReady return false and turns the null-checked methods into no-ops.
            mStreamManager.removeAllEventListener();
            mStreamManager.destroy();
            mStreamManager = null;
        }
    }

    void enableFilter(boolean enable) {
        if (mStreamManager != null) {
            // A new PortraitFilter is built on each enable call, and disabling passes null to the
            // manager.
            mStreamManager.setFilter(enable ? new PortraitFilter() : null);
        }
    }

    public Task<Void> initialize(Identity identity) {

        // The continuation runs once initialize completes. On failure it rethrows the task's
        // exception, so the returned Task fails with it. On success the manager is stored before
        // the returned Task completes, so isReady is already true for its listeners.
        return StreamManager.initialize(identity).continueWith(new Continuation<StreamManager, Void>() {
            @Override
            public Void then(@NonNull Task<StreamManager> task) throws Exception {
                if (task.isSuccessful()) {
                    mStreamManager = task.getResult();
                } else {
                    throw task.getException();
                }
                return null;
            }
        });
    }

    public boolean isReady() {
        return mStreamManager != null;
    }

    Task<Void> prepare(StreamConfig streamConfig, TextureView textureView) {
        // mStreamManager is used without a check, so call this only when isReady() is true. The
        // CameraController is kept for switchCamera, which stays a no-op until this task succeeds.
        return mStreamManager.prepare(streamConfig, textureView).continueWith(new Continuation<CameraController, Void>() {
            @Override
            public Void then(@NonNull Task<CameraController> task) throws Exception {
                if (task.isSuccessful()) {
                    mCameraController = task.getResult();
                } else {
                    throw task.getException();
                }
                return null;
            }
        });
    }

    Task<String> startStreaming(@NonNull final String liveId) {
        return mStreamManager.startStreaming(liveId);
    }

    Task<Void> stopAndEndStreaming(@NonNull final String liveId) {
        // cleanLiveEvent runs after stopStreaming finishes, whether or not it succeeded, since the
        // task is not inspected. The returned Task then follows the result of cleanLiveEvent.
        return mStreamManager.stopStreaming().continueWithTask(new Continuation<Void, Task<Void>>() {
            @Override
            public Task<Void> then(@NonNull Task<Void> task) throws Exception {
                return mStreamManager.cleanLiveEvent(liveId);
            }
        });
    }

    void switchCamera() {
        if (mCameraController != null) {
            mCameraController.switchCamera();
        }
    }
}
