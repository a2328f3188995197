/*
 * A Material TabLayout with just the two standard constructors and no behaviour of its own.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The store's tab strip (topic groups).
 */
public class ECTabLayout extends TabLayout {

    public ECTabLayout(Context context) {
        super(context);
    }

    public ECTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
