/*
 * Holds typed references to the live-post fragment layout, whose root must be a LinearLayout. bind
 * looks up five children by id in turn: the cancel icon, the content list, the power-pack expiry
 * text, the title and the live-banner stub. It throws on the first one that is absent, so a
 * returned binding always has every field set. inflate produces the tree, attaches it to a parent
 * only on request, and delegates to bind.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentLivePostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvPowerPackExpiryDate;

  @NonNull
  public final TextView tvTitle;

  /**
   * The banner is kept as an uninflated stub; inflating it replaces the stub in the hierarchy with
   * the banner content.
   */
  @NonNull
  public final ViewStub vsLiveBanner;

  private AucFragmentLivePostBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCancel,
      @NonNull RecyclerView rvContent, @NonNull TextView tvPowerPackExpiryDate,
      @NonNull TextView tvTitle, @NonNull ViewStub vsLiveBanner) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.rvContent = rvContent;
    this.tvPowerPackExpiryDate = tvPowerPackExpiryDate;
    this.tvTitle = tvTitle;
    this.vsLiveBanner = vsLiveBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentLivePostBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_power_pack_expiry_date;
      TextView tvPowerPackExpiryDate = rootView.findViewById(id);
      if (tvPowerPackExpiryDate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vs_live_banner;
      // The view is looked up as a ViewStub, so bind must run before the stub is inflated; once it
      // has been replaced, this lookup no longer yields a ViewStub.
      ViewStub vsLiveBanner = rootView.findViewById(id);
      if (vsLiveBanner == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all lookups succeed, and any other root type
      // throws ClassCastException here.
      return new AucFragmentLivePostBinding((LinearLayout) rootView, ivCancel, rvContent,
          tvPowerPackExpiryDate, tvTitle, vsLiveBanner);
    }
    // getResourceName gives the full form, so a missing tv_title is reported as
    // "<package>:id/tv_title" rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AucFragmentLivePostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentLivePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_fragment_live_post, parent, false);
    // When attachToParent is true, parent must be non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
