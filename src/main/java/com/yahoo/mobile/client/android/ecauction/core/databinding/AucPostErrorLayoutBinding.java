/*
 * Wraps a post error layout with a LinearLayout root and exposes an action button and two text
 * views as typed fields. The one-argument inflate forwards to the three-argument one, which
 * inflates detached, adds the root to parent only if asked, then calls bind. bind resolves each
 * view by id and builds the object only once all three are found.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucPostErrorLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final TextView tvPostFailMessage;

  @NonNull
  public final TextView tvPostStatus;

  private AucPostErrorLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnAction,
      @NonNull TextView tvPostFailMessage, @NonNull TextView tvPostStatus) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.tvPostFailMessage = tvPostFailMessage;
    this.tvPostStatus = tvPostStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucPostErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucPostErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater apply the parent's layout params
    // without adding the view. If attachToParent is true, parent must be non-null because addView
    // is called on it.
    View root = inflater.inflate(R.layout.auc_post_error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucPostErrorLayoutBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id holds the id of the first view not found, checked in the order btn_action,
    // tv_post_fail_message, tv_post_status.
    missingId: {
      id = R.id.btn_action;
      Button btnAction = rootView.findViewById(id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.tv_post_fail_message;
      TextView tvPostFailMessage = rootView.findViewById(id);
      if (tvPostFailMessage == null) {
        break missingId;
      }

      id = R.id.tv_post_status;
      TextView tvPostStatus = rootView.findViewById(id);
      if (tvPostStatus == null) {
        break missingId;
      }

      // Casting to LinearLayout means bind accepts only a LinearLayout root; other types throw
      // ClassCastException.
      return new AucPostErrorLayoutBinding((LinearLayout) rootView, btnAction, tvPostFailMessage,
          tvPostStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
