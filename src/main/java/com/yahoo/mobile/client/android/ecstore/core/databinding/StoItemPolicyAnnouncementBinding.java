/*
 * Wraps the policy-announcement layout, a FrameLayout root with one ECSuperImageView. Inflation
 * loads the layout and passes the root to bind. bind requires that single image view and throws
 * naming its id if it is missing.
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
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemPolicyAnnouncementBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ECSuperImageView policyAnnouncementImage;

  private StoItemPolicyAnnouncementBinding(@NonNull FrameLayout rootView,
      @NonNull ECSuperImageView policyAnnouncementImage) {
    this.rootView = rootView;
    this.policyAnnouncementImage = policyAnnouncementImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemPolicyAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemPolicyAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent only lends layout params; the optional add follows under
    // attachToParent.
    View root = inflater.inflate(R.layout.sto_item_policy_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With one required child, the labeled block has two outcomes. Success returns the binding. The
   * only break leaves id set to R.id.policy_announcement_image for the message. The root must be a
   * FrameLayout, or the cast throws ClassCastException.
   */
  @NonNull
  public static StoItemPolicyAnnouncementBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a failure can name the missing view.
    int id;
    missingId: {
      id = R.id.policy_announcement_image;
      ECSuperImageView policyAnnouncementImage = rootView.findViewById(id);
      if (policyAnnouncementImage == null) {
        break missingId;
      }

      return new StoItemPolicyAnnouncementBinding((FrameLayout) rootView, policyAnnouncementImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
