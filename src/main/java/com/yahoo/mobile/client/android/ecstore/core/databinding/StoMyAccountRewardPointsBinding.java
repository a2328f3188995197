/*
 * Binds the reward-points card layout, a CardView root holding the point-total text and its expiry
 * text. inflate builds the view from its layout resource and hands it to bind, which finds both
 * text views by id and fails with a NullPointerException naming the first one that is absent.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoMyAccountRewardPointsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView accountRewardPoint;

  @NonNull
  public final TextView accountRewardPointExpiredTime;

  @NonNull
  public final CardView rewardPointSection;

  private StoMyAccountRewardPointsBinding(@NonNull CardView rootView,
      @NonNull TextView accountRewardPoint, @NonNull TextView accountRewardPointExpiredTime,
      @NonNull CardView rewardPointSection) {
    this.rootView = rootView;
    this.accountRewardPoint = accountRewardPoint;
    this.accountRewardPointExpiredTime = accountRewardPointExpiredTime;
    this.rewardPointSection = rewardPointSection;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoMyAccountRewardPointsBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block and report its resource name.
    int id;
    missingId: {
      id = R.id.account_reward_point;
      TextView accountRewardPoint = rootView.findViewById(id);
      if (accountRewardPoint == null) {
        break missingId;
      }

      id = R.id.account_reward_point_expired_time;
      TextView accountRewardPointExpiredTime = rootView.findViewById(id);
      if (accountRewardPointExpiredTime == null) {
        break missingId;
      }

      // rewardPointSection is the root cast to CardView, so it is the same object as getRoot();
      // this cast runs only after both text views are found.
      CardView rewardPointSection = (CardView) rootView;

      return new StoMyAccountRewardPointsBinding((CardView) rootView, accountRewardPoint,
          accountRewardPointExpiredTime, rewardPointSection);
    }
    // id is set to whichever lookup returned null; account_reward_point is checked first, so when
    // both text views are missing only that id is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StoMyAccountRewardPointsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the view is not attached and is inflated without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoMyAccountRewardPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_my_account_reward_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
