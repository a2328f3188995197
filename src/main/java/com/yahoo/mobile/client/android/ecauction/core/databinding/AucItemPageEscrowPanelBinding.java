/*
 * Binds the auc_item_page_escrow_panel layout and exposes only its LinearLayout root, since no
 * child views are looked up. inflate creates the view tree and optionally adds it to a parent,
 * then hands it to bind for the null check and cast.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucItemPageEscrowPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AucItemPageEscrowPanelBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucItemPageEscrowPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucItemPageEscrowPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_item_page_escrow_panel, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException. The root is appended after any children the parent already has.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucItemPageEscrowPanelBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new AucItemPageEscrowPanelBinding((LinearLayout) rootView);
  }
}
