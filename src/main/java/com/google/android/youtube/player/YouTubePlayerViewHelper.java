/*
 * Creates YouTube player views that take their API key from the shared environment, reads a
 * player's state back as a Bundle, and passes host lifecycle events on to a view. createView
 * captures the context and saved state in a callback given to the view, and each notify method
 * forwards to exactly one view call.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.youtube.player.internal.s;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

public class YouTubePlayerViewHelper {
    public static YouTubePlayerView createView(final Context context, YouTubePlayer.OnInitializedListener listener, final Bundle playerState) {
        YouTubePlayerView view = new YouTubePlayerView(context, null, 0, new YouTubePlayerView.b() {
            @Override
            public void a(YouTubePlayerView view, String apiKey, YouTubePlayer.OnInitializedListener playerListener) {
                // The player can only be attached when hosted by an Activity.
                Context hostContext = context;
                // With a context that is not an Activity, such as an application context, this
                // callback does nothing and the saved state is not passed on.
                if (hostContext instanceof Activity) {
                    view.a((Activity) hostContext, view, apiKey, playerListener, playerState);
                }
            }

            @Override
            public void a(YouTubePlayerView view) {
            }
        });
        view.initialize(ECSuperEnvironment.INSTANCE.getYoutubeApiKey(), listener);
        return view;
    }

    public static Bundle getPlayerState(YouTubePlayer player) {
        // Players of any other type, and any Throwable thrown by h, give null; the Throwable is
        // logged as handled rather than rethrown.
        if (player instanceof s) {
            try {
                return ((s) player).h();
            } catch (Throwable t) {
                YCrashManager.logHandledException(t);
            }
        }
        return null;
    }

    public static void notifyOnStart(YouTubePlayerView view) {
        view.a();
    }

    public static void notifyOnResume(YouTubePlayerView view) {
        view.b();
    }

    public static void notifyOnPause(YouTubePlayerView view) {
        view.c();
    }

    public static void notifyOnStop(YouTubePlayerView view) {
        view.d();
    }

    public static void notifyOnDestroyView(YouTubePlayerView view, boolean retainInstance) {
        view.c(retainInstance);
    }

    public static void notifyOnDestroy(YouTubePlayerView view, boolean remove) {
        view.b(remove);
    }
}
