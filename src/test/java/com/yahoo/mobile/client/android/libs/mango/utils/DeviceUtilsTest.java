/*
 * Checks DeviceUtils.getDeviceSize and two mango core resources. The size has positive dimensions,
 * and each call returns a separate Point, so a caller changing one does not affect the next call.
 * After the display qualifiers change, the next call reports the new size. A palette colour
 * resolves to white, and the 16-spacing dimension resolves to 16 times the screen density.
 */
package com.yahoo.mobile.client.android.libs.mango.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;

import com.yahoo.mobile.client.android.libs.mango.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deviceSizeIsTheDisplaySizeAndCallersGetACopy() {
        Point size = DeviceUtils.getDeviceSize(context);
        assertTrue(size.x > 0 && size.y > 0);

        // Spoils the returned point to show that the next call does not hand back this changed
        // object.
        size.x = -1;
        Point again = DeviceUtils.getDeviceSize(context);
        assertNotSame(size, again);
        assertTrue(again.x > 0);
    }

    @Test
    public void aRotationIsSeenByTheNextCall() {
        // 400x800 dp portrait, then 800x400 dp landscape, so the landscape size must equal the
        // portrait size with x and y swapped.
        RuntimeEnvironment.setQualifiers("w400dp-h800dp-port");
        Point portrait = DeviceUtils.getDeviceSize(context);
        RuntimeEnvironment.setQualifiers("w800dp-h400dp-land");
        Point landscape = DeviceUtils.getDeviceSize(context);
        assertEquals(new Point(portrait.y, portrait.x), landscape);
    }

    @Test
    public void theFirstCommitsRIdsReachTheCompiledResources() {
        assertEquals(Color.WHITE, context.getColor(R.color.palette_solid_white));
        float density = context.getResources().getDisplayMetrics().density;
        // getDimension returns pixels: 16 px at density 1.0, 32 px at 2.0; the tolerance is 0.01.
        assertEquals(16 * density, context.getResources().getDimension(R.dimen.common_space_16), 0.01f);
    }
}
