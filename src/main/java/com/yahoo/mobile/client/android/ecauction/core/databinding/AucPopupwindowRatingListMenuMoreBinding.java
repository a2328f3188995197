/*
 * Wraps a popup menu layout whose root is a FrameLayout holding three buttons. Both inflate
 * methods end in bind, and bind can also be called on a view inflated elsewhere. It resolves every
 * button before it builds the object, so any binding it returns holds all three.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucPopupwindowRatingListMenuMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnComment;

  @NonNull
  public final Button btnItemInfoToggle;

  @NonNull
  public final Button btnReply;

  private AucPopupwindowRatingListMenuMoreBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnComment, @NonNull Button btnItemInfoToggle, @NonNull Button btnReply) {
    this.rootView = rootView;
    this.btnComment = btnComment;
    this.btnItemInfoToggle = btnItemInfoToggle;
    this.btnReply = btnReply;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucPopupwindowRatingListMenuMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucPopupwindowRatingListMenuMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params for the root, and attaching is
    // done by hand below. So attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.auc_popupwindow_rating_list_menu_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucPopupwindowRatingListMenuMoreBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so a break names the first missing view in lookup order.
    // If btn_comment exists but btn_item_info_toggle does not, the message names
    // btn_item_info_toggle and btn_reply is never searched.
    missingId: {
      id = R.id.btn_comment;
      Button btnComment = rootView.findViewById(id);
      if (btnComment == null) {
        break missingId;
      }

      id = R.id.btn_item_info_toggle;
      Button btnItemInfoToggle = rootView.findViewById(id);
      if (btnItemInfoToggle == null) {
        break missingId;
      }

      id = R.id.btn_reply;
      Button btnReply = rootView.findViewById(id);
      if (btnReply == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root type throws
      // ClassCastException here even after all buttons were found.
      return new AucPopupwindowRatingListMenuMoreBinding((FrameLayout) rootView, btnComment,
          btnItemInfoToggle, btnReply);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
