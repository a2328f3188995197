/*
 * Binds a layout made of a header, which holds a title and a cancel image, and a FrameLayout
 * container. inflate creates the view tree and passes it to bind, which resolves the four children
 * by id and returns a holder of final references. bind can also be called directly on a root
 * inflated elsewhere. A missing child stops binding with a NullPointerException that names its id.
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
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentOrderActionMainBinding implements ViewBinding {
  /**
   * The same LinearLayout as base below.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout base;

  /**
   * bind only checks that this container exists, not what it contains.
   */
  @NonNull
  public final FrameLayout fragmentContainerOrderAction;

  @NonNull
  public final ImageView ivOrderActionCancel;

  @NonNull
  public final LinearLayout layoutOrderActionHeader;

  @NonNull
  public final TextView tvOrderActionTitle;

  private AucFragmentOrderActionMainBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout base, @NonNull FrameLayout fragmentContainerOrderAction,
      @NonNull ImageView ivOrderActionCancel, @NonNull LinearLayout layoutOrderActionHeader,
      @NonNull TextView tvOrderActionTitle) {
    this.rootView = rootView;
    this.base = base;
    this.fragmentContainerOrderAction = fragmentContainerOrderAction;
    this.ivOrderActionCancel = ivOrderActionCancel;
    this.layoutOrderActionHeader = layoutOrderActionHeader;
    this.tvOrderActionTitle = tvOrderActionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentOrderActionMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentOrderActionMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_fragment_order_action_main, parent, false);
    // If attachToParent is true and parent is null, this fails at addView; the inflate call above
    // always passes false, so attaching happens only here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentOrderActionMainBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Throws ClassCastException if the root is not a LinearLayout, before any child is looked
      // up.
      LinearLayout base = (LinearLayout) rootView;

      id = R.id.fragment_container_order_action;
      FrameLayout fragmentContainerOrderAction = rootView.findViewById(id);
      if (fragmentContainerOrderAction == null) {
        break missingId;
      }

      id = R.id.iv_order_action_cancel;
      ImageView ivOrderActionCancel = rootView.findViewById(id);
      if (ivOrderActionCancel == null) {
        break missingId;
      }

      id = R.id.layout_order_action_header;
      LinearLayout layoutOrderActionHeader = rootView.findViewById(id);
      if (layoutOrderActionHeader == null) {
        break missingId;
      }

      id = R.id.tv_order_action_title;
      TextView tvOrderActionTitle = rootView.findViewById(id);
      if (tvOrderActionTitle == null) {
        break missingId;
      }

      // All four lookups succeeded, so every field is non-null.
      return new AucFragmentOrderActionMainBinding((LinearLayout) rootView, base,
          fragmentContainerOrderAction, ivOrderActionCancel, layoutOrderActionHeader,
          tvOrderActionTitle);
    }
    // For example, if the title is missing, id still holds R.id.tv_order_action_title and the
    // message ends in id/tv_order_action_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
