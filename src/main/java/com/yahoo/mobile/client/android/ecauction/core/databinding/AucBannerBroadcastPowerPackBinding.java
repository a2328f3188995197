/*
 * Binds a layout with a title TextView and a title-action TextView inside a ConstraintLayout root.
 * inflate produces the view and calls bind, which requires both children to exist and otherwise
 * throws naming the absent one.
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

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucBannerBroadcastPowerPackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvBannerPowerPackTitle;

  @NonNull
  public final TextView tvBannerPowerPackTitleAction;

  private AucBannerBroadcastPowerPackBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvBannerPowerPackTitle, @NonNull TextView tvBannerPowerPackTitleAction) {
    this.rootView = rootView;
    this.tvBannerPowerPackTitle = tvBannerPowerPackTitle;
    this.tvBannerPowerPackTitleAction = tvBannerPowerPackTitleAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucBannerBroadcastPowerPackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucBannerBroadcastPowerPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the layout root is returned for bind. It is added to
    // parent only afterwards, when requested, and that step needs parent to be non-null.
    View root = inflater.inflate(R.layout.auc_banner_broadcast_power_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucBannerBroadcastPowerPackBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // Breaking from this block skips the constructor call. Because id is assigned before each
    // search, a missing tv_banner_power_pack_title_action leaves id at that value. A missing title
    // stops before the action view is searched.
    missingId: {
      id = R.id.tv_banner_power_pack_title;
      TextView tvBannerPowerPackTitle = rootView.findViewById(id);
      if (tvBannerPowerPackTitle == null) {
        break missingId;
      }

      id = R.id.tv_banner_power_pack_title_action;
      TextView tvBannerPowerPackTitleAction = rootView.findViewById(id);
      if (tvBannerPowerPackTitleAction == null) {
        break missingId;
      }

      return new AucBannerBroadcastPowerPackBinding((ConstraintLayout) rootView, tvBannerPowerPackTitle, tvBannerPowerPackTitleAction);
    }
    // Reached only through a break, so id always holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
