/*
 * Turns the auc_cms_header layout into typed references. inflate builds the view tree and hands
 * its root to bind, which finds the banner and image children by id, wraps the banner in its own
 * nested binding, and throws on the first child it cannot find.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class AucCmsHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the binding made from the view found under R.id.cms_banner, so the banner's inner views
   * are reached through it and not through this class.
   */
  @NonNull
  public final AucCmsBannerBinding cmsBanner;

  @NonNull
  public final ECSuperImageView ivCms;

  private AucCmsHeaderBinding(@NonNull FrameLayout rootView, @NonNull AucCmsBannerBinding cmsBanner,
      @NonNull ECSuperImageView ivCms) {
    this.rootView = rootView;
    this.cmsBanner = cmsBanner;
    this.ivCms = ivCms;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucCmsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only to build layout params and never attaches the root. When
   * attachToParent is true, this method adds the root itself, so parent must not be null in that
   * case.
   */
  @NonNull
  public static AucCmsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_cms_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucCmsHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the throw below and skips the return. id is
    // declared outside the block, so it still holds the id that failed.
    missingId: {
      id = R.id.cms_banner;
      View cmsBanner = rootView.findViewById(id);
      if (cmsBanner == null) {
        break missingId;
      }
      AucCmsBannerBinding binding_cmsBanner = AucCmsBannerBinding.bind(cmsBanner);

      id = R.id.iv_cms;
      ECSuperImageView ivCms = rootView.findViewById(id);
      if (ivCms == null) {
        break missingId;
      }

      return new AucCmsHeaderBinding((FrameLayout) rootView, binding_cmsBanner, ivCms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
