/*
 * Binds the layout auc_listitem_listings_picker_monocle_bottom_space, whose root is a Space with
 * no children to look up. bind only checks the view for null and casts it. inflate builds the
 * layout, optionally adds it to a parent and returns the binding.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucListitemListingsPickerMonocleBottomSpaceBinding implements ViewBinding {
  @NonNull
  private final Space rootView;

  private AucListitemListingsPickerMonocleBottomSpaceBinding(@NonNull Space rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Space getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemListingsPickerMonocleBottomSpaceBinding bind(@NonNull View view) {
    // The annotation does not stop a null at runtime, so this check fails fast with a
    // NullPointerException whose message is "rootView".
    if (view == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Space throws ClassCastException here.
    return new AucListitemListingsPickerMonocleBottomSpaceBinding((Space) view);
  }

  @NonNull
  public static AucListitemListingsPickerMonocleBottomSpaceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemListingsPickerMonocleBottomSpaceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_listitem_listings_picker_monocle_bottom_space,
        parent, false);
    // With this flag true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
