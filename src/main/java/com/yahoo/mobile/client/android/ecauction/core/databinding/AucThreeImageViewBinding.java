/*
 * Binds the views of a layout holding four image views and one linear layout, each found by ID
 * under a given root view. inflate adds the layout's content directly to a caller-supplied parent
 * and then binds against that parent, so the parent becomes the root this binding reports. bind
 * looks up the five required views in a fixed order and stops at the first one that is absent,
 * throwing with that view's resource name; it never returns a partly filled binding.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucThreeImageViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final UriImageView ivThreeViewBase;

  @NonNull
  public final UriImageView ivThreeViewLeft;

  @NonNull
  public final UriImageView ivThreeViewRightbottom;

  @NonNull
  public final UriImageView ivThreeViewRighttop;

  @NonNull
  public final LinearLayout llThreeViewHide;

  private AucThreeImageViewBinding(@NonNull View rootView, @NonNull UriImageView ivThreeViewBase,
      @NonNull UriImageView ivThreeViewLeft, @NonNull UriImageView ivThreeViewRightbottom,
      @NonNull UriImageView ivThreeViewRighttop, @NonNull LinearLayout llThreeViewHide) {
    this.rootView = rootView;
    this.ivThreeViewBase = ivThreeViewBase;
    this.ivThreeViewLeft = ivThreeViewLeft;
    this.ivThreeViewRightbottom = ivThreeViewRightbottom;
    this.ivThreeViewRighttop = ivThreeViewRighttop;
    this.llThreeViewHide = llThreeViewHide;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AucThreeImageViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_three_view_base;
      UriImageView ivThreeViewBase = rootView.findViewById(id);
      if (ivThreeViewBase == null) {
        break missingId;
      }

      id = R.id.iv_three_view_left;
      UriImageView ivThreeViewLeft = rootView.findViewById(id);
      if (ivThreeViewLeft == null) {
        break missingId;
      }

      id = R.id.iv_three_view_rightbottom;
      UriImageView ivThreeViewRightbottom = rootView.findViewById(id);
      if (ivThreeViewRightbottom == null) {
        break missingId;
      }

      id = R.id.iv_three_view_righttop;
      UriImageView ivThreeViewRighttop = rootView.findViewById(id);
      if (ivThreeViewRighttop == null) {
        break missingId;
      }

      id = R.id.ll_three_view_hide;
      LinearLayout llThreeViewHide = rootView.findViewById(id);
      if (llThreeViewHide == null) {
        break missingId;
      }

      return new AucThreeImageViewBinding(rootView, ivThreeViewBase, ivThreeViewLeft,
          ivThreeViewRightbottom, ivThreeViewRighttop, llThreeViewHide);
    }
    // Reached only through a break, so id still holds the ID whose lookup returned null; for
    // example, if the base and left images are found but iv_three_view_rightbottom is not, the
    // message names that resource and the remaining lookup is never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AucThreeImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly despite the annotation, so a null parent fails at once with the message
    // "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root this inflate call attaches the content to parent, which is why bind
    // runs on parent rather than on a returned view.
    inflater.inflate(R.layout.auc_three_image_view, parent);
    return bind(parent);
  }
}
