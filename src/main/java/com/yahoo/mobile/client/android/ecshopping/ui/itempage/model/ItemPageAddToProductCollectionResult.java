/*
 * Carries the outcome of a product collection call: a success flag, the raw result text, and an
 * optional background color, message and duration resource for display.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import androidx.annotation.ColorInt;
import androidx.annotation.IntegerRes;
import androidx.annotation.Nullable;

/**
 * 商品詳情頁，加入商品收藏的回傳結果
 */
public class ItemPageAddToProductCollectionResult {

    public boolean isOK;

    public String originalResult;

    @ColorInt
    public int backgroundColor;

    @Nullable
    public String displayMessage;

    @IntegerRes
    public int displayDuration;
}
