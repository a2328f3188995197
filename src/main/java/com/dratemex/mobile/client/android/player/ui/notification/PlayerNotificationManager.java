/*
 * Builds and posts one media-style notification for the player that showNotification was last
 * given. post() redraws it whenever that player starts or pauses, or the icon or session token
 * changes. While the notification shows, a broadcast receiver turns its play, pause and dismiss
 * intents into calls on the current player or into hideNotification. The showing flag ties these
 * together: it is true exactly while the receiver is registered, and invalidate and late poster
 * loads do nothing once it is false. Each post is reported to the listener with its ongoing flag.
 */
package com.dratemex.mobile.client.android.player.ui.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;
import com.dratemex.mobile.client.android.player.ui.R;

/**
 * The media notification of one player: its title, text and poster from the description adapter, a
 * play or pause action, and the media session's token. It is posted again whenever the player starts
 * or pauses, and is ongoing while the player plays. Dismissing it is told to the notification
 * listener.
 */
public class PlayerNotificationManager {

    /** What the notification shows of the player's current item. */
    public interface MediaDescriptionAdapter {
        @Nullable
        String getCurrentContentTitle(@Nullable VDMSPlayer player);

        @Nullable
        String getCurrentContentText(@Nullable VDMSPlayer player);

        /** The poster, or null while it loads; the callback then takes it once loaded. */
        @Nullable
        Bitmap getCurrentLargeIcon(@Nullable VDMSPlayer player, @Nullable BitmapCallback callback);

        @Nullable
        PendingIntent createCurrentContentIntent(@Nullable VDMSPlayer player);
    }

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    public interface NotificationListener {
        void onNotificationPosted(int notificationId, Notification notification, boolean ongoing);

        void onNotificationCancelled(int notificationId, boolean dismissedByUser);
    }

    /**
     * Actions of the broadcasts that the notification's button and delete intent send; the
     * receiver filters on all three, and each broadcast is addressed only to this app's package.
     */
    static final String ACTION_PLAY = "com.dratemex.mobile.client.android.player.ui.notification.PLAY";
    static final String ACTION_PAUSE = "com.dratemex.mobile.client.android.player.ui.notification.PAUSE";
    static final String ACTION_DISMISS = "com.dratemex.mobile.client.android.player.ui.notification.DISMISS";

    private final Context context;
    private final String channelId;
    private final int notificationId;
    private final MediaDescriptionAdapter mediaDescriptionAdapter;
    private final NotificationListener notificationListener;
    private final NotificationManagerCompat notificationManager;
    /**
     * Defaults to the library's notification drawable; setSmallIcon reposts at once while showing.
     */
    private int smallIcon = R.drawable.vdms_notification_icon;
    @Nullable
    private MediaSessionCompat.Token mediaSessionToken;
    @Nullable
    private VDMSPlayer player;
    /**
     * Set after the receiver is registered in showNotification and cleared before hideNotification
     * unregisters it, so neither happens twice.
     */
    private boolean showing;

