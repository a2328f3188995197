/*
 * Binds sto_marketing_banner, which is always inflated directly into a caller-supplied parent. The
 * binding's root is that parent rather than a view of its own. bind searches the parent for the
 * RectangularViewPager and throws with the id's name if it is absent.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.RectangularViewPager;

public final class StoMarketingBannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RectangularViewPager marketingBannerViewPager;

  private StoMarketingBannerBinding(@NonNull View rootView,
      @NonNull RectangularViewPager marketingBannerViewPager) {
    this.rootView = rootView;
    this.marketingBannerViewPager = marketingBannerViewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parentless overload and no attach flag: the layout is always added to the given
   * parent.
   */
  @NonNull
  public static StoMarketingBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // NonNull is only an annotation, so the null check is repeated at run time and fails with the
    // argument's name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument inflate with a non-null root adds the inflated views to parent. Its return
    // value is ignored, and bind is run on parent itself.
    inflater.inflate(R.layout.sto_marketing_banner, parent);
    return bind(parent);
  }

  @NonNull
  public static StoMarketingBannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.marketing_banner_view_pager;
      RectangularViewPager marketingBannerViewPager = rootView.findViewById(id);
      if (marketingBannerViewPager == null) {
        break missingId;
      }

      // The root is stored uncast, so any View, including the parent from inflate, can serve as
      // the root.
      return new StoMarketingBannerBinding(rootView, marketingBannerViewPager);
    }
    // Converts the id to its resource name so the error identifies the missing pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
