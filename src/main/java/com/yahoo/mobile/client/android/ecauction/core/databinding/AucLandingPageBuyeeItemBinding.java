/*
 * Binds the auc_landing_page_buyee_item layout, whose LinearLayout root holds a UriImageView and
 * three TextViews, to public final fields. inflate creates the tree, attaches it to a parent only
 * on request, and calls bind. bind checks the four ids in the order iv_image,
 * tv_current_jpy_price, tv_current_twd_price, tv_title. A binding is built only when every view is
 * present; the first absent one stops the checks and is named in a NullPointerException.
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

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLandingPageBuyeeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UriImageView ivImage;

  @NonNull
  public final TextView tvCurrentJpyPrice;

  @NonNull
  public final TextView tvCurrentTwdPrice;

  @NonNull
  public final TextView tvTitle;

  private AucLandingPageBuyeeItemBinding(@NonNull LinearLayout rootView,
      @NonNull UriImageView ivImage, @NonNull TextView tvCurrentJpyPrice,
      @NonNull TextView tvCurrentTwdPrice, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvCurrentJpyPrice = tvCurrentJpyPrice;
    this.tvCurrentTwdPrice = tvCurrentTwdPrice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPageBuyeeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageBuyeeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is always the inflated item view,
    // while parent still shapes its layout parameters.
    View root = inflater.inflate(R.layout.auc_landing_page_buyee_item, parent, false);
    // With attachToParent true, a null parent causes a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPageBuyeeItemBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.iv_image;
      UriImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_current_jpy_price;
      TextView tvCurrentJpyPrice = rootView.findViewById(id);
      if (tvCurrentJpyPrice == null) {
        break missingId;
      }

      id = R.id.tv_current_twd_price;
      TextView tvCurrentTwdPrice = rootView.findViewById(id);
      if (tvCurrentTwdPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root element. Any other root throws ClassCastException
      // here, even after all four lookups have passed.
      return new AucLandingPageBuyeeItemBinding((LinearLayout) rootView, ivImage,
          tvCurrentJpyPrice, tvCurrentTwdPrice, tvTitle);
    }
    // id names the lookup that broke out. For example, if iv_image is missing, the later ids are
    // never checked and the message reports iv_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
