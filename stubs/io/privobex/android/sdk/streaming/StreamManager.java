// Stand-in for the media SDK's live streaming module (camera capture, encoding and upload), which no file holds:
// the camera and encoder are not here, so a stream can be set up but not prepared or started.
package io.privobex.android.sdk.streaming;

import android.view.TextureView;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import io.privobex.android.sdk.authentication.credential.Credential;
import io.privobex.android.sdk.authentication.identity.Identity;
import io.privobex.android.sdk.streaming.error.StreamException;
import io.privobex.android.sdk.streaming.interfaces.EventListener;

import java.util.ArrayList;
import java.util.List;

public class StreamManager {
    private final List<EventListener> listeners = new ArrayList<>();
    private BaseImageFilter filter;

    private StreamManager() {
    }

    /** After the SDK's credential check, as the media SDK's other managers. */
    public static Task<StreamManager> initialize(@NonNull Identity identity) {
        return Credential.validate().continueWith(task -> {
            if (!task.isSuccessful()) throw task.getException();
            return new StreamManager();
        });
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeAllEventListener() {
        listeners.clear();
    }

    public void setFilter(BaseImageFilter filter) {
        this.filter = filter;
    }

    public Task<CameraController> prepare(StreamConfig config, TextureView textureView) {
        return Tasks.forException(new StreamException.UnavailableException("camera streaming is not available"));
    }

    public Task<String> startStreaming(@NonNull String liveId) {
        return Tasks.forException(new StreamException.UnavailableException("camera streaming is not available"));
    }

    public Task<Void> stopStreaming() {
        return Tasks.forResult(null);
    }

    public Task<Void> cleanLiveEvent(@NonNull String liveId) {
        return Tasks.forResult(null);
    }

    public void destroy() {
        listeners.clear();
        filter = null;
    }
}
