/*
 * Asks a media session, through MediaControllerCompat custom actions, to start or stop its
 * foreground mode, and the start request carries the notification options in a Bundle.
 */
package com.yahoo.mobile.client.android.libs.live;

import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.annotation.NonNull;

import io.privobex.android.sdk.media.notification.NotificationOptions;

/**
 * Sends foreground custom actions through a MediaControllerCompat.
 */
final class MediaControllerCompatHelper {
  private MediaControllerCompatHelper() {}

  /**
   * The receiving session must read the options under the same key that this Bundle uses.
   */
  static void startForeground(@NonNull MediaControllerCompat mediaControllerCompat,
                              @NonNull NotificationOptions options) {
    Bundle args = new Bundle();
    args.putParcelable("KEY_NOTIFICATION_OPTIONS", options);
    mediaControllerCompat.getTransportControls().sendCustomAction(
            "COMMAND_FOREGROUND", args);
  }

  static void stopForeground(@NonNull MediaControllerCompat mediaControllerCompat) {
    mediaControllerCompat.getTransportControls().sendCustomAction(
            "COMMAND_STOP_FOREGROUND", null);
  }
}
