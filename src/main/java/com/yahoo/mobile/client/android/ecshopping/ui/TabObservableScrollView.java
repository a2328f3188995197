/*
 * Scroll view whose every constructor calls init, which registers the shared TabMenuScrollManager
 * as its scroll listener, so each instance's scrolling moves the same tab footer.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ScrollView supports scroll listener
 *
 */
public class TabObservableScrollView extends ObservableScrollView {

    public TabObservableScrollView(final Context context) {
        super(context);
        init();
    }

    public void init() {
        // getInstance creates the manager on first use, so building this view also instantiates
        // it.
        TabMenuScrollManager manager = TabMenuScrollManager.getInstance();
        if (manager != null) {
            this.setOnScrollListener(manager);
        }
    }

    public TabObservableScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabObservableScrollView(final Context context, final AttributeSet attrs,
        final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

}