    /**
     * Registered only on the player currently shown, so its play and pause events redraw the
     * action button and the ongoing flag.
     */
    private final PlaybackEventListener playbackListener = new PlaybackEventListener.Base() {
        @Override
        public void onPlaying() {
            invalidate();
        }

        @Override
        public void onPaused() {
            invalidate();
        }
    };

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Read once so each branch acts on one player even if the field changes meanwhile;
            // with no player, play and pause broadcasts are ignored.
            VDMSPlayer current = player;
            if (ACTION_DISMISS.equals(intent.getAction())) {
                hideNotification();
                // Only a dismissal through the delete intent reaches the listener; calling
                // hideNotification directly reports nothing.
                notificationListener.onNotificationCancelled(notificationId, true);
            } else if (current != null && ACTION_PLAY.equals(intent.getAction())) {
                current.play();
            } else if (current != null && ACTION_PAUSE.equals(intent.getAction())) {
                current.pause();
            }
        }
    };

    PlayerNotificationManager(Context context, String channelId, int notificationId,
                              MediaDescriptionAdapter mediaDescriptionAdapter, NotificationListener notificationListener) {
        // Kept as the application context so that the registered receiver and the posted
        // notifications do not hold on to an activity.
        this.context = context.getApplicationContext();
        this.channelId = channelId;
        this.notificationId = notificationId;
        this.mediaDescriptionAdapter = mediaDescriptionAdapter;
        this.notificationListener = notificationListener;
        this.notificationManager = NotificationManagerCompat.from(this.context);
    }

    /** A manager whose notifications go to a channel made (on Android 8 and later) with the given name and description. */
    public static PlayerNotificationManager createWithNotificationChannel(Context context, String channelId,
            @StringRes int channelName, @StringRes int channelDescription, int notificationId,
            MediaDescriptionAdapter mediaDescriptionAdapter, NotificationListener notificationListener) {
        // Channels exist only from Android 8; on older versions the builder ignores the channel
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, context.getString(channelName),
                    NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(context.getString(channelDescription));
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        return new PlayerNotificationManager(context, channelId, notificationId, mediaDescriptionAdapter,
                notificationListener);
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        invalidate();
    }

    public void setMediaSessionToken(MediaSessionCompat.Token token) {
        mediaSessionToken = token;
        invalidate();
    }

    /** Shows the notification of {@code player} (or of none), in place of any earlier one. */
    public void showNotification(@Nullable VDMSPlayer player) {
        // Moves the playback listener from the old player to the new one, so events of the
        // previous player no longer redraw this notification.
        if (this.player != null) {
            this.player.removePlaybackEventListener(playbackListener);
        }
        this.player = player;
        if (player != null) {
            player.addPlaybackEventListener(playbackListener);
        }
        // The receiver is registered only on the first show; later calls just swap the player and
        // repost.
        if (!showing) {
            IntentFilter filter = new IntentFilter(ACTION_PLAY);
            filter.addAction(ACTION_PAUSE);
            filter.addAction(ACTION_DISMISS);
            // The export flag exists from Android 13; not exported means only this app's own
            // broadcasts reach the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(actionReceiver, filter);
            }
            showing = true;
        }
        // Null makes post ask the adapter for the poster afresh.
        post(null);
    }

    public void hideNotification() {
        // Returns at once when already hidden, so a second call, or the call from the dismiss
        // broadcast after a direct hide, does not unregister twice.
        if (!showing) {
            return;
        }
        showing = false;
        context.unregisterReceiver(actionReceiver);
        if (player != null) {
            player.removePlaybackEventListener(playbackListener);
            player = null;
        }
        // After a user swipe the notification is already gone, so this cancel has nothing left to
        // remove.
        notificationManager.cancel(notificationId);
    }

    /** Posts the notification again with the player's current state. */
    public void invalidate() {
        // Does nothing while hidden, so playback events and setters never bring back a dismissed
        // notification.
        if (showing) {
            post(null);
        }
    }

    private PendingIntent broadcast(String action) {
        // Naming the package makes the broadcast explicit to this app, which the unexported
        // receiver needs.
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        // The action's hash as request code keeps one PendingIntent per action, and
        // FLAG_UPDATE_CURRENT updates it on each post; Android 12 and later require a mutability
        // flag.
        return PendingIntent.getBroadcast(context, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * loadedIcon is a poster delivered through the adapter's callback; when it is null the adapter
     * is asked and may return null while loading.
     */
    private void post(@Nullable Bitmap loadedIcon) {
        VDMSPlayer current = player;
        // A null player counts as not playing, so the button shows play and the notification can
        // be swiped away.
        boolean playing = current != null && current.getEngineState().inPlayingState();
        Bitmap largeIcon = loadedIcon != null ? loadedIcon
                : mediaDescriptionAdapter.getCurrentLargeIcon(current, bitmap -> {
                    // Drops a poster that arrives after hiding or after another player was shown,
                    // since it belongs to the old item.
                    if (showing && player == current) {
                        post(bitmap);
                    }
                });
        androidx.media.app.NotificationCompat.MediaStyle style =
                new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0);
        if (mediaSessionToken != null) {
            style.setMediaSession(mediaSessionToken);
        }
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(mediaDescriptionAdapter.getCurrentContentTitle(current))
                .setContentText(mediaDescriptionAdapter.getCurrentContentText(current))
                .setLargeIcon(largeIcon)
                .setContentIntent(mediaDescriptionAdapter.createCurrentContentIntent(current))
                .setDeleteIntent(broadcast(ACTION_DISMISS))
                .addAction(playing ? R.drawable.vdms_notification_pause : R.drawable.vdms_notification_play,
                        context.getString(playing ? R.string.vdms_notification_pause : R.string.vdms_notification_play),
                        broadcast(playing ? ACTION_PAUSE : ACTION_PLAY))
                .setStyle(style)
                .setOngoing(playing)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();
        notificationManager.notify(notificationId, notification);
        // The listener receives the same ongoing value that the notification was built with.
        notificationListener.onNotificationPosted(notificationId, notification, playing);
    }
}
