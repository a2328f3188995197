/*
 * Binds a layout whose root is itself the tvDescription TextView, so the root and tvDescription
 * are the same object and no child lookup is needed.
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

public final class AucDescriptionGreyBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvDescription;

  private AucDescriptionGreyBinding(@NonNull TextView rootView, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucDescriptionGreyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucDescriptionGreyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_description_grey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucDescriptionGreyBinding bind(@NonNull View rootView) {
    // Explicit null guard, since no findViewById call follows that would otherwise fail on a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view doubles as the description field; a root that is not a TextView fails this
    // cast with ClassCastException.
    TextView tvDescription = (TextView) rootView;

    return new AucDescriptionGreyBinding((TextView) rootView, tvDescription);
  }
}
