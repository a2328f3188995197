/*
 * Binds the auc_live_follow_host_item layout, a host image and a host name text, into a holder
 * rooted at a LinearLayout. The inflate overloads feed bind, which resolves both children or
 * throws naming the first absent one.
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

public final class AucLiveFollowHostItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHostImg;

  @NonNull
  public final TextView tvHostName;

  private AucLiveFollowHostItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivHostImg, @NonNull TextView tvHostName) {
    this.rootView = rootView;
    this.ivHostImg = ivHostImg;
    this.tvHostName = tvHostName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveFollowHostItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the item detached, and its root layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveFollowHostItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that root is the item itself; attaching, if requested, needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.auc_live_follow_host_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveFollowHostItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // When iv_host_img is missing, tv_host_name is not searched and id stays R.id.iv_host_img for
    // the message.
    missingId: {
      id = R.id.iv_host_img;
      ImageView ivHostImg = rootView.findViewById(id);
      if (ivHostImg == null) {
        break missingId;
      }

      id = R.id.tv_host_name;
      TextView tvHostName = rootView.findViewById(id);
      if (tvHostName == null) {
        break missingId;
      }

      // Casting after both lookups means a wrong root type fails with ClassCastException.
      return new AucLiveFollowHostItemBinding((LinearLayout) rootView, ivHostImg, tvHostName);
    }
    // The message ends in the entry name, such as :id/tv_host_name when only the name text is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
