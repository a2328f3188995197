package com.yahoo.mobile.client.android.ecshopping.listener;

import com.google.android.material.tabs.TabLayout;

/**
 * A {@link TabLayout.OnTabSelectedListener} whose callbacks do nothing, for listeners that need only
 * some of them.
 */
public class SimpleOnTabSelectedListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
