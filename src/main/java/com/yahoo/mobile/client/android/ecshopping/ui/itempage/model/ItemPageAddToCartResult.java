/*
 * Holds the outcome of an add-to-cart call: a success flag, the raw result text and optional
 * display data, namely a background color, a message, a duration resource, a dialogue builder, a
 * target fragment and a fragment for the dialogue's positive action. The constructor sets only
 * isOK; the other fields keep their defaults until assigned.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import androidx.annotation.ColorInt;
import androidx.annotation.IntegerRes;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.libs.mango.Dialogue;

/**
 * 商品詳情頁，加入購物車的回傳結果
 */
public class ItemPageAddToCartResult {

    public boolean isOK;

    public String originalResult;

    @ColorInt
    public int backgroundColor;

    @Nullable
    public String displayMessage;

    @IntegerRes
    public int displayDuration;

    @Nullable
    public Dialogue.Builder dialogueBuilder;

    @Nullable
    public ECFragment targetFragment;

    @Nullable
    public ECFragment dialoguePositiveFragment;

    public ItemPageAddToCartResult(boolean isOK) {
        this.isOK = isOK;
    }
}
