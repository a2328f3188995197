package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import androidx.annotation.IntRange;

/**
 * Group model that adds the maximum number of items that may be checked, zero by default.
 */
public class MultipleChoiceSpecGroupUiModel extends SpecGroupUiModel {
    @IntRange(from = 0)
    public int maxCheckedItem = 0;
}
