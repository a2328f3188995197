package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Top level model of spec data model.
 */
public class SpecClusterUiModel implements SpecUiModel {
    /**
     * Never null; it starts empty and is filled in place.
     */
    @NonNull public List<SpecGroupUiModel> specGroups = new ArrayList<>();
}
