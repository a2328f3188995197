/*
 * Gives typed access to the title and subtitle of the CMS banner layout, whose root is a
 * LinearLayout. The inflate methods always inflate detached and attach afterwards on request; then
 * bind finds both texts by id. A missing text ends in a NullPointerException naming its resource.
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

public final class AucCmsBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private AucCmsBannerBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucCmsBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent to take layout params from, and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucCmsBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_cms_banner, parent, false);
    // Requires a non-null parent; the binding's root is still the banner, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucCmsBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // Only reached when the subtitle was found.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AucCmsBannerBinding((LinearLayout) rootView, tvSubtitle, tvTitle);
    }
    // id is the last one looked up, which is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
