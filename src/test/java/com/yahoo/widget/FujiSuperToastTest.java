/*
 * Builds a toast message with a button and a listener, shows it through the FujiSuperToast from
 * getInstance attached to a Robolectric activity, and checks that the activity now holds its
 * message text and a visible button whose click runs the listener. The toast is dismissed and
 * detached at the end.
 */
package com.yahoo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.yahoo.mobile.client.android.fuji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FujiSuperToastTest {

    @Test
    public void aToastShowsItsMessageInTheAttachedActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FujiSuperToast toast = FujiSuperToast.getInstance();
        toast.attachToastsToActivity(activity, false);
        // A one-element array lets the lambda set the flag, since locals captured by a lambda must
        // be effectively final.
        final boolean[] clicked = {false};
        FujiSuperToastBuilder builder = new FujiSuperToastBuilder(activity)
                .setMessage("Saved")
                .setButtonText("Undo")
                .setButtonListener(v -> clicked[0] = true)
                .setBackgroundColor(FujiSuperToastBuilder.BACKGROUND_SUCCESS)
                .setDuration(2000);

        toast.show(builder);
        // Runs work queued on the main looper before the views are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        View shown = activity.findViewById(R.id.root_layout);
        assertEquals("Saved", ((TextView) shown.findViewById(R.id.toast_message)).getText().toString());
        TextView button = shown.findViewById(R.id.toast_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertTrue(clicked[0]);
        toast.dismiss();
        toast.detachToastsFromActivity(activity);
    }
}
