/*
 * Binds the user-avatar layout: a FrameLayout root containing a halo view, an edit-profile
 * FrameLayout and an image view. bind looks up the three children in a fixed order and builds the
 * binding only when all exist. StoMyAccountUserProfileBinding also calls bind on its included
 * avatar view, so these checks run as part of that larger bind.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.HaloView;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoMyAccountUserAvatarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HaloView avatarHalo;

  @NonNull
  public final FrameLayout btnEditUserProfile;

  @NonNull
  public final ECSuperImageView userAvatar;

  private StoMyAccountUserAvatarBinding(@NonNull FrameLayout rootView, @NonNull HaloView avatarHalo,
      @NonNull FrameLayout btnEditUserProfile, @NonNull ECSuperImageView userAvatar) {
    this.rootView = rootView;
    this.avatarHalo = avatarHalo;
    this.btnEditUserProfile = btnEditUserProfile;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoMyAccountUserAvatarBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block and report its resource name.
    int id;
    // Lookups run halo, edit button, then avatar image; assigning id before each findViewById is
    // what lets the shared exit below report the right resource.
    missingId: {
      id = R.id.avatar_halo;
      HaloView avatarHalo = rootView.findViewById(id);
      if (avatarHalo == null) {
        break missingId;
      }

      id = R.id.btn_edit_user_profile;
      FrameLayout btnEditUserProfile = rootView.findViewById(id);
      if (btnEditUserProfile == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ECSuperImageView userAvatar = rootView.findViewById(id);
      if (userAvatar == null) {
        break missingId;
      }

      // Only the root is cast here, so a root that is not a FrameLayout fails with
      // ClassCastException even after all three children were found.
      return new StoMyAccountUserAvatarBinding((FrameLayout) rootView, avatarHalo,
          btnEditUserProfile, userAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StoMyAccountUserAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoMyAccountUserAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings: inflate detached, add to parent only on request, then bind the new
    // root.
    View root = inflater.inflate(R.layout.sto_my_account_user_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
