/*
 * Binds the rating profile screen: a CoordinatorLayout root holding an app bar, an avatar with a
 * halo, a level tag, a profile name, three user-state sub-bindings separated by dividers, a tab
 * layout and a ViewPager2. inflate turns the layout resource into a tree and passes it to bind.
 * bind resolves each id in turn, wraps the three user-state includes in their own bindings as it
 * goes, and throws naming the first missing id. The root also serves as the child-content field,
 * so one object sits behind two references.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.HaloView;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoFragmentRatingProfileBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final HaloView avatarHalo;

  @NonNull
  public final View dividerLikeAndPhoto;

  @NonNull
  public final View dividerReviewAndLike;

  @NonNull
  public final TextView levelTag;

  @NonNull
  public final AppBarLayout ratingProfileAppbarLayout;

  /**
   * Holds the same object as rootView and getRoot(); it is taken from the root itself, not looked
   * up by id.
   */
  @NonNull
  public final CoordinatorLayout ratingProfileChildContent;

  @NonNull
  public final FrameLayout ratingProfileLevelTagContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ECSuperImageView userAvatar;

  @NonNull
  public final LinearLayout userProfileContainer;

  @NonNull
  public final TextView userProfileNameTextview;

  /**
   * Each of the three user-state fields wraps its own copy of the same included layout, bound from
   * a different id, so like, photo and review hold separate view trees.
   */
  @NonNull
  public final StoUserStateBinding userStateLike;

  @NonNull
  public final StoUserStateBinding userStatePhoto;

  @NonNull
  public final StoUserStateBinding userStateReview;

  @NonNull
  public final ViewPager2 viewPager;

  private StoFragmentRatingProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull HaloView avatarHalo, @NonNull View dividerLikeAndPhoto,
      @NonNull View dividerReviewAndLike, @NonNull TextView levelTag,
      @NonNull AppBarLayout ratingProfileAppbarLayout,
      @NonNull CoordinatorLayout ratingProfileChildContent,
      @NonNull FrameLayout ratingProfileLevelTagContainer, @NonNull TabLayout tabLayout,
      @NonNull ECSuperImageView userAvatar, @NonNull LinearLayout userProfileContainer,
      @NonNull TextView userProfileNameTextview, @NonNull StoUserStateBinding userStateLike,
      @NonNull StoUserStateBinding userStatePhoto, @NonNull StoUserStateBinding userStateReview,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.avatarHalo = avatarHalo;
    this.dividerLikeAndPhoto = dividerLikeAndPhoto;
    this.dividerReviewAndLike = dividerReviewAndLike;
    this.levelTag = levelTag;
    this.ratingProfileAppbarLayout = ratingProfileAppbarLayout;
    this.ratingProfileChildContent = ratingProfileChildContent;
    this.ratingProfileLevelTagContainer = ratingProfileLevelTagContainer;
    this.tabLayout = tabLayout;
    this.userAvatar = userAvatar;
    this.userProfileContainer = userProfileContainer;
    this.userProfileNameTextview = userProfileNameTextview;
    this.userStateLike = userStateLike;
    this.userStatePhoto = userStatePhoto;
    this.userStateReview = userStateReview;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentRatingProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree; the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentRatingProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching, so bind sees the layout's own root and not the
    // parent. attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.sto_fragment_rating_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentRatingProfileBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the id that was looked up last.
    int id;
    missingId: {
      // Lookups follow the alphabetical order of the id names, and that order decides which id is
      // reported when more than one view is absent.
      id = R.id.avatar_halo;
      HaloView avatarHalo = rootView.findViewById(id);
      if (avatarHalo == null) {
        break missingId;
      }

      id = R.id.divider_like_and_photo;
      View dividerLikeAndPhoto = rootView.findViewById(id);
      if (dividerLikeAndPhoto == null) {
        break missingId;
      }

      id = R.id.divider_review_and_like;
      View dividerReviewAndLike = rootView.findViewById(id);
      if (dividerReviewAndLike == null) {
        break missingId;
      }

      id = R.id.level_tag;
      TextView levelTag = rootView.findViewById(id);
      if (levelTag == null) {
        break missingId;
      }

      id = R.id.rating_profile_appbar_layout;
      AppBarLayout ratingProfileAppbarLayout = rootView.findViewById(id);
      if (ratingProfileAppbarLayout == null) {
        break missingId;
      }

      // No lookup happens for this field, so id still holds the app bar id. If the root is not a
      // CoordinatorLayout, this cast throws ClassCastException before the remaining lookups run.
      CoordinatorLayout ratingProfileChildContent = (CoordinatorLayout) rootView;

      id = R.id.rating_profile_level_tag_container;
      FrameLayout ratingProfileLevelTagContainer = rootView.findViewById(id);
      if (ratingProfileLevelTagContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ECSuperImageView userAvatar = rootView.findViewById(id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_profile_container;
      LinearLayout userProfileContainer = rootView.findViewById(id);
      if (userProfileContainer == null) {
        break missingId;
      }

      id = R.id.user_profile_name_textview;
      TextView userProfileNameTextview = rootView.findViewById(id);
      if (userProfileNameTextview == null) {
        break missingId;
      }

      id = R.id.user_state_like;
      // The include is looked up as a plain View because only its nested binding is kept.
      View userStateLike = rootView.findViewById(id);
      if (userStateLike == null) {
        break missingId;
      }
      // The sub-binding is built only after the null check, so it never receives null, and any
      // exception from it propagates out of this method as is.
      StoUserStateBinding binding_userStateLike = StoUserStateBinding.bind(userStateLike);

      id = R.id.user_state_photo;
      View userStatePhoto = rootView.findViewById(id);
      if (userStatePhoto == null) {
        break missingId;
      }
      StoUserStateBinding binding_userStatePhoto = StoUserStateBinding.bind(userStatePhoto);

      id = R.id.user_state_review;
      View userStateReview = rootView.findViewById(id);
      if (userStateReview == null) {
        break missingId;
      }
      StoUserStateBinding binding_userStateReview = StoUserStateBinding.bind(userStateReview);

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // This casts rootView a second time, so this argument and ratingProfileChildContent are the
      // same CoordinatorLayout.
      return new StoFragmentRatingProfileBinding((CoordinatorLayout) rootView, avatarHalo,
          dividerLikeAndPhoto, dividerReviewAndLike, levelTag, ratingProfileAppbarLayout,
          ratingProfileChildContent, ratingProfileLevelTagContainer, tabLayout, userAvatar,
          userProfileContainer, userProfileNameTextview, binding_userStateLike, binding_userStatePhoto,
          binding_userStateReview, viewPager);
    }
    // Reports the last id tried; for example, if user_state_photo is absent, the message ends in
    // id/user_state_photo even though user_state_like was already bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
