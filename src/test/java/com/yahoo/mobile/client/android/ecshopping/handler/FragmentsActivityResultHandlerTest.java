/*
 * Checks that FragmentsActivityResultHandler holds activity results while paused and delivers them
 * to its fragment manager's fragments once resumed. A result message is sent while the handler is
 * paused, and the main looper is idled both before and after resume.
 */
package com.yahoo.mobile.client.android.ecshopping.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentsActivityResultHandlerTest {

    public static class ResultFragment extends Fragment {
        Intent result;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            result = data;
        }
    }

    @Test
    public void resultsWaitWhilePausedAndReachTheFragmentsOnResume() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ResultFragment fragment = new ResultFragment();
        // commitNow attaches the fragment at once, before the handler is built on the same
        // fragment manager.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "tab").commitNow();
        FragmentsActivityResultHandler handler = new FragmentsActivityResultHandler(activity.getSupportFragmentManager());
        Intent data = new Intent("picked");

        handler.pause();
        // Request code 1 and result code 2 travel as the message's arguments and the intent as its
        // object; the fragment records only the intent.
        handler.sendMessage(handler.obtainMessage(FragmentsActivityResultHandler.MSG_ON_ACTIVITY_RESULT, 1, 2, data));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragment.result);

        handler.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("picked", fragment.result.getAction());
    }
}
