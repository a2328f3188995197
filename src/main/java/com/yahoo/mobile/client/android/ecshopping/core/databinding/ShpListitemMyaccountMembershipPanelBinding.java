/*
 * Binds the membership panel layout to typed fields. It is a ConstraintLayout root with three
 * TextView buttons, a divider, a URLImageView banner, an info text and a title. inflate loads the
 * layout and passes the root to bind. bind looks up all seven children in field order, stops at
 * the first absent one and throws naming it; otherwise it constructs the binding. Once returned,
 * every field is non-null and fixed, so holders can read them on each use without lookups.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpListitemMyaccountMembershipPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView, so bind accepts any TextView subclass under this id.
   */
  @NonNull
  public final TextView btMembershipChallenge;

  @NonNull
  public final TextView btMembershipKimochi;

  @NonNull
  public final TextView btMembershipRewardCenter;

  /**
   * Plain View, so any widget type under the divider id passes the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final URLImageView membershipBanner;

  @NonNull
  public final TextView membershipInfo;

  @NonNull
  public final TextView title;

  /**
   * Private; every argument has already been checked non-null by bind.
   */
  private ShpListitemMyaccountMembershipPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btMembershipChallenge, @NonNull TextView btMembershipKimochi,
      @NonNull TextView btMembershipRewardCenter, @NonNull View divider,
      @NonNull URLImageView membershipBanner, @NonNull TextView membershipInfo,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btMembershipChallenge = btMembershipChallenge;
    this.btMembershipKimochi = btMembershipKimochi;
    this.btMembershipRewardCenter = btMembershipRewardCenter;
    this.divider = divider;
    this.membershipBanner = membershipBanner;
    this.membershipInfo = membershipInfo;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemMyaccountMembershipPanelBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemMyaccountMembershipPanelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the ConstraintLayout root, which bind needs. A
    // given parent still supplies layout params. attachToParent true with a null parent throws on
    // addView.
    View root = inflater.inflate(R.layout.shp_listitem_myaccount_membership_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemMyaccountMembershipPanelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    // A failed check jumps past the return to the shared error code, with id still set to the
    // failing lookup.
    missingId: {
      id = R.id.bt_membership_challenge;
      TextView btMembershipChallenge = rootView.findViewById(id);
      if (btMembershipChallenge == null) {
        break missingId;
      }

      id = R.id.bt_membership_kimochi;
      TextView btMembershipKimochi = rootView.findViewById(id);
      if (btMembershipKimochi == null) {
        break missingId;
      }

      id = R.id.bt_membership_reward_center;
      TextView btMembershipRewardCenter = rootView.findViewById(id);
      if (btMembershipRewardCenter == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.membership_banner;
      URLImageView membershipBanner = rootView.findViewById(id);
      if (membershipBanner == null) {
        break missingId;
      }

      id = R.id.membership_info;
      TextView membershipInfo = rootView.findViewById(id);
      if (membershipInfo == null) {
        break missingId;
      }

      // Checked last, so title is reported only when the other six views were all found.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, else ClassCastException.
      return new ShpListitemMyaccountMembershipPanelBinding((ConstraintLayout) rootView,
          btMembershipChallenge, btMembershipKimochi, btMembershipRewardCenter, divider,
          membershipBanner, membershipInfo, title);
    }
    // For example, with only membership_banner missing, the first four checks pass. The fifth
    // breaks out with id = R.id.membership_banner, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
