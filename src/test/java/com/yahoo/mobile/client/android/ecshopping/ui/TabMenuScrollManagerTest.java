package com.yahoo.mobile.client.android.ecshopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabMenuScrollManagerTest {

    /** A hide asked before the footer's layout waits for a layout that gives it a height, then slides it down by the tab bar's height. */
    @Test
    public void hideWaitsForTheFootersHeight() {
        View footer = new View(RuntimeEnvironment.getApplication());
        TabMenuScrollManager manager = TabMenuScrollManager.getInstance();
        manager.mShowHideAnimation = null;
        manager.setFooterView(footer);
        manager.hideFooterWithAnimation();

        footer.layout(0, 0, 100, 0);
        assertNull(manager.mShowHideAnimation);

        footer.layout(0, 0, 100, 56);
        assertNotNull(manager.mShowHideAnimation);
        manager.mShowHideAnimation.end();
        assertEquals(footer.getResources().getDimensionPixelOffset(com.yahoo.mobile.client.android.ecshopping.core.R.dimen.shp_tab_bar_default_height),
                footer.getTranslationY(), 0f);
    }
}
