/*
 * Holds the credit-card list item's view tree, rooted at a MaterialCardView, together with
 * references to its bank text views, logo and divider. inflate creates the tree from its layout
 * and passes it to bind, which looks up each child and hands them all to the private constructor.
 * bind also works on a tree inflated elsewhere. A missing child makes bind throw rather than
 * return a partly filled object.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpListitemProductitemCreditCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView bankDescription;

  @NonNull
  public final URLImageView bankLogo;

  @NonNull
  public final TextView bankName;

  /**
   * Typed as plain View, so a view of any class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  private ShpListitemProductitemCreditCardBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView bankDescription, @NonNull URLImageView bankLogo,
      @NonNull TextView bankName, @NonNull View divider) {
    this.rootView = rootView;
    this.bankDescription = bankDescription;
    this.bankLogo = bankLogo;
    this.bankName = bankName;
    this.divider = divider;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemProductitemCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemProductitemCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shp_listitem_productitem_credit_card, parent, false);
    // The root is added to the parent only on request, after inflation and before binding; parent
    // must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemProductitemCreditCardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bank_description;
      TextView bankDescription = rootView.findViewById(id);
      if (bankDescription == null) {
        break missingId;
      }

      id = R.id.bank_logo;
      // The generic findViewById result is cast to URLImageView on assignment, so a view of
      // another class under this id fails with a ClassCastException rather than the missing-view
      // error.
      URLImageView bankLogo = rootView.findViewById(id);
      if (bankLogo == null) {
        break missingId;
      }

      id = R.id.bank_name;
      TextView bankName = rootView.findViewById(id);
      if (bankName == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The cast requires the given root to be a MaterialCardView.
      return new ShpListitemProductitemCreditCardBinding((MaterialCardView) rootView,
          bankDescription, bankLogo, bankName, divider);
    }
    // Names the id of the lookup that came back null, for example bank_logo when the logo is
    // absent but bank_description was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
