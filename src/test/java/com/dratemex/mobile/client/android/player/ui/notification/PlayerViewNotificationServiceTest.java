/*
 * Checks the now-playing notification lifecycle. A player registered in the shared repository gets
 * a notification through PlaybackUseCase and the notification service, with the given small icon
 * and a play action first. Removing the notification cancels it, releases the player and drops it
 * from the repository. Each action is dispatched and the main looper idled before assertions, so
 * the work posted for it has run.
 */
package com.dratemex.mobile.client.android.player.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.ui.PlaybackUseCase;
import com.dratemex.mobile.client.android.player.ui.PlayerRepository;
import com.dratemex.mobile.client.android.player.ui.PlayerView;
import com.dratemex.mobile.client.android.player.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PlayerViewNotificationServiceTest {

    @Test
    public void aPlayersNotificationShowsUntilItIsRemovedWithThePlayers() {
        Application app = RuntimeEnvironment.getApplication();
        PlayerView view = new PlayerView(app);
        // A null id registers a new player; its id then addresses the show action.
        PlayerRepository.INSTANCE.register(view, null, Collections.emptyList());
        VDMSPlayer player = view.getPlayer();
        // Builds the service and runs only its create step before any action is dispatched.
        Robolectric.buildService(PlayerViewNotificationService.class).create();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        PlaybackUseCase useCase = new PlaybackUseCase();

        useCase.dispatchNotificationServiceAction(app, new NotificationServiceAction.ShowNotification(
                player.getPlayerId(), R.drawable.vdms_notification_icon));
        // Runs pending main-looper work so the posted notification exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(notifications).getNotification(NotificationHandler.NOW_PLAYING_NOTIFICATION_ID);
        assertEquals(R.drawable.vdms_notification_icon, shown.getSmallIcon().getResId());
        // The first action is expected to carry the app's play string as its title.
        assertEquals(app.getString(R.string.vdms_notification_play), shown.actions[0].title.toString());

        useCase.dispatchNotificationServiceAction(app, NotificationServiceAction.RemoveNotification.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(NotificationHandler.NOW_PLAYING_NOTIFICATION_ID));
        // Removal reaches past the notification: the player is released and no longer in the
        // repository.
        assertTrue(player.isReleased());
        assertNull(PlayerRepository.INSTANCE.getPlayerById(player.getPlayerId()));
    }
}
