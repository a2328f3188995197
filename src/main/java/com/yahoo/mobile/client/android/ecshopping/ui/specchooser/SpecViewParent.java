package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

/**
 * A view holding spec choices (section, cluster, group) that SpecChooserView checks as a whole.
 */
public interface SpecViewParent {

    void clearCheck();

    boolean isChecked();

    void setDefaultChecked();
}
