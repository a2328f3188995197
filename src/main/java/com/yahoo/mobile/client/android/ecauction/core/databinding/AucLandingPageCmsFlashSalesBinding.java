/*
 * Holds typed references to the views of the layout auc_landing_page_cms_flash_sales, whose root
 * must be a ConstraintLayout. Both inflate overloads inflate that layout and pass the root to
 * bind. bind looks up six child views by id in a fixed order, then either builds the binding or
 * throws with the first id it could not find. Every field is set once in the constructor, so
 * callers can read them directly once inflate or bind returns.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.CountDownClock;

public final class AucLandingPageCmsFlashSalesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CountDownClock countDownClock;

  @NonNull
  public final View divider;

  /**
   * This view is not looked up by id. bind fills it with the root view itself, so it and getRoot()
   * return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout landingPagePrismPopularItems;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvFlashSaleOpeningHint;

  @NonNull
  public final TextView tvFlashSalesTitleAndDesc;

  @NonNull
  public final TextView tvViewAll;

  /**
   * The constructor is private and only bind calls it, after every lookup has succeeded, so none
   * of the public fields can hold null.
   */
  private AucLandingPageCmsFlashSalesBinding(@NonNull ConstraintLayout rootView,
      @NonNull CountDownClock countDownClock, @NonNull View divider,
      @NonNull ConstraintLayout landingPagePrismPopularItems, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvFlashSaleOpeningHint, @NonNull TextView tvFlashSalesTitleAndDesc,
      @NonNull TextView tvViewAll) {
    this.rootView = rootView;
    this.countDownClock = countDownClock;
    this.divider = divider;
    this.landingPagePrismPopularItems = landingPagePrismPopularItems;
    this.recyclerView = recyclerView;
    this.tvFlashSaleOpeningHint = tvFlashSaleOpeningHint;
    this.tvFlashSalesTitleAndDesc = tvFlashSalesTitleAndDesc;
    this.tvViewAll = tvViewAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached. The caller must add getRoot() to a view group itself.
   */
  @NonNull
  public static AucLandingPageCmsFlashSalesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageCmsFlashSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so it can supply layout params for the root
    // without attaching it. Attaching is then done by addView only when attachToParent is true,
    // and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.auc_landing_page_cms_flash_sales, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind accepts any view whose subtree holds these ids, not only one from inflate. The root
   * itself must be a ConstraintLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static AucLandingPageCmsFlashSalesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is assigned before each lookup, so when a break leaves the block it still holds the id
    // that failed. For example, if count_down_clock is found but divider is not, the views after
    // divider are never searched and the error names divider.
    missingId: {
      id = R.id.count_down_clock;
      CountDownClock countDownClock = rootView.findViewById(id);
      if (countDownClock == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // This step takes the root as it is rather than searching for a child, so it cannot fail and
      // leaves id unchanged.
      ConstraintLayout landingPagePrismPopularItems = (ConstraintLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_flash_sale_opening_hint;
      TextView tvFlashSaleOpeningHint = rootView.findViewById(id);
      if (tvFlashSaleOpeningHint == null) {
        break missingId;
      }

      id = R.id.tv_flash_sales_title_and_desc;
      TextView tvFlashSalesTitleAndDesc = rootView.findViewById(id);
      if (tvFlashSalesTitleAndDesc == null) {
        break missingId;
      }

      id = R.id.tv_view_all;
      TextView tvViewAll = rootView.findViewById(id);
      if (tvViewAll == null) {
        break missingId;
      }

      return new AucLandingPageCmsFlashSalesBinding((ConstraintLayout) rootView, countDownClock,
          divider, landingPagePrismPopularItems, recyclerView, tvFlashSaleOpeningHint,
          tvFlashSalesTitleAndDesc, tvViewAll);
    }
    // The int id is turned into its full resource name, such as package:id/name, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
