/*
 * Draws a solid red 40x20 tile into a 20-pixel orb. The centre pixel should take the tile colour
 * and the corner, outside the circle, should stay transparent. A size of zero should give no
 * bitmap.
 */
package com.yahoo.mobile.client.android.fuji.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes getPixel read pixels that were really drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrbUtilTest {

    @Test
    public void aTileFillsTheCircleAndLeavesTheCornersClear() {
        Bitmap tile = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        tile.eraseColor(Color.RED);

        Bitmap orb = OrbUtil.orbCreate(20);
        OrbUtil.orbRenderTile(orb, 1, 0, tile);

        assertEquals(Color.RED, orb.getPixel(10, 10));
        assertEquals(Color.TRANSPARENT, orb.getPixel(0, 0));
        assertNull(OrbUtil.orbCreate(0));
    }
}
