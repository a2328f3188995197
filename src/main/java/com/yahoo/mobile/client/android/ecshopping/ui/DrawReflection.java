/*
 * Callback that draws a reflection of a URLImageView onto the given canvas.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.graphics.Canvas;

interface DrawReflection {
    void drawReflection(URLImageView view, Canvas canvas);
}
