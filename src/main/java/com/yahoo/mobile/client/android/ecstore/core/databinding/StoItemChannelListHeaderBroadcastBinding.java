/*
 * Binds the broadcast header of the channel list, a ConstraintLayout root holding an add image and
 * description and title texts. Inflation goes through the two inflate methods into bind, which
 * finds the image first, then the description, then the title. It throws NullPointerException with
 * the resource name of the first id not found. An instance is made only after all three lookups
 * succeed, so its public fields are never null.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

@SuppressWarnings("NullableProblems")
public final class StoItemChannelListHeaderBroadcastBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout, and the value getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivChannelListHeaderBroadcastAdd;

  @NonNull
  public final TextView tvChannelListHeaderBroadcastDesc;

  @NonNull
  public final TextView tvChannelListHeaderBroadcastTitle;

  private StoItemChannelListHeaderBroadcastBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivChannelListHeaderBroadcastAdd,
      @NonNull TextView tvChannelListHeaderBroadcastDesc,
      @NonNull TextView tvChannelListHeaderBroadcastTitle) {
    this.rootView = rootView;
    this.ivChannelListHeaderBroadcastAdd = ivChannelListHeaderBroadcastAdd;
    this.tvChannelListHeaderBroadcastDesc = tvChannelListHeaderBroadcastDesc;
    this.tvChannelListHeaderBroadcastTitle = tvChannelListHeaderBroadcastTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemChannelListHeaderBroadcastBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and without parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemChannelListHeaderBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false. When attachToParent is true the root is added afterwards, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_channel_list_header_broadcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("nullness")
  public static StoItemChannelListHeaderBroadcastBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_channel_list_header_broadcast_add;
      // The search covers rootView and all its descendants. A matching view of another class
      // throws ClassCastException at this assignment.
      ImageView ivChannelListHeaderBroadcastAdd = rootView.findViewById(id);
      if (ivChannelListHeaderBroadcastAdd == null) {
        break missingId;
      }

      id = R.id.tv_channel_list_header_broadcast_desc;
      TextView tvChannelListHeaderBroadcastDesc = rootView.findViewById(id);
      if (tvChannelListHeaderBroadcastDesc == null) {
        break missingId;
      }

      id = R.id.tv_channel_list_header_broadcast_title;
      // Example: if the image and description exist but the title does not, the break leaves id as
      // tv_channel_list_header_broadcast_title and that name goes into the message.
      TextView tvChannelListHeaderBroadcastTitle = rootView.findViewById(id);
      if (tvChannelListHeaderBroadcastTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new StoItemChannelListHeaderBroadcastBinding((ConstraintLayout) rootView,
          ivChannelListHeaderBroadcastAdd, tvChannelListHeaderBroadcastDesc,
          tvChannelListHeaderBroadcastTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
