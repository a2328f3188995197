/*
 * Binds one row of the followed-hosts list: a FollowCapsuleButton, an ImageView, a Space and two
 * TextViews under a ConstraintLayout root. Rows are created through inflate, or an existing row
 * view is passed to bind. bind resolves all five children by id and fails fast when any of them is
 * absent.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.FollowCapsuleButton;

public final class AucAllFollowedHostsListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FollowCapsuleButton fcbHostListFollow;

  @NonNull
  public final ImageView ivHostListProfile;

  @NonNull
  public final Space spaceHostListNameCount;

  @NonNull
  public final TextView tvHostListFollowCount;

  @NonNull
  public final TextView tvHostListName;

  private AucAllFollowedHostsListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FollowCapsuleButton fcbHostListFollow, @NonNull ImageView ivHostListProfile,
      @NonNull Space spaceHostListNameCount, @NonNull TextView tvHostListFollowCount,
      @NonNull TextView tvHostListName) {
    this.rootView = rootView;
    this.fcbHostListFollow = fcbHostListFollow;
    this.ivHostListProfile = ivHostListProfile;
    this.spaceHostListNameCount = spaceHostListNameCount;
    this.tvHostListFollowCount = tvHostListFollowCount;
    this.tvHostListName = tvHostListName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucAllFollowedHostsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucAllFollowedHostsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the row root as the returned view. Parent, when given,
    // only provides layout params, and the attach step after it dereferences parent.
    View root = inflater.inflate(R.layout.auc_all_followed_hosts_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucAllFollowedHostsListItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // Lookups run in declaration order and stop at the first null. With tv_host_list_follow_count
    // missing, the block exits after four lookups and tv_host_list_name is never searched. id
    // still names tv_host_list_follow_count for the exception below.
    missingId: {
      id = R.id.fcb_host_list_follow;
      FollowCapsuleButton fcbHostListFollow = rootView.findViewById(id);
      if (fcbHostListFollow == null) {
        break missingId;
      }

      id = R.id.iv_host_list_profile;
      ImageView ivHostListProfile = rootView.findViewById(id);
      if (ivHostListProfile == null) {
        break missingId;
      }

      id = R.id.space_host_list_name_count;
      Space spaceHostListNameCount = rootView.findViewById(id);
      if (spaceHostListNameCount == null) {
        break missingId;
      }

      id = R.id.tv_host_list_follow_count;
      TextView tvHostListFollowCount = rootView.findViewById(id);
      if (tvHostListFollowCount == null) {
        break missingId;
      }

      id = R.id.tv_host_list_name;
      TextView tvHostListName = rootView.findViewById(id);
      if (tvHostListName == null) {
        break missingId;
      }

      // Only reached after all five lookups succeed. The cast requires the root to be a
      // ConstraintLayout; otherwise a ClassCastException replaces the missing-view error.
      return new AucAllFollowedHostsListItemBinding((ConstraintLayout) rootView, fcbHostListFollow, ivHostListProfile, spaceHostListNameCount, tvHostListFollowCount, tvHostListName);
    }
    // getResourceName yields the full package:type/entry name, so the NullPointerException message
    // identifies the exact id that was not found under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
