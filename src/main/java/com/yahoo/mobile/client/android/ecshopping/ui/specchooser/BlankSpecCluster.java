/*
 * A SpecCluster with no content of its own; its three constructors only pass their arguments on to
 * the matching SpecCluster constructors.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import android.content.Context;
import android.util.AttributeSet;

public class BlankSpecCluster extends SpecCluster {
    public BlankSpecCluster(Context context) {
        super(context);
    }

    public BlankSpecCluster(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlankSpecCluster(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
