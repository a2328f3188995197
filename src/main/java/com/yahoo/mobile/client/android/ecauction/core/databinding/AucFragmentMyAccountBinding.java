/*
 * Gathers the views of the auc_fragment_my_account layout (app bar, tabs, pager, swipe refresh
 * container, profile image, text rows and grouping containers) into one object of final typed
 * fields. Callers create it through either inflate overload, which ends in bind. bind resolves
 * twenty-four child ids in a fixed order and either returns the filled holder or throws naming the
 * first id it could not find. The root FrameLayout is stored twice: as the private field behind
 * getRoot and as the public mainMyaccount field.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.VerticalSwipeRefreshLayout;
import com.yahoo.mobile.client.android.libs.auction.ui.AucCapsuleButton;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class AucFragmentMyAccountBinding implements ViewBinding {
  /**
   * Refers to the same FrameLayout as mainMyaccount, since bind passes the root for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarMyAccount;

  @NonNull
  public final AucCapsuleButton btnLogin;

  @NonNull
  public final CoordinatorLayout coordinateMyAccount;

  @NonNull
  public final ImageView ivEditMyAccountPhotoHint;

  @NonNull
  public final ImageView ivMyAccountEscrowLock;

  /**
   * Typed as ECSuperImageView, so the view under this id must be that class or a subclass, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ECSuperImageView ivMyAccountPhotoImage;

  @NonNull
  public final ImageView ivMyAccountRatingInfo;

  /**
   * Never looked up by id: bind fills it with the root itself, so it cannot be missing and is
   * always the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout mainMyaccount;

  @NonNull
  public final ViewPager2 pagerMyAccount;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefreshMyAccount;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvMyAccountDesc;

  @NonNull
  public final TextView tvMyAccountEasypay;

  @NonNull
  public final TextView tvMyAccountPoint;

  @NonNull
  public final TextView tvMyAccountPointDesc;

  @NonNull
  public final TextView tvMyAccountRatingInfo;

  @NonNull
  public final TextView tvMyAccountRegister;

  @NonNull
  public final TextView tvMyAccountUserId;

  @NonNull
  public final TextView tvMyAccountUserName;

  /**
   * Declared as a plain View, so any view class under that id satisfies the lookup.
   */
  @NonNull
  public final View vMyAccountMask;

  @NonNull
  public final ConstraintLayout vgMyAccountEasypay;

  @NonNull
  public final ConstraintLayout vgMyAccountHeader;

  @NonNull
  public final ConstraintLayout vgMyAccountPoints;

  @NonNull
  public final LinearLayout vgMyAccountRatingInfo;

  @NonNull
  public final LinearLayout vgMyAccountUserInfo;

  /**
   * Private; the argument order must match the call in bind exactly, because eight parameters are
   * TextViews and several others share types, so swapping two would still compile but wire fields
   * to the wrong views.
   */
  private AucFragmentMyAccountBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarMyAccount, @NonNull AucCapsuleButton btnLogin,
      @NonNull CoordinatorLayout coordinateMyAccount, @NonNull ImageView ivEditMyAccountPhotoHint,
      @NonNull ImageView ivMyAccountEscrowLock, @NonNull ECSuperImageView ivMyAccountPhotoImage,
      @NonNull ImageView ivMyAccountRatingInfo, @NonNull FrameLayout mainMyaccount,
      @NonNull ViewPager2 pagerMyAccount,
      @NonNull VerticalSwipeRefreshLayout swipeRefreshMyAccount, @NonNull TabLayout tabLayout,
      @NonNull TextView tvMyAccountDesc, @NonNull TextView tvMyAccountEasypay,
      @NonNull TextView tvMyAccountPoint, @NonNull TextView tvMyAccountPointDesc,
      @NonNull TextView tvMyAccountRatingInfo, @NonNull TextView tvMyAccountRegister,
      @NonNull TextView tvMyAccountUserId, @NonNull TextView tvMyAccountUserName,
      @NonNull View vMyAccountMask, @NonNull ConstraintLayout vgMyAccountEasypay,
      @NonNull ConstraintLayout vgMyAccountHeader, @NonNull ConstraintLayout vgMyAccountPoints,
      @NonNull LinearLayout vgMyAccountRatingInfo, @NonNull LinearLayout vgMyAccountUserInfo) {
    this.rootView = rootView;
    this.appBarMyAccount = appBarMyAccount;
    this.btnLogin = btnLogin;
    this.coordinateMyAccount = coordinateMyAccount;
    this.ivEditMyAccountPhotoHint = ivEditMyAccountPhotoHint;
    this.ivMyAccountEscrowLock = ivMyAccountEscrowLock;
    this.ivMyAccountPhotoImage = ivMyAccountPhotoImage;
    this.ivMyAccountRatingInfo = ivMyAccountRatingInfo;
    this.mainMyaccount = mainMyaccount;
    this.pagerMyAccount = pagerMyAccount;
    this.swipeRefreshMyAccount = swipeRefreshMyAccount;
    this.tabLayout = tabLayout;
    this.tvMyAccountDesc = tvMyAccountDesc;
    this.tvMyAccountEasypay = tvMyAccountEasypay;
    this.tvMyAccountPoint = tvMyAccountPoint;
    this.tvMyAccountPointDesc = tvMyAccountPointDesc;
    this.tvMyAccountRatingInfo = tvMyAccountRatingInfo;
    this.tvMyAccountRegister = tvMyAccountRegister;
    this.tvMyAccountUserId = tvMyAccountUserId;
    this.tvMyAccountUserName = tvMyAccountUserName;
    this.vMyAccountMask = vMyAccountMask;
    this.vgMyAccountEasypay = vgMyAccountEasypay;
    this.vgMyAccountHeader = vgMyAccountHeader;
    this.vgMyAccountPoints = vgMyAccountPoints;
    this.vgMyAccountRatingInfo = vgMyAccountRatingInfo;
    this.vgMyAccountUserInfo = vgMyAccountUserInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root FrameLayout, the same object held in mainMyaccount.
    return rootView;
  }

  @NonNull
  public static AucFragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent with attach off so layout params come from the parent, then
    // attaches manually; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_fragment_my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentMyAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The lookups run in a fixed sequence; a layout missing several ids reports only the earliest
    // of them in this order.
    missingId: {
      id = R.id.app_bar_my_account;
      // findViewById takes its result type from the variable, so an id that exists but names a
      // view of another class throws ClassCastException here instead of reaching the missing-id
      // path.
      AppBarLayout appBarMyAccount = rootView.findViewById(id);
      if (appBarMyAccount == null) {
        break missingId;
      }

      id = R.id.btn_login;
      AucCapsuleButton btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.coordinate_my_account;
      CoordinatorLayout coordinateMyAccount = rootView.findViewById(id);
      if (coordinateMyAccount == null) {
        break missingId;
      }

      id = R.id.iv_edit_my_account_photo_hint;
      ImageView ivEditMyAccountPhotoHint = rootView.findViewById(id);
      if (ivEditMyAccountPhotoHint == null) {
        break missingId;
      }

      id = R.id.iv_my_account_escrow_lock;
      ImageView ivMyAccountEscrowLock = rootView.findViewById(id);
      if (ivMyAccountEscrowLock == null) {
        break missingId;
      }

      id = R.id.iv_my_account_photo_image;
      ECSuperImageView ivMyAccountPhotoImage = rootView.findViewById(id);
      if (ivMyAccountPhotoImage == null) {
        break missingId;
      }

      id = R.id.iv_my_account_rating_info;
      ImageView ivMyAccountRatingInfo = rootView.findViewById(id);
      if (ivMyAccountRatingInfo == null) {
        break missingId;
      }

      // The root is used directly rather than looked up, which is why no id is set or checked
      // before this line; the cast assumes the layout's root is a FrameLayout.
      FrameLayout mainMyaccount = (FrameLayout) rootView;

      id = R.id.pager_my_account;
      ViewPager2 pagerMyAccount = rootView.findViewById(id);
      if (pagerMyAccount == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_my_account;
      VerticalSwipeRefreshLayout swipeRefreshMyAccount = rootView.findViewById(id);
      if (swipeRefreshMyAccount == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_my_account_desc;
      TextView tvMyAccountDesc = rootView.findViewById(id);
      if (tvMyAccountDesc == null) {
        break missingId;
      }

      id = R.id.tv_my_account_easypay;
      TextView tvMyAccountEasypay = rootView.findViewById(id);
      if (tvMyAccountEasypay == null) {
        break missingId;
      }

      id = R.id.tv_my_account_point;
      TextView tvMyAccountPoint = rootView.findViewById(id);
      if (tvMyAccountPoint == null) {
        break missingId;
      }

      id = R.id.tv_my_account_point_desc;
      TextView tvMyAccountPointDesc = rootView.findViewById(id);
      if (tvMyAccountPointDesc == null) {
        break missingId;
      }

      id = R.id.tv_my_account_rating_info;
      TextView tvMyAccountRatingInfo = rootView.findViewById(id);
      if (tvMyAccountRatingInfo == null) {
        break missingId;
      }

      id = R.id.tv_my_account_register;
      TextView tvMyAccountRegister = rootView.findViewById(id);
      if (tvMyAccountRegister == null) {
        break missingId;
      }

      id = R.id.tv_my_account_user_id;
      TextView tvMyAccountUserId = rootView.findViewById(id);
      if (tvMyAccountUserId == null) {
        break missingId;
      }

      id = R.id.tv_my_account_user_name;
      TextView tvMyAccountUserName = rootView.findViewById(id);
      if (tvMyAccountUserName == null) {
        break missingId;
      }

      id = R.id.v_my_account_mask;
      View vMyAccountMask = rootView.findViewById(id);
      if (vMyAccountMask == null) {
        break missingId;
      }

      id = R.id.vg_my_account_easypay;
      ConstraintLayout vgMyAccountEasypay = rootView.findViewById(id);
      if (vgMyAccountEasypay == null) {
        break missingId;
      }

      id = R.id.vg_my_account_header;
      ConstraintLayout vgMyAccountHeader = rootView.findViewById(id);
      if (vgMyAccountHeader == null) {
        break missingId;
      }

      id = R.id.vg_my_account_points;
      ConstraintLayout vgMyAccountPoints = rootView.findViewById(id);
      if (vgMyAccountPoints == null) {
        break missingId;
      }

      id = R.id.vg_my_account_rating_info;
      LinearLayout vgMyAccountRatingInfo = rootView.findViewById(id);
      if (vgMyAccountRatingInfo == null) {
        break missingId;
      }

      id = R.id.vg_my_account_user_info;
      LinearLayout vgMyAccountUserInfo = rootView.findViewById(id);
      if (vgMyAccountUserInfo == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as mainMyaccount, so both fields hold
      // the same view.
      return new AucFragmentMyAccountBinding((FrameLayout) rootView, appBarMyAccount, btnLogin,
          coordinateMyAccount, ivEditMyAccountPhotoHint, ivMyAccountEscrowLock,
          ivMyAccountPhotoImage, ivMyAccountRatingInfo, mainMyaccount, pagerMyAccount,
          swipeRefreshMyAccount, tabLayout, tvMyAccountDesc, tvMyAccountEasypay, tvMyAccountPoint,
          tvMyAccountPointDesc, tvMyAccountRatingInfo, tvMyAccountRegister, tvMyAccountUserId,
          tvMyAccountUserName, vMyAccountMask, vgMyAccountEasypay, vgMyAccountHeader,
          vgMyAccountPoints, vgMyAccountRatingInfo, vgMyAccountUserInfo);
    }
    // Example: a layout lacking only tab_layout passes the nine id lookups before it, leaves id at
    // R.id.tab_layout, and getResourceName turns that id into the qualified name shown in the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
