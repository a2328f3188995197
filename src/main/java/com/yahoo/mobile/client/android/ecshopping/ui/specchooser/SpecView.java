package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import android.widget.Checkable;

/**
 * One checkable choice that a SpecGroup holds.
 */
public interface SpecView extends Checkable {
}
