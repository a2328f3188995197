/*
 * Binds the layout shp_listitem_deals_policy_announcement, whose root is itself a URLImageView, so
 * no child lookup is done. bind casts the given view and stores it as both the root and
 * policyAnnouncementImage, after inflate has loaded it.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

import java.util.Objects;

public final class ShpListitemDealsPolicyAnnouncementBinding implements ViewBinding {
  @NonNull
  private final URLImageView rootView;

  /**
   * Refers to the same object as rootView, because bind passes one view for both constructor
   * arguments.
   */
  @NonNull
  public final URLImageView policyAnnouncementImage;

  private ShpListitemDealsPolicyAnnouncementBinding(@NonNull URLImageView rootView,
      @NonNull URLImageView policyAnnouncementImage) {
    this.rootView = rootView;
    this.policyAnnouncementImage = policyAnnouncementImage;
  }

  @Override
  @NonNull
  public URLImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemDealsPolicyAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsPolicyAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is the layout root, which is the
    // URLImageView that bind expects.
    View root = inflater.inflate(R.layout.shp_listitem_deals_policy_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemDealsPolicyAnnouncementBinding bind(@NonNull View rootView) {
    // A null view fails here with a NullPointerException whose message is rootView; a non-null
    // view of another type fails at the cast with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");
    URLImageView policyAnnouncementImage = (URLImageView) rootView;

    return new ShpListitemDealsPolicyAnnouncementBinding((URLImageView) rootView,
        policyAnnouncementImage);
  }
}
