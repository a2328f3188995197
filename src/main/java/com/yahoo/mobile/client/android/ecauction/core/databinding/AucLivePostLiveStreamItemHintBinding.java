/*
 * Binds the auc_live_post_live_stream_item_hint layout, whose root is a LinearLayout, to its
 * single TextView. inflate builds the tree and passes it to bind, which returns a holder or throws
 * if that view's ID is absent.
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

public final class AucLivePostLiveStreamItemHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPickUpListingFromDiscoverStream;

  private AucLivePostLiveStreamItemHintBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPickUpListingFromDiscoverStream) {
    this.rootView = rootView;
    this.tvPickUpListingFromDiscoverStream = tvPickUpListingFromDiscoverStream;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLivePostLiveStreamItemHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLivePostLiveStreamItemHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so root is the layout's LinearLayout even when a
    // parent is given; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.auc_live_post_live_stream_item_hint, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLivePostLiveStreamItemHintBinding bind(@NonNull View rootView) {
    // Set before the only lookup, so at the throw it always holds
    // R.id.tv_pick_up_listing_from_discover_stream.
    int id;
    missingId: {
      id = R.id.tv_pick_up_listing_from_discover_stream;
      TextView tvPickUpListingFromDiscoverStream = rootView.findViewById(id);
      if (tvPickUpListingFromDiscoverStream == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after the child lookup
      // has succeeded.
      return new AucLivePostLiveStreamItemHintBinding((LinearLayout) rootView,
          tvPickUpListingFromDiscoverStream);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
