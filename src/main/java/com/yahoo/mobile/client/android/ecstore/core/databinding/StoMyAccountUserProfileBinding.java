/*
 * Binds the user-profile section, a LinearLayout root whose children include two included layouts
 * (the avatar and the rating center) plus name, uid and trophy level and experience views. bind
 * walks the ids in a fixed order. For each include it first finds the include's root by id in this
 * tree, then hands it to that layout's own bind, so each nested binding is built before later
 * siblings are checked. A missing view ends in a NullPointerException naming its id, whether it is
 * missing here or inside an include.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoMyAccountUserProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included avatar layout; its views are reached through this object's
   * fields, for example profileUserAvata.userAvatar.
   */
  @NonNull
  public final StoMyAccountUserAvatarBinding profileUserAvata;

  @NonNull
  public final TextView profileUserName;

  @NonNull
  public final TextView profileUserUid;

  /**
   * Nested binding for the included rating center; its root is the view found under
   * R.id.rating_center, so ratingCenter.getRoot() returns that view.
   */
  @NonNull
  public final StoMyAccountRatingCenterBinding ratingCenter;

  @NonNull
  public final LinearLayout trophyProfileContainer;

  @NonNull
  public final TextView trophyProfileExp;

  @NonNull
  public final FrameLayout trophyProfileExpContainer;

  @NonNull
  public final TextView trophyProfileLevel;

  @NonNull
  public final FrameLayout trophyProfileLevelContainer;

  private StoMyAccountUserProfileBinding(@NonNull LinearLayout rootView,
      @NonNull StoMyAccountUserAvatarBinding profileUserAvata,
      @NonNull TextView profileUserName,
      @NonNull TextView profileUserUid,
      @NonNull StoMyAccountRatingCenterBinding ratingCenter,
      @NonNull LinearLayout trophyProfileContainer,
      @NonNull TextView trophyProfileExp,
      @NonNull FrameLayout trophyProfileExpContainer,
      @NonNull TextView trophyProfileLevel,
      @NonNull FrameLayout trophyProfileLevelContainer) {
    this.rootView = rootView;
    this.profileUserAvata = profileUserAvata;
    this.profileUserName = profileUserName;
    this.profileUserUid = profileUserUid;
    this.ratingCenter = ratingCenter;
    this.trophyProfileContainer = trophyProfileContainer;
    this.trophyProfileExp = trophyProfileExp;
    this.trophyProfileExpContainer = trophyProfileExpContainer;
    this.trophyProfileLevel = trophyProfileLevel;
    this.trophyProfileLevelContainer = trophyProfileLevelContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoMyAccountUserProfileBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block and report its resource name.
    int id;
    missingId: {
      id = R.id.profile_user_avata;
      View profileUserAvata = rootView.findViewById(id);
      if (profileUserAvata == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException if a child inside the include is
      // missing, naming the inner id such as avatar_halo, before profile_user_name is even looked
      // up.
      StoMyAccountUserAvatarBinding binding_profileUserAvata = StoMyAccountUserAvatarBinding.bind(profileUserAvata);

      id = R.id.profile_user_name;
      TextView profileUserName = rootView.findViewById(id);
      if (profileUserName == null) {
        break missingId;
      }

      id = R.id.profile_user_uid;
      TextView profileUserUid = rootView.findViewById(id);
      if (profileUserUid == null) {
        break missingId;
      }

      id = R.id.rating_center;
      View ratingCenter = rootView.findViewById(id);
      if (ratingCenter == null) {
        break missingId;
      }
      // The rating center's bind casts this view to FrameLayout, so the include root must be one
      // or this step throws ClassCastException.
      StoMyAccountRatingCenterBinding binding_ratingCenter = StoMyAccountRatingCenterBinding.bind(ratingCenter);

      id = R.id.trophy_profile_container;
      LinearLayout trophyProfileContainer = rootView.findViewById(id);
      if (trophyProfileContainer == null) {
        break missingId;
      }

      id = R.id.trophy_profile_exp;
      TextView trophyProfileExp = rootView.findViewById(id);
      if (trophyProfileExp == null) {
        break missingId;
      }

      id = R.id.trophy_profile_exp_container;
      FrameLayout trophyProfileExpContainer = rootView.findViewById(id);
      if (trophyProfileExpContainer == null) {
        break missingId;
      }

      id = R.id.trophy_profile_level;
      TextView trophyProfileLevel = rootView.findViewById(id);
      if (trophyProfileLevel == null) {
        break missingId;
      }

      id = R.id.trophy_profile_level_container;
      FrameLayout trophyProfileLevelContainer = rootView.findViewById(id);
      if (trophyProfileLevelContainer == null) {
        break missingId;
      }

      // All nine lookups succeeded; the root is cast to LinearLayout only now, after every child
      // was found.
      return new StoMyAccountUserProfileBinding((LinearLayout) rootView, binding_profileUserAvata,
          profileUserName, profileUserUid, binding_ratingCenter, trophyProfileContainer,
          trophyProfileExp, trophyProfileExpContainer, trophyProfileLevel,
          trophyProfileLevelContainer);
    }
    // id holds the failed lookup from this method, for example R.id.trophy_profile_exp when only
    // that view is absent; failures inside the includes throw from the nested bind and never reach
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StoMyAccountUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoMyAccountUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, adds to parent on request, then binds, which also builds both nested
    // bindings.
    View root = inflater.inflate(R.layout.sto_my_account_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
