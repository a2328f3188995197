/*
 * Builds a SingleChoiceSpecGroup in a shopping-themed context and inspects its title view through
 * the mTitleTextView field. A non-empty title is shown as given, at 16sp. Setting an empty title
 * hides the view with GONE.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

import com.yahoo.mobile.client.android.ecshopping.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpecGroupTest {

    @Test
    public void titleTakesTheGroupStyleAndAnEmptyTitleHidesIt() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Shopping_Light);
        SingleChoiceSpecGroup group = new SingleChoiceSpecGroup(context);

        group.setTitle("Color");
        assertEquals(View.VISIBLE, group.mTitleTextView.getVisibility());
        assertEquals("Color", group.mTitleTextView.getText().toString());
        // The expected size converts 16sp to pixels with the context's display metrics; the 0.01
        // delta allows for float rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()),
                group.mTitleTextView.getTextSize(), 0.01f);

        group.setTitle("");
        assertEquals(View.GONE, group.mTitleTextView.getVisibility());
    }
}
