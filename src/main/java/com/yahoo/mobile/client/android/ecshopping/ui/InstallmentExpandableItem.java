/*
 * A LinearLayout base with only a protected context constructor, so only subclasses and classes in
 * this package can create one.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.widget.LinearLayout;

public class InstallmentExpandableItem extends LinearLayout {

  /**
   * Only for subclasses.
   */
  protected InstallmentExpandableItem(Context context) {
    super(context);
  }
}
