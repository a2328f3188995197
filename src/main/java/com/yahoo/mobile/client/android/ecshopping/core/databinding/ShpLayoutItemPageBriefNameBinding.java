/*
 * Binds the brief's name block: a ConstraintLayout root holding three required text views for the
 * product name and two tags. The brief's binding calls bind here on its included name view. A
 * missing child therefore throws from this class even when the brief layout's own ids are all
 * present.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpLayoutItemPageBriefNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView productitemProductName;

  @NonNull
  public final TextView productitemSpecialTag;

  @NonNull
  public final TextView productitemYahooTag;

  private ShpLayoutItemPageBriefNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView productitemProductName, @NonNull TextView productitemSpecialTag,
      @NonNull TextView productitemYahooTag) {
    this.rootView = rootView;
    this.productitemProductName = productitemProductName;
    this.productitemSpecialTag = productitemSpecialTag;
    this.productitemYahooTag = productitemYahooTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutItemPageBriefNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutItemPageBriefNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root handed to bind is this layout's own view, which bind later
    // casts to ConstraintLayout. Attaching, when asked, happens afterwards.
    View root = inflater.inflate(R.layout.shp_layout_item_page_brief_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutItemPageBriefNameBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with id holding that view's id.
    int id;
    missingId: {
      // Lookups run in declaration order and the first null one leaves the block. If only
      // productitem_special_tag is absent, the name lookup succeeds, the tag lookup fails, and the
      // error names productitem_special_tag.
      id = R.id.productitem_product_name;
      TextView productitemProductName = rootView.findViewById(id);
      if (productitemProductName == null) {
        break missingId;
      }

      id = R.id.productitem_special_tag;
      TextView productitemSpecialTag = rootView.findViewById(id);
      if (productitemSpecialTag == null) {
        break missingId;
      }

      id = R.id.productitem_yahoo_tag;
      TextView productitemYahooTag = rootView.findViewById(id);
      if (productitemYahooTag == null) {
        break missingId;
      }

      // The root is cast only after all three children are found. A wrong root type therefore
      // shows up as ClassCastException only once the children exist.
      return new ShpLayoutItemPageBriefNameBinding((ConstraintLayout) rootView,
          productitemProductName, productitemSpecialTag, productitemYahooTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
