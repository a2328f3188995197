/*
 * Binds a LinearLayout root and a required RecyclerView inside it. inflate produces the view tree,
 * and bind locates the RecyclerView by ID and builds the holder, throwing if it is absent. The
 * root is exposed twice, through getRoot and through landingPagePrismPopularItems.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLandingPagePrismPopularItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView landingPagePrismPopularItemRecyclerView;

  /**
   * Holds the same object as rootView, because bind assigns the root itself here. Unlike rootView,
   * it is a public field.
   */
  @NonNull
  public final LinearLayout landingPagePrismPopularItems;

  private AucLandingPagePrismPopularItemsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView landingPagePrismPopularItemRecyclerView,
      @NonNull LinearLayout landingPagePrismPopularItems) {
    this.rootView = rootView;
    this.landingPagePrismPopularItemRecyclerView = landingPagePrismPopularItemRecyclerView;
    this.landingPagePrismPopularItems = landingPagePrismPopularItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPagePrismPopularItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_* attributes on the root are not resolved against a
    // container, so use the three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPagePrismPopularItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_landing_page_prism_popular_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPagePrismPopularItemsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.landing_page_prism_popular_item_recycler_view;
      RecyclerView landingPagePrismPopularItemRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (landingPagePrismPopularItemRecyclerView == null) {
        break missingId;
      }

      // No lookup is needed because this is the root itself, so it cannot be missing.
      LinearLayout landingPagePrismPopularItems = (LinearLayout) rootView;

      return new AucLandingPagePrismPopularItemsBinding((LinearLayout) rootView,
          landingPagePrismPopularItemRecyclerView, landingPagePrismPopularItems);
    }
    // Reached only through break. id holds the RecyclerView's ID, which getResourceName turns into
    // a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
