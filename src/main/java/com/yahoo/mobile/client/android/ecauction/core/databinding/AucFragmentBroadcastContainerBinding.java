/*
 * Binds a container screen layout under a ConstraintLayout root. The root holds a header group
 * with a back icon and a title, a divider, and a FrameLayout into which a fragment can be placed.
 * The inflate overloads build the tree and pass it to bind. bind finds the five children by ID, in
 * a fixed order, and either constructs the binding or throws naming the first missing one. Every
 * field of a constructed instance is a live view under getRoot().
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
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentBroadcastContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerFragment;

  /**
   * Typed as plain View, so any view class with this ID satisfies the lookup.
   */
  @NonNull
  public final View dividerBroadcastContainer;

  @NonNull
  public final ImageView ivBroadcastContainerBack;

  @NonNull
  public final TextView tvBroadcastContainerTitle;

  @NonNull
  public final LinearLayout vgBroadcastContainerHeader;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private AucFragmentBroadcastContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerFragment, @NonNull View dividerBroadcastContainer,
      @NonNull ImageView ivBroadcastContainerBack, @NonNull TextView tvBroadcastContainerTitle,
      @NonNull LinearLayout vgBroadcastContainerHeader) {
    this.rootView = rootView;
    this.containerFragment = containerFragment;
    this.dividerBroadcastContainer = dividerBroadcastContainer;
    this.ivBroadcastContainerBack = ivBroadcastContainerBack;
    this.tvBroadcastContainerTitle = tvBroadcastContainerTitle;
    this.vgBroadcastContainerHeader = vgBroadcastContainerHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentBroadcastContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentBroadcastContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned view is the layout root. parent only contributes
    // LayoutParams unless attachToParent adds the view afterwards.
    View root = inflater.inflate(R.layout.auc_fragment_broadcast_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentBroadcastContainerBinding bind(@NonNull View rootView) {
    int id;
    // A break anywhere in this block skips the return and falls through to the error path, with id
    // still holding the failed ID.
    missingId: {
      // The check order is container, divider, back icon, title, header group. For example, with
      // both the divider and the header missing, the divider is reported.
      id = R.id.container_fragment;
      FrameLayout containerFragment = rootView.findViewById(id);
      if (containerFragment == null) {
        break missingId;
      }

      id = R.id.divider_broadcast_container;
      // findViewById is generic, so each lookup returns the declared local type. A view of an
      // incompatible class under a matching ID fails with ClassCastException rather than a
      // missing-view error.
      View dividerBroadcastContainer = rootView.findViewById(id);
      if (dividerBroadcastContainer == null) {
        break missingId;
      }

      id = R.id.iv_broadcast_container_back;
      ImageView ivBroadcastContainerBack = rootView.findViewById(id);
      if (ivBroadcastContainerBack == null) {
        break missingId;
      }

      id = R.id.tv_broadcast_container_title;
      TextView tvBroadcastContainerTitle = rootView.findViewById(id);
      if (tvBroadcastContainerTitle == null) {
        break missingId;
      }

      id = R.id.vg_broadcast_container_header;
      LinearLayout vgBroadcastContainerHeader = rootView.findViewById(id);
      if (vgBroadcastContainerHeader == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after every
      // lookup has succeeded.
      return new AucFragmentBroadcastContainerBinding((ConstraintLayout) rootView, containerFragment,
          dividerBroadcastContainer, ivBroadcastContainerBack, tvBroadcastContainerTitle,
          vgBroadcastContainerHeader);
    }
    // Resolves the numeric ID to its resource name, so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
