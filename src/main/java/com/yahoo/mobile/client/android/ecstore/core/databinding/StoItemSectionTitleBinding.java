/*
 * Wraps an inflated or existing view tree in a typed holder, so callers reach the title TextView
 * without looking it up by id. Both inflate overloads end in bind. Bind casts the root and passes
 * it to the private constructor. getRoot returns that same root view.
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
 * Holds the views of R.layout.sto_item_section_title, whose root is sectionTitle itself.
 */
public final class StoItemSectionTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView sectionTitle;

  private StoItemSectionTitleBinding(@NonNull TextView rootView, @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemSectionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params, and attaching is always false here; the
    // optional addView below attaches the root, so it is added at most once.
    View root = inflater.inflate(R.layout.sto_item_section_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemSectionTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no findViewById here because the root is the title itself, so a root that is not a
    // TextView fails this cast with ClassCastException.
    TextView sectionTitle = (TextView) rootView;

    return new StoItemSectionTitleBinding((TextView) rootView, sectionTitle);
  }
}
