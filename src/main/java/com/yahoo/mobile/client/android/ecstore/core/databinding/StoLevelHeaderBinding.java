/*
 * Wraps the level header layout, whose single root is a TextView, in a typed holder reached
 * through getRoot. Both inflate overloads end in bind, which rejects a null view and casts it. The
 * one-argument overload inflates with no parent and does not attach.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

/**
 * Holds the views of R.layout.sto_level_header.
 */
public final class StoLevelHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private StoLevelHeaderBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoLevelHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoLevelHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent's layout params size the root even though the root is not attached here.
    View root = inflater.inflate(R.layout.sto_level_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoLevelHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There are no child lookups because the header text is the root itself, which must be a
    // TextView.
    return new StoLevelHeaderBinding((TextView) rootView);
  }
}
