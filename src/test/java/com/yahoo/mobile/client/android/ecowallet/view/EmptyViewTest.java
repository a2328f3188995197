/*
 * Checks which top icon the empty view puts above its message. The no-data message gets the error
 * icon and leaves the action view visible; any other message is shown as given with the Wi-Fi
 * icon. Icons are compared by the resource id each drawable was created from.
 */
package com.yahoo.mobile.client.android.ecowallet.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecowallet.Resources2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class EmptyViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theNoDataMessageGetsTheErrorIconAndOthersTheWifiIcon() {
        EmptyView view = new EmptyView(context);
        // The message view whose top compound drawable carries the icon.
        TextView content = view.findViewById(Resources2.Id.ywallet_emptyview_content);

        // The message is the no-data string resource itself, so the view can tell it apart from
        // other errors by its text.
        view.setError(0, context.getString(Resources2.String.ywallet_error_no_data));
        assertEquals(Resources2.Drawable2.ywallet_icon_error, topIcon(content));
        assertEquals(View.VISIBLE, view.findViewById(Resources2.Id.ywallet_emptyview_action).getVisibility());

        // Any other text, such as "timeout", is shown as given with the Wi-Fi icon.
        view.setError(0, "timeout");
        assertEquals("timeout", content.getText().toString());
        assertEquals(Resources2.Drawable2.ywallet_icon_wifi, topIcon(content));
    }

    /**
     * Index 1 of a TextView's compound drawables is the top one. The null check makes a missing
     * icon fail here rather than inside shadowOf, which then gives the drawable's source resource
     * id.
     */
    private static int topIcon(TextView view) {
        assertNotNull(view.getCompoundDrawables()[1]);
        return Shadows.shadowOf(view.getCompoundDrawables()[1]).getCreatedFromResId();
    }
}
