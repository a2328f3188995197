/*
 * Holds the inflated auc_live_message_list_item layout, whose root is one TextView reached only
 * through getRoot(), with no named child fields. inflate builds the view and hands it to bind,
 * which rejects null and casts the root.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLiveMessageListItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private AucLiveMessageListItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveMessageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveMessageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while parent still supplies its
    // layout params. Attachment happens in the next step, so attachToParent=true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.auc_live_message_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveMessageListItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AucLiveMessageListItemBinding((TextView) rootView);
  }
}
