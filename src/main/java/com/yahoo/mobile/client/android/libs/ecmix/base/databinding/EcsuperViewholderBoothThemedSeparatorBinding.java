/*
 * Wraps a layout whose root is itself a TextView, exposed both as the root and as the title field.
 * inflate creates the view unattached, optionally adds it to the parent, and passes it to bind,
 * which does no child lookups.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.ecmix.base.R;

public final class EcsuperViewholderBoothThemedSeparatorBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private EcsuperViewholderBoothThemedSeparatorBinding(@NonNull TextView rootView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperViewholderBoothThemedSeparatorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcsuperViewholderBoothThemedSeparatorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ecsuper_viewholder_booth_themed_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcsuperViewholderBoothThemedSeparatorBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException naming rootView before the cast; there is
    // no missing-ID path because nothing is looked up by ID.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // title and the root are the same object; a root that is not a TextView throws
    // ClassCastException here.
    TextView title = (TextView) rootView;

    return new EcsuperViewholderBoothThemedSeparatorBinding((TextView) rootView, title);
  }
}
