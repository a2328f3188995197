/*
 * Wraps the reward-points layout, a FrameLayout root holding one CardView, and exposes the card as
 * rewardPointsActivity. The inflate overloads build the view tree and defer to bind, which looks
 * the card up by ID. If the card is missing, bind throws a NullPointerException whose message
 * carries the resource name of that ID.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoItemRewardPointActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView rewardPointsActivity;

  private StoItemRewardPointActivityBinding(@NonNull FrameLayout rootView,
      @NonNull CardView rewardPointsActivity) {
    this.rootView = rootView;
    this.rewardPointsActivity = rewardPointsActivity;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemRewardPointActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemRewardPointActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets bind run on the detached root. addView then attaches it
    // when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.sto_item_reward_point_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemRewardPointActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.reward_points_activity;
      CardView rewardPointsActivity = rootView.findViewById(id);
      if (rewardPointsActivity == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, the type getRoot promises.
      return new StoItemRewardPointActivityBinding((FrameLayout) rootView, rewardPointsActivity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
