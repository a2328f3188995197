/*
 * Holds a transparent button layout: a LinearLayout root with two required TextViews,
 * listitem_btn_desc and listitem_btn_sub_desc. inflate builds the tree and passes its root to
 * bind, which looks both up in that order and builds the binding only when both are found.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemButtonTransparentWithBubbleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listitemBtnDesc;

  @NonNull
  public final TextView listitemBtnSubDesc;

  private ShpListitemButtonTransparentWithBubbleBinding(@NonNull LinearLayout rootView, @NonNull TextView listitemBtnDesc, @NonNull TextView listitemBtnSubDesc) {
    this.rootView = rootView;
    this.listitemBtnDesc = listitemBtnDesc;
    this.listitemBtnSubDesc = listitemBtnSubDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemButtonTransparentWithBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemButtonTransparentWithBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the returned view the layout's root, while the parent still shapes its
    // layout params.
    View root = inflater.inflate(R.layout.shp_listitem_button_transparent_with_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemButtonTransparentWithBubbleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listitem_btn_desc;
      TextView listitemBtnDesc = rootView.findViewById(id);
      if (listitemBtnDesc == null) {
        break missingId;
      }

      // id is reassigned before each lookup, so the error names the first missing view. With
      // listitem_btn_desc found and listitem_btn_sub_desc absent, id is listitem_btn_sub_desc at
      // the break, and the message names it.
      id = R.id.listitem_btn_sub_desc;
      TextView listitemBtnSubDesc = rootView.findViewById(id);
      if (listitemBtnSubDesc == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other type throws ClassCastException.
      return new ShpListitemButtonTransparentWithBubbleBinding((LinearLayout) rootView, listitemBtnDesc, listitemBtnSubDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
