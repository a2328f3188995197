/*
 * Binds the banner layout, a FrameLayout root holding one ECSuperImageView, to typed references so
 * callers avoid repeated lookups. Both inflate overloads funnel into bind, which returns a
 * complete binding or throws naming the absent view. bind can also be used alone on a view
 * inflated elsewhere.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemMarketingActivityBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ECSuperImageView bannerImageView;

  private StoItemMarketingActivityBannerBinding(@NonNull FrameLayout rootView,
      @NonNull ECSuperImageView bannerImageView) {
    this.rootView = rootView;
    this.bannerImageView = bannerImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemMarketingActivityBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemMarketingActivityBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive the root's layout params
    // from it without adding it. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_marketing_activity_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemMarketingActivityBannerBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block on a failed lookup leaves id holding the ID just
    // searched, which the error path reports.
    missingId: {
      id = R.id.banner_image_view;
      ECSuperImageView bannerImageView = rootView.findViewById(id);
      if (bannerImageView == null) {
        break missingId;
      }

      return new StoItemMarketingActivityBannerBinding((FrameLayout) rootView, bannerImageView);
    }
    // getResourceName yields the full resource name, so a missing banner_image_view gives a
    // message ending in ":id/banner_image_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
