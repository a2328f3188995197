/*
 * Binds the ecsuper_view_booth_banner layout by inflating it into a required parent and treating
 * that parent as the root. bind needs only the InfiniteRVPager with id vp_banner and throws a
 * NullPointerException naming that id when it is absent.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.ecmix.base.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.InfiniteRVPager;

public final class EcsuperViewBoothBannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final InfiniteRVPager vpBanner;

  private EcsuperViewBoothBannerBinding(@NonNull View rootView, @NonNull InfiniteRVPager vpBanner) {
    this.rootView = rootView;
    this.vpBanner = vpBanner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperViewBoothBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches the inflated views to parent directly, so bind is given parent and
    // searches its whole tree.
    inflater.inflate(R.layout.ecsuper_view_booth_banner, parent);
    return bind(parent);
  }

  @NonNull
  public static EcsuperViewBoothBannerBinding bind(@NonNull View rootView) {
    // With a single required view no labeled block is needed; the id and the check sit inline.
    int id = R.id.vp_banner;
    InfiniteRVPager vpBanner = rootView.findViewById(id);
    if (vpBanner == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // rootView is kept uncast, so the root may be any View that contains the pager.
    return new EcsuperViewBoothBannerBinding(rootView, vpBanner);
  }
}
