package com.yahoo.mobile.client.android.ecshopping.adapters;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The base of the shopping pagers whose pages are fragments that are dropped (state kept) when
 * they leave the screen.
 */
public abstract class ECFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public ECFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
