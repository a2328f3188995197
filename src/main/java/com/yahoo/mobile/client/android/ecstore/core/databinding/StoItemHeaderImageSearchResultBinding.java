/*
 * Binds the sto_item_header_image_search_result layout, rooted at a LinearLayout, to the views of
 * an image-search result header. These are the searched image and its container, a category text
 * with a change-category button and a scroll layout, and a result-count text. The inflate
 * overloads build the tree and delegate to bind, which resolves the six children in a fixed order
 * and throws naming the first one absent.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ECHorizontalScrollLayout;
import com.yahoo.mobile.client.android.ecstore.ui.StoRectangularFrameLayout;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemHeaderImageSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnChangeCategory;

  /**
   * Typed as ECHorizontalScrollLayout, so the view under category_layout must be that class. The
   * generic findViewById result is cast to it on assignment and fails with ClassCastException
   * otherwise.
   */
  @NonNull
  public final ECHorizontalScrollLayout categoryLayout;

  @NonNull
  public final TextView imageSearchCategory;

  @NonNull
  public final ECSuperImageView imageSearchImage;

  @NonNull
  public final StoRectangularFrameLayout imageSearchImageContainer;

  @NonNull
  public final TextView imageSearchResultCount;

  private StoItemHeaderImageSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnChangeCategory, @NonNull ECHorizontalScrollLayout categoryLayout,
      @NonNull TextView imageSearchCategory, @NonNull ECSuperImageView imageSearchImage,
      @NonNull StoRectangularFrameLayout imageSearchImageContainer,
      @NonNull TextView imageSearchResultCount) {
    this.rootView = rootView;
    this.btnChangeCategory = btnChangeCategory;
    this.categoryLayout = categoryLayout;
    this.imageSearchCategory = imageSearchCategory;
    this.imageSearchImage = imageSearchImage;
    this.imageSearchImageContainer = imageSearchImageContainer;
    this.imageSearchResultCount = imageSearchResultCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemHeaderImageSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemHeaderImageSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be resolved against it. Attaching
    // is done separately, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_header_image_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemHeaderImageSearchResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow the order of the fields. For example, if btn_change_category exists but
      // category_layout does not, the exception reports category_layout and the four later IDs are
      // never checked.
      id = R.id.btn_change_category;
      ImageView btnChangeCategory = rootView.findViewById(id);
      if (btnChangeCategory == null) {
        break missingId;
      }

      id = R.id.category_layout;
      ECHorizontalScrollLayout categoryLayout = rootView.findViewById(id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.image_search_category;
      TextView imageSearchCategory = rootView.findViewById(id);
      if (imageSearchCategory == null) {
        break missingId;
      }

      id = R.id.image_search_image;
      ECSuperImageView imageSearchImage = rootView.findViewById(id);
      if (imageSearchImage == null) {
        break missingId;
      }

      id = R.id.image_search_image_container;
      StoRectangularFrameLayout imageSearchImageContainer = rootView.findViewById(id);
      if (imageSearchImageContainer == null) {
        break missingId;
      }

      id = R.id.image_search_result_count;
      TextView imageSearchResultCount = rootView.findViewById(id);
      if (imageSearchResultCount == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root type passed to bind throws
      // ClassCastException here.
      return new StoItemHeaderImageSearchResultBinding((LinearLayout) rootView, btnChangeCategory,
          categoryLayout, imageSearchCategory, imageSearchImage, imageSearchImageContainer,
          imageSearchResultCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
