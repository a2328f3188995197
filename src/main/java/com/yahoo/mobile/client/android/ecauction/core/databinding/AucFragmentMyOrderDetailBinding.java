/*
 * Binds the order-detail layout to a chat-entry image, a list body, and the FrameLayout root,
 * which is exposed a second time as layoutOrderMain. inflate builds the hierarchy and defers to
 * bind. bind checks the image id and then the list id, and throws an exception naming the first
 * one it cannot find.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentMyOrderDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivMyOrderChatEntry;

  @NonNull
  public final FrameLayout layoutOrderMain;

  @NonNull
  public final ListView lvMyOrderBody;

  private AucFragmentMyOrderDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivMyOrderChatEntry, @NonNull FrameLayout layoutOrderMain,
      @NonNull ListView lvMyOrderBody) {
    this.rootView = rootView;
    this.ivMyOrderChatEntry = ivMyOrderChatEntry;
    this.layoutOrderMain = layoutOrderMain;
    this.lvMyOrderBody = lvMyOrderBody;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentMyOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentMyOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using the parent only for layout parameters means that attachToParent set to true needs a
    // non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.auc_fragment_my_order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentMyOrderDetailBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_my_order_chat_entry;
      ImageView ivMyOrderChatEntry = rootView.findViewById(id);
      if (ivMyOrderChatEntry == null) {
        break missingId;
      }

      // No lookup happens here: layoutOrderMain is the root itself, so it and getRoot() return the
      // same object. A root that is not a FrameLayout fails here with ClassCastException, after
      // the image lookup has already succeeded.
      FrameLayout layoutOrderMain = (FrameLayout) rootView;

      id = R.id.lv_my_order_body;
      ListView lvMyOrderBody = rootView.findViewById(id);
      if (lvMyOrderBody == null) {
        break missingId;
      }

      // Reached only when both id lookups succeed.
      return new AucFragmentMyOrderDetailBinding((FrameLayout) rootView, ivMyOrderChatEntry,
          layoutOrderMain, lvMyOrderBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
