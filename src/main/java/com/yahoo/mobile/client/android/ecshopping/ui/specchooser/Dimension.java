/*
 * Source-only int constants naming the spec chooser's dimensions, with NONE set to -1 and the
 * others numbered from 0.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Dimension {
    int NONE = -1;
    int SPEC_LEVEL_1 = 0;
    int SPEC_LEVEL_2 = 1;
    int SHIPPING = 2;
    int OPTIONAL_GIFT = 3;
    int GIFT = 4;
}
