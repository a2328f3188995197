/*
 * Binds auc_listitem_chat_orders_picker_bottom_space_item, whose root is a single androidx legacy
 * Space with no child views, so the binding holds only that root. inflate inflates the layout,
 * optionally attaches it, and passes it to bind, which just checks and casts the root.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

import java.util.Objects;

public final class AucListitemChatOrdersPickerBottomSpaceItemBinding implements ViewBinding {
  @NonNull
  private final Space rootView;

  private AucListitemChatOrdersPickerBottomSpaceItemBinding(@NonNull Space rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Space getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemChatOrdersPickerBottomSpaceItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemChatOrdersPickerBottomSpaceItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_listitem_chat_orders_picker_bottom_space_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemChatOrdersPickerBottomSpaceItemBinding bind(@NonNull View rootView) {
    // With no children to look up, the only failure paths are a null rootView, which throws
    // NullPointerException with the message rootView, and a root that is not a Space, which throws
    // ClassCastException on the cast below.
    Objects.requireNonNull(rootView, "rootView");

    return new AucListitemChatOrdersPickerBottomSpaceItemBinding((Space) rootView);
  }
}
