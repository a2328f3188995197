/*
 * Checks that setRange resets the selected values to the new bounds. In the range 0..1000, asking
 * for a maximum of 0 gives back 1.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RangeSeekBarIntTest {

    @Test
    public void priceRangeSpansTheNewBoundsAndNeverReportsAZeroMaximum() {
        RangeSeekBarInt seekBar = new RangeSeekBarInt(RuntimeEnvironment.getApplication());

        seekBar.setRange(100, 5000);
        assertEquals(100, (int) seekBar.getSelectedMinValue());
        assertEquals(5000, (int) seekBar.getSelectedMaxValue());

        seekBar.setRange(0, 1000);
        // 0 is the range's minimum. Reading the maximum back gives 1, so the range never collapses
        // to a zero maximum.
        seekBar.setSelectedMaxValue(0);
        assertEquals(1, (int) seekBar.getSelectedMaxValue());
    }
}
