/*
 * Starts a LiveEventListener from an info record whose status is ended, with both constructor
 * arguments null. It checks the started state and the id, broadcast state, ccu and hit count that
 * the listener exposes; a second start is rejected, and stop brings the listener back to idle.
 */
package io.privobex.android.sdk.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.tasks.Task;

import io.privobex.android.sdk.media.api.CmsServiceEndPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveEventListenerTest {

    @Test
    public void anEndedEventStartsWithoutASocketAndShowsItsFigures() throws Exception {
        LiveEventListener listener = new LiveEventListener(null, null);
        CmsServiceEndPoint.LiveEventInfo info = new CmsServiceEndPoint.LiveEventInfo();
        info.id = "live-1";
        info.status = "ended";
        info.ccu = 12;
        info.hit_count = 340;

        Task<Void> start = listener.startWithInfo(info);
        // Runs work queued on the main looper before the start task and the values are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(start.isSuccessful());
        assertEquals(LiveEventListener.STATE_STARTED, listener.getState());
        assertEquals("live-1", listener.getLiveId());
        // The info's status ended is reported as BROADCAST_STATE_ENDED.
        assertEquals(Integer.valueOf(LiveEventListener.BROADCAST_STATE_ENDED), listener.getBroadcastStateV2().getValue());
        assertEquals(Integer.valueOf(12), listener.getCCU().getValue());
        assertEquals(Integer.valueOf(340), listener.getHitCount().getValue());
        // a second start before stop is refused; stop makes the listener idle again
        assertTrue(listener.startWithInfo(info).getException() instanceof MediaException$RequestRejectedException);
        listener.stop();
        assertEquals(LiveEventListener.STATE_IDLE, listener.getState());
    }
}
