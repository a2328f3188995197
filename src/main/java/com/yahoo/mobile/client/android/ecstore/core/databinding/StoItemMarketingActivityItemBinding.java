/*
 * Binds the marketing item layout, a FrameLayout root with one ECSuperImageView and three
 * TextViews, to typed public fields. inflate builds the view tree and optionally attaches it, then
 * hands it to bind. bind looks up each child in a fixed order and constructs the binding only when
 * all four are present. Otherwise it throws a NullPointerException naming the first absent ID.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

/**
 * Instances are immutable and come only from bind, so every field is non-null once a caller holds
 * one.
 */
public final class StoItemMarketingActivityItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ECSuperImageView listitemMarketingItemImage;

  @NonNull
  public final TextView marketingItemProductName;

  @NonNull
  public final TextView marketingItemProductPrice;

  @NonNull
  public final TextView marketingItemStoreName;

  private StoItemMarketingActivityItemBinding(@NonNull FrameLayout rootView,
      @NonNull ECSuperImageView listitemMarketingItemImage,
      @NonNull TextView marketingItemProductName, @NonNull TextView marketingItemProductPrice,
      @NonNull TextView marketingItemStoreName) {
    this.rootView = rootView;
    this.listitemMarketingItemImage = listitemMarketingItemImage;
    this.marketingItemProductName = marketingItemProductName;
    this.marketingItemProductPrice = marketingItemProductPrice;
    this.marketingItemStoreName = marketingItemStoreName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemMarketingActivityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemMarketingActivityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the root's layout params come from parent without
    // adding it. Adding is done explicitly below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.sto_item_marketing_activity_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemMarketingActivityItemBinding bind(@NonNull View rootView) {
    int id;
    // Each check breaks out with id set to the ID just searched, and later lookups are skipped. If
    // the image and the price are both absent, only the image ID is reported.
    missingId: {
      id = R.id.listitem_marketing_item_image;
      ECSuperImageView listitemMarketingItemImage = rootView.findViewById(id);
      if (listitemMarketingItemImage == null) {
        break missingId;
      }

      id = R.id.marketing_item_product_name;
      TextView marketingItemProductName = rootView.findViewById(id);
      if (marketingItemProductName == null) {
        break missingId;
      }

      id = R.id.marketing_item_product_price;
      TextView marketingItemProductPrice = rootView.findViewById(id);
      if (marketingItemProductPrice == null) {
        break missingId;
      }

      id = R.id.marketing_item_store_name;
      TextView marketingItemStoreName = rootView.findViewById(id);
      if (marketingItemStoreName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout and throws ClassCastException otherwise.
      return new StoItemMarketingActivityItemBinding((FrameLayout) rootView,
          listitemMarketingItemImage, marketingItemProductName, marketingItemProductPrice,
          marketingItemStoreName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
