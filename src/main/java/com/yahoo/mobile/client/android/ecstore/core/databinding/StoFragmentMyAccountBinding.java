/*
 * Binds the my-account layout to typed fields: a logout button, a scroll view, many profile action
 * buttons, an e-coupon row with its two text views, and three included sections wrapped in their
 * own nested bindings. Both inflate overloads end in bind, which resolves every child by id in
 * declaration order and throws on the first one absent, naming it. userprofileContainer is not
 * looked up; it is the root view itself, so it and getRoot return the same FrameLayout.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

/**
 * Fields are assigned once in the private constructor, which only bind calls, so every instance
 * comes from a completed lookup sequence.
 */
public final class StoFragmentMyAccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final NestedScrollView myAccountScrollView;

  @NonNull
  public final StoNpsEntryLayoutBinding npsEntryLayout;

  @NonNull
  public final Button profileBtCoBrandedCard;

  @NonNull
  public final LinearLayout profileBtEcoupon;

  @NonNull
  public final TextView profileBtEcouponCount;

  @NonNull
  public final TextView profileBtEcouponText;

  @NonNull
  public final Button profileBtFavoriteStore;

  @NonNull
  public final Button profileBtMaintainAddress;

  @NonNull
  public final Button profileBtMaintainCreditCard;

  @NonNull
  public final Button profileBtMyVoucher;

  @NonNull
  public final Button profileBtProductCollection;

  @NonNull
  public final Button profileBtQueryOrders;

  @NonNull
  public final Button profileBtRecentView;

  @NonNull
  public final StoMyAccountRewardPointsBinding rewardPointSection;

  @NonNull
  public final StoMyAccountUserProfileBinding userProfileSection;

  /**
   * Same object as rootView; it holds no separate child.
   */
  @NonNull
  public final FrameLayout userprofileContainer;

  private StoFragmentMyAccountBinding(@NonNull FrameLayout rootView, @NonNull Button btnLogout,
      @NonNull NestedScrollView myAccountScrollView,
      @NonNull StoNpsEntryLayoutBinding npsEntryLayout,
      @NonNull Button profileBtCoBrandedCard, @NonNull LinearLayout profileBtEcoupon,
      @NonNull TextView profileBtEcouponCount, @NonNull TextView profileBtEcouponText,
      @NonNull Button profileBtFavoriteStore, @NonNull Button profileBtMaintainAddress,
      @NonNull Button profileBtMaintainCreditCard, @NonNull Button profileBtMyVoucher,
      @NonNull Button profileBtProductCollection, @NonNull Button profileBtQueryOrders,
      @NonNull Button profileBtRecentView, @NonNull StoMyAccountRewardPointsBinding rewardPointSection,
      @NonNull StoMyAccountUserProfileBinding userProfileSection,
      @NonNull FrameLayout userprofileContainer) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.myAccountScrollView = myAccountScrollView;
    this.npsEntryLayout = npsEntryLayout;
    this.profileBtCoBrandedCard = profileBtCoBrandedCard;
    this.profileBtEcoupon = profileBtEcoupon;
    this.profileBtEcouponCount = profileBtEcouponCount;
    this.profileBtEcouponText = profileBtEcouponText;
    this.profileBtFavoriteStore = profileBtFavoriteStore;
    this.profileBtMaintainAddress = profileBtMaintainAddress;
    this.profileBtMaintainCreditCard = profileBtMaintainCreditCard;
    this.profileBtMyVoucher = profileBtMyVoucher;
    this.profileBtProductCollection = profileBtProductCollection;
    this.profileBtQueryOrders = profileBtQueryOrders;
    this.profileBtRecentView = profileBtRecentView;
    this.rewardPointSection = rewardPointSection;
    this.userProfileSection = userProfileSection;
    this.userprofileContainer = userprofileContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false inflate returns the new root, which bind must search; passing
    // attachToParent true adds it to the parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.sto_fragment_my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentMyAccountBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btn_logout;
      Button btnLogout = rootView.findViewById(id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.my_account_scroll_view;
      NestedScrollView myAccountScrollView = rootView.findViewById(id);
      if (myAccountScrollView == null) {
        break missingId;
      }

      id = R.id.nps_entry_layout;
      // Kept as a plain View because only its nested binding needs it; that binding resolves the
      // section's own children.
      View npsEntryLayout = rootView.findViewById(id);
      if (npsEntryLayout == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so any failure inside it is raised before
      // the remaining ids are checked.
      StoNpsEntryLayoutBinding binding_npsEntryLayout = StoNpsEntryLayoutBinding.bind(npsEntryLayout);

      id = R.id.profile_bt_co_branded_card;
      Button profileBtCoBrandedCard = rootView.findViewById(id);
      if (profileBtCoBrandedCard == null) {
        break missingId;
      }

      // The e-coupon entry is a LinearLayout, not a Button; its count and text views are separate
      // fields found next.
      id = R.id.profile_bt_ecoupon;
      LinearLayout profileBtEcoupon = rootView.findViewById(id);
      if (profileBtEcoupon == null) {
        break missingId;
      }

      // Found from the root rather than from profileBtEcoupon, so these text views only need to be
      // somewhere under the root.
      id = R.id.profile_bt_ecoupon_count;
      TextView profileBtEcouponCount = rootView.findViewById(id);
      if (profileBtEcouponCount == null) {
        break missingId;
      }

      id = R.id.profile_bt_ecoupon_text;
      TextView profileBtEcouponText = rootView.findViewById(id);
      if (profileBtEcouponText == null) {
        break missingId;
      }

      id = R.id.profile_bt_favorite_store;
      Button profileBtFavoriteStore = rootView.findViewById(id);
      if (profileBtFavoriteStore == null) {
        break missingId;
      }

      id = R.id.profile_bt_maintain_address;
      Button profileBtMaintainAddress = rootView.findViewById(id);
      if (profileBtMaintainAddress == null) {
        break missingId;
      }

      id = R.id.profile_bt_maintain_credit_card;
      Button profileBtMaintainCreditCard = rootView.findViewById(id);
      if (profileBtMaintainCreditCard == null) {
        break missingId;
      }

      id = R.id.profile_bt_my_voucher;
      Button profileBtMyVoucher = rootView.findViewById(id);
      if (profileBtMyVoucher == null) {
        break missingId;
      }

      id = R.id.profile_bt_product_collection;
      Button profileBtProductCollection = rootView.findViewById(id);
      if (profileBtProductCollection == null) {
        break missingId;
      }

      id = R.id.profile_bt_query_orders;
      Button profileBtQueryOrders = rootView.findViewById(id);
      if (profileBtQueryOrders == null) {
        break missingId;
      }

      id = R.id.profile_bt_recent_view;
      Button profileBtRecentView = rootView.findViewById(id);
      if (profileBtRecentView == null) {
        break missingId;
      }

      id = R.id.reward_point_section;
      // Same pattern as the NPS entry: the include's root must exist, then its nested binding is
      // built from it.
      View rewardPointSection = rootView.findViewById(id);
      if (rewardPointSection == null) {
        break missingId;
      }
      StoMyAccountRewardPointsBinding binding_rewardPointSection = StoMyAccountRewardPointsBinding.bind(rewardPointSection);

      id = R.id.user_profile_section;
      View userProfileSection = rootView.findViewById(id);
      if (userProfileSection == null) {
        break missingId;
      }
      StoMyAccountUserProfileBinding binding_userProfileSection = StoMyAccountUserProfileBinding.bind(userProfileSection);

      // No lookup here: after all 16 id lookups succeed, the root itself fills this field, so it
      // cannot be missing; a non-FrameLayout root fails at this cast with ClassCastException.
      FrameLayout userprofileContainer = (FrameLayout) rootView;

      // Argument order must match the constructor's parameters; several are same-typed Buttons, so
      // swapping two would compile yet bind the wrong views.
      return new StoFragmentMyAccountBinding((FrameLayout) rootView, btnLogout, myAccountScrollView,
          binding_npsEntryLayout, profileBtCoBrandedCard, profileBtEcoupon, profileBtEcouponCount,
          profileBtEcouponText, profileBtFavoriteStore, profileBtMaintainAddress,
          profileBtMaintainCreditCard, profileBtMyVoucher, profileBtProductCollection,
          profileBtQueryOrders, profileBtRecentView, binding_rewardPointSection,
          binding_userProfileSection, userprofileContainer);
    }
    // Example: if profile_bt_my_voucher is missing, every earlier lookup and the NPS nested bind
    // have run, id holds the voucher id, and the message ends with its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
