/*
 * Gives typed access to the eleven child views of auc_layout_live_host_alert_dialog under a
 * ConstraintLayout root: a close ImageButton, two capsule buttons, a profile ImageView, two Space
 * views and five TextViews. inflate creates the layout and forwards its root to bind, and bind may
 * also wrap a root that was inflated elsewhere. bind resolves all eleven ids under that root
 * before building the instance, so a binding either exists with every view in place or not at all.
 * The fields are final and public, so callers read the views directly after binding.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.HollowFollowCapsuleButton;
import com.yahoo.mobile.client.android.ecauction.ui.WhiteHollowCapsuleButton;

public final class AucLayoutLiveHostAlertDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnLiveHostClose;

  /**
   * Declared as WhiteHollowCapsuleButton, so the view with id cb_live_host_booth must be that
   * class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final WhiteHollowCapsuleButton cbLiveHostBooth;

  @NonNull
  public final HollowFollowCapsuleButton fcbLiveHostFollow;

  @NonNull
  public final ImageView ivLiveHostProfile;

  /**
   * The two Space fields are bound like the other views, so removing either from the layout makes
   * bind fail even though they hold no content.
   */
  @NonNull
  public final Space spaceCount;

  @NonNull
  public final Space spaceTitle;

  @NonNull
  public final TextView tvLiveHostFans;

  @NonNull
  public final TextView tvLiveHostFansCount;

  @NonNull
  public final TextView tvLiveHostLikeCount;

  @NonNull
  public final TextView tvLiveHostLikes;

  @NonNull
  public final TextView tvLiveHostName;

  private AucLayoutLiveHostAlertDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnLiveHostClose, @NonNull WhiteHollowCapsuleButton cbLiveHostBooth,
      @NonNull HollowFollowCapsuleButton fcbLiveHostFollow, @NonNull ImageView ivLiveHostProfile,
      @NonNull Space spaceCount, @NonNull Space spaceTitle, @NonNull TextView tvLiveHostFans,
      @NonNull TextView tvLiveHostFansCount, @NonNull TextView tvLiveHostLikeCount,
      @NonNull TextView tvLiveHostLikes, @NonNull TextView tvLiveHostName) {
    this.rootView = rootView;
    this.btnLiveHostClose = btnLiveHostClose;
    this.cbLiveHostBooth = cbLiveHostBooth;
    this.fcbLiveHostFollow = fcbLiveHostFollow;
    this.ivLiveHostProfile = ivLiveHostProfile;
    this.spaceCount = spaceCount;
    this.spaceTitle = spaceTitle;
    this.tvLiveHostFans = tvLiveHostFans;
    this.tvLiveHostFansCount = tvLiveHostFansCount;
    this.tvLiveHostLikeCount = tvLiveHostLikeCount;
    this.tvLiveHostLikes = tvLiveHostLikes;
    this.tvLiveHostName = tvLiveHostName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLayoutLiveHostAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, which leaves the root without parent-derived layout params until it
    // is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLayoutLiveHostAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; this manual step below means inflate returns the
    // layout root for bind in both cases. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.auc_layout_live_host_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLayoutLiveHostAlertDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The lookups run in a fixed order, from btn_live_host_close to tv_live_host_name. Only the
    // first missing view is reported, so a layout missing several views shows them one per failed
    // bind.
    missingId: {
      id = R.id.btn_live_host_close;
      ImageButton btnLiveHostClose = rootView.findViewById(id);
      if (btnLiveHostClose == null) {
        break missingId;
      }

      id = R.id.cb_live_host_booth;
      WhiteHollowCapsuleButton cbLiveHostBooth = rootView.findViewById(id);
      if (cbLiveHostBooth == null) {
        break missingId;
      }

      id = R.id.fcb_live_host_follow;
      HollowFollowCapsuleButton fcbLiveHostFollow = rootView.findViewById(id);
      if (fcbLiveHostFollow == null) {
        break missingId;
      }

      id = R.id.iv_live_host_profile;
      ImageView ivLiveHostProfile = rootView.findViewById(id);
      if (ivLiveHostProfile == null) {
        break missingId;
      }

      id = R.id.space_count;
      Space spaceCount = rootView.findViewById(id);
      if (spaceCount == null) {
        break missingId;
      }

      id = R.id.space_title;
      Space spaceTitle = rootView.findViewById(id);
      if (spaceTitle == null) {
        break missingId;
      }

      id = R.id.tv_live_host_fans;
      TextView tvLiveHostFans = rootView.findViewById(id);
      if (tvLiveHostFans == null) {
        break missingId;
      }

      id = R.id.tv_live_host_fans_count;
      TextView tvLiveHostFansCount = rootView.findViewById(id);
      if (tvLiveHostFansCount == null) {
        break missingId;
      }

      id = R.id.tv_live_host_like_count;
      TextView tvLiveHostLikeCount = rootView.findViewById(id);
      if (tvLiveHostLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_live_host_likes;
      TextView tvLiveHostLikes = rootView.findViewById(id);
      if (tvLiveHostLikes == null) {
        break missingId;
      }

      id = R.id.tv_live_host_name;
      TextView tvLiveHostName = rootView.findViewById(id);
      if (tvLiveHostName == null) {
        break missingId;
      }

      // Every local here is non-null, because each null result broke out of the block. The root
      // cast requires a ConstraintLayout.
      return new AucLayoutLiveHostAlertDialogBinding((ConstraintLayout) rootView, btnLiveHostClose,
          cbLiveHostBooth, fcbLiveHostFollow, ivLiveHostProfile, spaceCount, spaceTitle,
          tvLiveHostFans, tvLiveHostFansCount, tvLiveHostLikeCount, tvLiveHostLikes, tvLiveHostName);
    }
    // Example: if the first six views exist but tv_live_host_fans does not, id was last set to
    // R.id.tv_live_host_fans, so the message ends with that id's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
