package com.dratemex.mobile.client.android.player.ui;

import android.content.Context;

import com.dratemex.mobile.client.android.player.ui.notification.NotificationServiceAction;

/**
 * How the player of a view plays in the app; it tells the media notification service
 * (PlayerViewNotificationService) what to do, through the action's broadcast within the app.
 */
public class PlaybackUseCase {

    public void dispatchNotificationServiceAction(Context context, NotificationServiceAction action) {
        context.sendBroadcast(action.getIntent().setPackage(context.getPackageName()));
    }
}
