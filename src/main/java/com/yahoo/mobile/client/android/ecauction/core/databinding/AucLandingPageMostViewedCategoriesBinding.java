/*
 * Gives typed access to the most-viewed-categories section: a LinearLayout root holding a
 * description text, an item container and three ranked category texts. inflate creates the layout
 * and hands its root to bind, or callers can bind a root they already hold. bind requires all five
 * child ids and reports the first absent one by resource name. The root itself is exposed twice,
 * through getRoot and through mostViewedCategoriesRootView.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLandingPageMostViewedCategoriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionTv;

  @NonNull
  public final LinearLayout mostViewedCategoriesItemContainer;

  /**
   * Assigned the root cast to LinearLayout rather than a child found by lookup, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final LinearLayout mostViewedCategoriesRootView;

  @NonNull
  public final TextView top1Category;

  @NonNull
  public final TextView top2Category;

  @NonNull
  public final TextView top3Category;

  private AucLandingPageMostViewedCategoriesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionTv,
      @NonNull LinearLayout mostViewedCategoriesItemContainer,
      @NonNull LinearLayout mostViewedCategoriesRootView, @NonNull TextView top1Category,
      @NonNull TextView top2Category, @NonNull TextView top3Category) {
    this.rootView = rootView;
    this.descriptionTv = descriptionTv;
    this.mostViewedCategoriesItemContainer = mostViewedCategoriesItemContainer;
    this.mostViewedCategoriesRootView = mostViewedCategoriesRootView;
    this.top1Category = top1Category;
    this.top2Category = top2Category;
    this.top3Category = top3Category;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPageMostViewedCategoriesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageMostViewedCategoriesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching the view. Only an explicit
    // attachToParent of true calls addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_landing_page_most_viewed_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPageMostViewedCategoriesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id holds the last looked-up id when break runs. For example, if description_tv and the item
    // container are present but top_2_category is absent, the exception names top_2_category and
    // top_3_category is never checked.
    missingId: {
      id = R.id.description_tv;
      TextView descriptionTv = rootView.findViewById(id);
      if (descriptionTv == null) {
        break missingId;
      }

      id = R.id.most_viewed_categories_item_container;
      LinearLayout mostViewedCategoriesItemContainer = rootView.findViewById(id);
      if (mostViewedCategoriesItemContainer == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so this step sets no id and cannot break out of the
      // block. A root that is not a LinearLayout throws ClassCastException here, after the first
      // two lookups have passed.
      LinearLayout mostViewedCategoriesRootView = (LinearLayout) rootView;

      id = R.id.top_1_category;
      TextView top1Category = rootView.findViewById(id);
      if (top1Category == null) {
        break missingId;
      }

      id = R.id.top_2_category;
      TextView top2Category = rootView.findViewById(id);
      if (top2Category == null) {
        break missingId;
      }

      id = R.id.top_3_category;
      TextView top3Category = rootView.findViewById(id);
      if (top3Category == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, and the result is the same object
      // as mostViewedCategoriesRootView.
      return new AucLandingPageMostViewedCategoriesBinding((LinearLayout) rootView,
          descriptionTv, mostViewedCategoriesItemContainer, mostViewedCategoriesRootView,
          top1Category, top2Category, top3Category);
    }
    // Reached only through break, so id is the id of a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
