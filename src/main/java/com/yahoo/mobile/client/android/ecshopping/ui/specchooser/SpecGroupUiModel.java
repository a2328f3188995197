package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import java.util.ArrayList;
import java.util.List;

/**
 * UI model for one group of spec items in the chooser. specItems is never null and starts empty.
 */
public class SpecGroupUiModel implements SpecUiModel {
    /**
     * Defines from 1st or 2nd dimension
     */
    public int dimension;

    /**
     * Title on top of the specGroup like: "Color" or "Size"
     */
    public String groupTitle;

    /**
     * Style resource id for group title text like: "DefaultPrimary"
     */
    @StyleRes public int groupTitleStyleRes = SpecGroup.DEFAULT_TITLE_STYLE_RES;

    /**
     * List of specs
     */
    @NonNull public List<SpecItemUiModel> specItems = new ArrayList<>();

}
