package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

/**
 * Marks the UI models of the spec chooser (section, cluster, group, item).
 */
public interface SpecUiModel {
}
