/*
 * Binds a deals section that lists credit card ads: a ConstraintLayout root holding a
 * RecyclerView, a divider, a title and a watch-all text. inflate inflates the layout without
 * attaching, optionally adds it to the parent, and hands the root to bind. bind finds each child
 * by id in turn and either builds the binding or throws naming the first child it could not find.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

/**
 * A view binding class object  represents shp_listitem_deals_credit_card_ads.xml
 **/

public final class ShpListitemDealsCreditCardAdsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView creditCardList;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView watchAll;

  private ShpListitemDealsCreditCardAdsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView creditCardList, @NonNull View divider, @NonNull TextView title,
      @NonNull TextView watchAll) {
    this.rootView = rootView;
    this.creditCardList = creditCardList;
    this.divider = divider;
    this.title = title;
    this.watchAll = watchAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemDealsCreditCardAdsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsCreditCardAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params; attaching happens on the next lines, and
    // those need parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_listitem_deals_credit_card_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemDealsCreditCardAdsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The four ids are checked alphabetically, so a root with none of them reports
      // credit_card_list.
      id = R.id.credit_card_list;
      RecyclerView creditCardList = rootView.findViewById(id);
      if (creditCardList == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.watch_all;
      TextView watchAll = rootView.findViewById(id);
      if (watchAll == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ShpListitemDealsCreditCardAdsBinding((ConstraintLayout) rootView, creditCardList,
          divider, title, watchAll);
    }
    // getResourceName maps the failing id to its package:type/entry name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
