package com.yahoo.mobile.client.android.ecshopping.ui;

import android.graphics.drawable.Drawable;

/**
 * Image holder objects implementing this interface will declare that they hold a single image that may be embedded.
 */
public interface ImageHolder {

    /**
     * Returns the drawable to render in place of this ImageHolder
     *
     * @return Drawable
     */
    Drawable getDrawable();

}
