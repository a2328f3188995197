package com.yahoo.mobile.client.android.ecshopping.ui;

import android.widget.LinearLayout;

public class InstallmentExpandableItem extends LinearLayout {

  /**
   * Only for subclasses; passes a null Context to LinearLayout.
   */
  protected InstallmentExpandableItem() {
    super(null);
  }
}
