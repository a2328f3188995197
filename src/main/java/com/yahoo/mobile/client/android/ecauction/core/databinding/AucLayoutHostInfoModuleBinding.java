/*
 * Binds the auc_layout_host_info_module layout, whose root is a LinearLayout, to five typed
 * fields: a FollowCapsuleButton, an ImageView and three TextViews. Callers either inflate the
 * layout through one of the inflate overloads, which end in bind, or pass an already inflated root
 * straight to bind. bind checks the views in the order the fields are declared and returns an
 * instance only when all five exist, so code holding a binding can use its fields without null
 * checks.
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
import com.yahoo.mobile.client.android.ecauction.ui.FollowCapsuleButton;

public final class AucLayoutHostInfoModuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FollowCapsuleButton fcbFollow;

  @NonNull
  public final ImageView ivHostProfile;

  @NonNull
  public final TextView tvHostName;

  @NonNull
  public final TextView tvOnlineCount;

  @NonNull
  public final TextView tvViewCount;

  private AucLayoutHostInfoModuleBinding(@NonNull LinearLayout rootView,
      @NonNull FollowCapsuleButton fcbFollow, @NonNull ImageView ivHostProfile,
      @NonNull TextView tvHostName, @NonNull TextView tvOnlineCount, @NonNull TextView tvViewCount) {
    this.rootView = rootView;
    this.fcbFollow = fcbFollow;
    this.ivHostProfile = ivHostProfile;
    this.tvHostName = tvHostName;
    this.tvOnlineCount = tvOnlineCount;
    this.tvViewCount = tvViewCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLayoutHostInfoModuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Takes no parent and does not attach, so the caller must place the returned root in a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLayoutHostInfoModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps inflate returning the layout root, not the parent,
    // which is what bind needs. The parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.auc_layout_host_info_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLayoutHostInfoModuleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.fcb_follow;
      // findViewById is generic, so its result is cast to FollowCapsuleButton at this assignment.
      // A view with this id but of another type throws ClassCastException instead of breaking out.
      FollowCapsuleButton fcbFollow = rootView.findViewById(id);
      if (fcbFollow == null) {
        break missingId;
      }

      id = R.id.iv_host_profile;
      ImageView ivHostProfile = rootView.findViewById(id);
      if (ivHostProfile == null) {
        break missingId;
      }

      id = R.id.tv_host_name;
      TextView tvHostName = rootView.findViewById(id);
      if (tvHostName == null) {
        break missingId;
      }

      id = R.id.tv_online_count;
      TextView tvOnlineCount = rootView.findViewById(id);
      if (tvOnlineCount == null) {
        break missingId;
      }

      id = R.id.tv_view_count;
      TextView tvViewCount = rootView.findViewById(id);
      if (tvViewCount == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; a root that is not a LinearLayout fails here
      // with ClassCastException.
      return new AucLayoutHostInfoModuleBinding((LinearLayout) rootView, fcbFollow, ivHostProfile,
          tvHostName, tvOnlineCount, tvViewCount);
    }
    // Example: with fcb_follow and iv_host_profile present but tv_host_name absent, the third step
    // breaks out, and the message names tv_host_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
