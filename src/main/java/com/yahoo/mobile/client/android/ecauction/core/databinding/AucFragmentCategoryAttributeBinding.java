/*
 * Typed access to the auc_fragment_category_attribute layout, whose root is a ScrollView holding
 * cheader and eccategoryAttrLv. Inflation goes through bind, which finds both children by ID and
 * throws a NullPointerException naming the first absent one.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentCategoryAttributeBinding implements ViewBinding {
  /**
   * Unlike the other bindings here the root is a ScrollView; bind casts to it, so a root of
   * another class throws ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView cheader;

  @NonNull
  public final LinearLayout eccategoryAttrLv;

  private AucFragmentCategoryAttributeBinding(@NonNull ScrollView rootView, @NonNull TextView cheader,
      @NonNull LinearLayout eccategoryAttrLv) {
    this.rootView = rootView;
    this.cheader = cheader;
    this.eccategoryAttrLv = eccategoryAttrLv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentCategoryAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentCategoryAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters without attaching; a true attachToParent then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.auc_fragment_category_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentCategoryAttributeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    // cheader is checked first, so if both children are absent the message names cheader.
    missingId: {
      id = R.id.cheader;
      TextView cheader = rootView.findViewById(id);
      if (cheader == null) {
        break missingId;
      }

      id = R.id.eccategory_attr_lv;
      LinearLayout eccategoryAttrLv = rootView.findViewById(id);
      if (eccategoryAttrLv == null) {
        break missingId;
      }

      return new AucFragmentCategoryAttributeBinding((ScrollView) rootView, cheader, 
          eccategoryAttrLv);
    }
    // Converts the ID into its package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
