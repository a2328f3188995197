/*
 * Binds sto_fragment_search_sdk_store_sub_category: a LinearLayout root holding the
 * search_fragment_frame FrameLayout, a store banner FrameLayout and an ECSuperImageView. inflate
 * creates the tree detached and adds it to parent if asked, and bind looks up the three children
 * in order, throwing at the first absent one with its resource name.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

/**
 * Holds the views of R.layout.sto_fragment_search_sdk_store_sub_category.
 */
public final class StoFragmentSearchSdkStoreSubCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout searchFragmentFrame;

  /**
   * storeBanner and storeBannerImage come from separate lookups on the root, so each must be
   * present for binding to succeed.
   */
  @NonNull
  public final FrameLayout storeBanner;

  @NonNull
  public final ECSuperImageView storeBannerImage;

  private StoFragmentSearchSdkStoreSubCategoryBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout searchFragmentFrame, @NonNull FrameLayout storeBanner, @NonNull ECSuperImageView storeBannerImage) {
    this.rootView = rootView;
    this.searchFragmentFrame = searchFragmentFrame;
    this.storeBanner = storeBanner;
    this.storeBannerImage = storeBannerImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentSearchSdkStoreSubCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentSearchSdkStoreSubCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation; parent only supplies layout params here.
    View root = inflater.inflate(R.layout.sto_fragment_search_sdk_store_sub_category, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentSearchSdkStoreSubCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run frame, then banner, then image, so when several are missing the first in that
      // order is reported.
      id = R.id.search_fragment_frame;
      FrameLayout searchFragmentFrame = rootView.findViewById(id);
      if (searchFragmentFrame == null) {
        break missingId;
      }

      id = R.id.store_banner;
      FrameLayout storeBanner = rootView.findViewById(id);
      if (storeBanner == null) {
        break missingId;
      }

      id = R.id.store_banner_image;
      ECSuperImageView storeBannerImage = rootView.findViewById(id);
      if (storeBannerImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new StoFragmentSearchSdkStoreSubCategoryBinding((LinearLayout) rootView, searchFragmentFrame, storeBanner, storeBannerImage);
    }
    // At this point id holds the ID of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
