// Stand-in for the media SDK's playback core, which no file holds: it browses the SDK's media service, a player
// that is not here, so the connection reports failure to its callbacks.
package io.privobex.android.sdk.media;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.privobex.android.sdk.authentication.credential.Credential;
import io.privobex.android.sdk.authentication.identity.Identity;

public class PrivobexMediaCore {
    /** Where the player draws its video and ads, and who hears of the service connection. */
    public interface UiContainer {
        @NonNull
        ViewGroup getVideoContainer();

        @Nullable
        ViewGroup getAdContainer();

        void onMediaBrowserConnected(PrivobexMediaCore mediaCore);

        void onMediaBrowserConnectionSuspended();

        void onMediaBrowserConnectionFailed();

        void onUnbind(PrivobexMediaCore mediaCore);
    }

    private final Context context;
    private final MediaBrowserCompat mediaBrowser;
    private MediaControllerCompat mediaController;
    private UiContainer uiContainer;
    private Identity identity;
    private int planeProjectionMode;

    public PrivobexMediaCore(Identity identity, final MediaBrowserCompat.ConnectionCallback callback) {
        this.identity = identity;
        context = Credential.getContext();
        mediaBrowser = new MediaBrowserCompat(context,
                new ComponentName(context, "io.privobex.android.sdk.media.MediaService"),
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        mediaController = new MediaControllerCompat(context, mediaBrowser.getSessionToken());
                        if (uiContainer != null) uiContainer.onMediaBrowserConnected(PrivobexMediaCore.this);
                        callback.onConnected();
                    }

                    @Override
                    public void onConnectionSuspended() {
                        mediaController = null;
                        if (uiContainer != null) uiContainer.onMediaBrowserConnectionSuspended();
                        callback.onConnectionSuspended();
                    }

                    @Override
                    public void onConnectionFailed() {
                        if (uiContainer != null) uiContainer.onMediaBrowserConnectionFailed();
                        callback.onConnectionFailed();
                    }
                }, null);
    }

    public MediaBrowserCompat getMediaBrowser() {
        return mediaBrowser;
    }

    /** Null until the service is connected. */
    @Nullable
    public MediaControllerCompat getMediaController() {
        return mediaController;
    }

    /** A null container unbinds the current one. */
    public void setUiContainer(@Nullable UiContainer uiContainer) {
        if (this.uiContainer != null && uiContainer == null) {
            this.uiContainer.onUnbind(this);
        }
        this.uiContainer = uiContainer;
    }

    public void setIdentity(@NonNull Identity identity) {
        this.identity = identity;
    }

    public void setPlaneProjectionMode(int mode) {
        planeProjectionMode = mode;
    }
}
