/*
 * Shared display fields for flagship store tiles; subclasses supply the view type.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import androidx.annotation.ColorInt;

public abstract class FlagshipBaseItemUiModel implements UIModel {
    public @ColorInt int themeColor;
    public String title;
    public String logo;
    public String image;
}
