/*
 * Wraps the row layout auc_listitem_listing_qna_detail_listing and keeps direct references to its
 * image, price and title views, so callers avoid repeated lookups. An instance comes from inflate,
 * which builds the layout and hands its root to bind. A caller can also pass bind a view it
 * inflated itself. bind resolves every child by id and either returns a complete binding or
 * throws, so a binding that exists always has all its fields set.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucListitemListingQnaDetailListingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UriImageView ivListingQnaDetailListingImage;

  @NonNull
  public final TextView tvListingQnaDetailListingPrice;

  @NonNull
  public final TextView tvListingQnaDetailListingTitle;

  private AucListitemListingQnaDetailListingBinding(@NonNull ConstraintLayout rootView,
      @NonNull UriImageView ivListingQnaDetailListingImage,
      @NonNull TextView tvListingQnaDetailListingPrice,
      @NonNull TextView tvListingQnaDetailListingTitle) {
    this.rootView = rootView;
    this.ivListingQnaDetailListingImage = ivListingQnaDetailListingImage;
    this.tvListingQnaDetailListingPrice = tvListingQnaDetailListingPrice;
    this.tvListingQnaDetailListingTitle = tvListingQnaDetailListingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the three children in a fixed order and stops at the first one findViewById cannot
   * find in the view or its descendants. For example, if the price text is absent, the title is
   * never looked up and the message names the price id.
   */
  @NonNull
  public static AucListitemListingQnaDetailListingBinding bind(@NonNull View view) {
    // Each lookup leaves its id in `id`, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_listing_qna_detail_listing_image;
      UriImageView ivListingQnaDetailListingImage = view.findViewById(id);
      if (ivListingQnaDetailListingImage == null) {
        break missingId;
      }

      id = R.id.tv_listing_qna_detail_listing_price;
      TextView tvListingQnaDetailListingPrice = view.findViewById(id);
      if (tvListingQnaDetailListingPrice == null) {
        break missingId;
      }

      id = R.id.tv_listing_qna_detail_listing_title;
      TextView tvListingQnaDetailListingTitle = view.findViewById(id);
      if (tvListingQnaDetailListingTitle == null) {
        break missingId;
      }

      // The cast comes only after every child was found, so a missing child is reported before a
      // root that is not a ConstraintLayout fails with ClassCastException.
      ConstraintLayout rootView = (ConstraintLayout) view;

      return new AucListitemListingQnaDetailListingBinding(rootView, ivListingQnaDetailListingImage,
          tvListingQnaDetailListingPrice, tvListingQnaDetailListingTitle);
    }
    // Reached only through a break, with id still holding the failed lookup; getResourceName turns
    // that int into the full resource name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AucListitemListingQnaDetailListingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemListingQnaDetailListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // without adding the view, so the view is added at most once, below.
    View root = inflater.inflate(R.layout.auc_listitem_listing_qna_detail_listing, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
