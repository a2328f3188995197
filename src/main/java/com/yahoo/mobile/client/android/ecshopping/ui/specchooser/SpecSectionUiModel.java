package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import androidx.annotation.NonNull;

/**
 * A titled section of spec clusters, shown by SpecSection.
 */
public class SpecSectionUiModel implements SpecUiModel {

    @NonNull public final String title;

    public SpecSectionUiModel(@NonNull String title) {
        this.title = title;
    }
}
