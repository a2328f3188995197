/*
 * Wraps the live-candidate menu item layout, a RelativeLayout root with a BadgeView and an
 * ImageView, in typed fields. Both inflate methods build the view tree and pass its root to bind.
 * Bind looks up each child by id and either returns the holder or throws, naming the first id it
 * did not find.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.BadgeView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucMenuProductItemLiveCandidateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BadgeView badgeLiveCandidate;

  @NonNull
  public final ImageView ivLiveCandidate;

  private AucMenuProductItemLiveCandidateBinding(@NonNull RelativeLayout rootView,
      @NonNull BadgeView badgeLiveCandidate, @NonNull ImageView ivLiveCandidate) {
    this.rootView = rootView;
    this.badgeLiveCandidate = badgeLiveCandidate;
    this.ivLiveCandidate = ivLiveCandidate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucMenuProductItemLiveCandidateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucMenuProductItemLiveCandidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and addView below does the attaching, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_menu_product_item_live_candidate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucMenuProductItemLiveCandidateBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break skips the return and reaches the throw with id still set to the lookup that failed,
    // for example R.id.iv_live_candidate when only the image is absent.
    missingId: {
      id = R.id.badge_live_candidate;
      BadgeView badgeLiveCandidate = rootView.findViewById(id);
      if (badgeLiveCandidate == null) {
        break missingId;
      }

      id = R.id.iv_live_candidate;
      ImageView ivLiveCandidate = rootView.findViewById(id);
      if (ivLiveCandidate == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException rather than
      // the missing-view exception.
      return new AucMenuProductItemLiveCandidateBinding((RelativeLayout) rootView,
          badgeLiveCandidate, ivLiveCandidate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
