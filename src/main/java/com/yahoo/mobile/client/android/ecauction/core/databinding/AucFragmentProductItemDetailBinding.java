/*
 * Binds the product detail layout, whose root is a RelativeLayout holding a web view, two
 * container layouts and a loading indicator sub-layout. The inflate overloads and bind work as in
 * the other bindings: inflate, look up each id in order, then construct, throwing if any id is
 * absent.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView;

public final class AucFragmentProductItemDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AucLoadingDefaultBinding loaderProductDetail;

  @NonNull
  public final RelativeLayout nonVideoLayout;

  @NonNull
  public final RelativeLayout videoLayout;

  @NonNull
  public final ECWebView webpage;

  private AucFragmentProductItemDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull AucLoadingDefaultBinding loaderProductDetail,
      @NonNull RelativeLayout nonVideoLayout, @NonNull RelativeLayout videoLayout,
      @NonNull ECWebView webpage) {
    this.rootView = rootView;
    this.loaderProductDetail = loaderProductDetail;
    this.nonVideoLayout = nonVideoLayout;
    this.videoLayout = videoLayout;
    this.webpage = webpage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentProductItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentProductItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so the inflater receives the parent only for layout params
    // and returns the layout's own root.
    View root = inflater.inflate(R.layout.auc_fragment_product_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentProductItemDetailBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id, reported below.
    int id;
    missingId: {
      id = R.id.loader_product_detail;
      View loaderProductDetail = rootView.findViewById(id);
      if (loaderProductDetail == null) {
        break missingId;
      }
      // Only the loader is wrapped in a sub-layout binding; the other three ids are stored as
      // views, typed by their assignment.
      AucLoadingDefaultBinding binding_loaderProductDetail = AucLoadingDefaultBinding.bind(loaderProductDetail);

      id = R.id.nonVideoLayout;
      RelativeLayout nonVideoLayout = rootView.findViewById(id);
      if (nonVideoLayout == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      RelativeLayout videoLayout = rootView.findViewById(id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.webpage;
      // Assigning the result to ECWebView casts the found view, so a different view type under
      // this id fails with ClassCastException instead of the missing-view error.
      ECWebView webpage = rootView.findViewById(id);
      if (webpage == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a RelativeLayout.
      return new AucFragmentProductItemDetailBinding((RelativeLayout) rootView,
          binding_loaderProductDetail, nonVideoLayout, videoLayout, webpage);
    }
    // id holds whichever lookup failed, for example R.id.videoLayout when only that view is
    // absent, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
