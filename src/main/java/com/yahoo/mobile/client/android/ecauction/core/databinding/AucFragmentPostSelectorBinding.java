/*
 * Inflates or wraps the post selector layout, and bind finds its two post buttons and close icon
 * by id. Bind either returns a binding with all three set or throws naming the first missing id.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentPostSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPostListing;

  @NonNull
  public final Button btnPostLive;

  @NonNull
  public final ImageView ivClose;

  /**
   * Only bind calls this, once all three views have been found.
   */
  private AucFragmentPostSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPostListing, @NonNull Button btnPostLive, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.btnPostListing = btnPostListing;
    this.btnPostLive = btnPostLive;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentPostSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root's layout params do not come from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentPostSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here. The root is added to it below, so attachToParent
    // true requires a parent.
    View root = inflater.inflate(R.layout.auc_fragment_post_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentPostSelectorBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The checks run in the order listing button, live button, close icon. For example, if only
      // iv_close is missing, the error names iv_close after both buttons have been found.
      id = R.id.btn_post_listing;
      Button btnPostListing = rootView.findViewById(id);
      if (btnPostListing == null) {
        break missingId;
      }

      id = R.id.btn_post_live;
      Button btnPostLive = rootView.findViewById(id);
      if (btnPostLive == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a LinearLayout.
      return new AucFragmentPostSelectorBinding((LinearLayout) rootView, btnPostListing,
          btnPostLive, ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
