/*
 * Binds the views of the seller stream item layout, a LinearLayout root, to four typed, non-null
 * fields. inflate inflates the layout, optionally adds it to a parent, and hands it to bind. bind
 * looks up each child id in order and throws a NullPointerException naming the first one it cannot
 * find. Otherwise it returns a binding holding all four references.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class AucListitemStreamSellerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bounceBtnIndicator;

  @NonNull
  public final ECSuperImageView ivSellerProfile;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private AucListitemStreamSellerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bounceBtnIndicator, @NonNull ECSuperImageView ivSellerProfile,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bounceBtnIndicator = bounceBtnIndicator;
    this.ivSellerProfile = ivSellerProfile;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemStreamSellerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. The inflate call itself never attaches,
   * so root stays the item view instead of the parent.
   */
  @NonNull
  public static AucListitemStreamSellerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_listitem_stream_seller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a LinearLayout root containing all four ids. A root of another type fails with a
   * ClassCastException at the constructor call.
   */
  @NonNull
  public static AucListitemStreamSellerBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in "id", so a missing view can be reported by name.
    int id;
    // A break leaves id at the failed lookup. Example: if tv_subtitle is absent, the first two
    // lookups pass, and the exception names tv_subtitle's resource.
    missingId: {
      id = R.id.bounce_btn_indicator;
      ImageView bounceBtnIndicator = rootView.findViewById(id);
      if (bounceBtnIndicator == null) {
        break missingId;
      }

      id = R.id.iv_seller_profile;
      ECSuperImageView ivSellerProfile = rootView.findViewById(id);
      if (ivSellerProfile == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null views.
      return new AucListitemStreamSellerBinding((LinearLayout) rootView, bounceBtnIndicator,
          ivSellerProfile, tvSubtitle, tvTitle);
    }
    // getResourceName converts the failed int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
