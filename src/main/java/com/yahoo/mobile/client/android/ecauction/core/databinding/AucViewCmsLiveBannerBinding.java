/*
 * Binds a banner layout whose root LinearLayout contains a description TextView and a link
 * TextView. Both inflate forms return through bind, which finds the two text views by ID, failing
 * on the first absent one with its resource name. The banner container field is the root itself,
 * not a separate child.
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

public final class AucViewCmsLiveBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvLink;

  /**
   * Same object as the root, exposed under its own name.
   */
  @NonNull
  public final LinearLayout vgCmsLiveBanner;

  private AucViewCmsLiveBannerBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDesc,
      @NonNull TextView tvLink, @NonNull LinearLayout vgCmsLiveBanner) {
    this.rootView = rootView;
    this.tvDesc = tvDesc;
    this.tvLink = tvLink;
    this.vgCmsLiveBanner = vgCmsLiveBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucViewCmsLiveBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucViewCmsLiveBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.auc_view_cms_live_banner, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucViewCmsLiveBannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_link;
      TextView tvLink = rootView.findViewById(id);
      if (tvLink == null) {
        break missingId;
      }

      // No lookup is done for the container: the root is cast and reused, so a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout vgCmsLiveBanner = (LinearLayout) rootView;

      return new AucViewCmsLiveBannerBinding((LinearLayout) rootView, tvDesc, tvLink,
          vgCmsLiveBanner);
    }
    // id is either tv_desc or tv_link, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
