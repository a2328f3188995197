/*
 * Wraps the topic entries layout, whose DsTopicEntriesLayout root is also exposed as the field
 * dsTopicEntriesLayout. The inflate overloads hand the inflated root to bind, which validates it
 * and casts it.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.DsTopicEntriesLayout;

/**
 * Holds the views of R.layout.sto_item_ds_topic_entries, whose root is dsTopicEntriesLayout itself.
 */
public final class StoItemDsTopicEntriesBinding implements ViewBinding {
  @NonNull
  private final DsTopicEntriesLayout rootView;

  /**
   * Holds the same object as rootView, because bind passes the root to the constructor twice.
   */
  @NonNull
  public final DsTopicEntriesLayout dsTopicEntriesLayout;

  private StoItemDsTopicEntriesBinding(@NonNull DsTopicEntriesLayout rootView, @NonNull DsTopicEntriesLayout dsTopicEntriesLayout) {
    this.rootView = rootView;
    this.dsTopicEntriesLayout = dsTopicEntriesLayout;
  }

  @Override
  @NonNull
  public DsTopicEntriesLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemDsTopicEntriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemDsTopicEntriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the return value is the inflated root and not parent. Parent must be
    // non-null whenever attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.sto_item_ds_topic_entries, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemDsTopicEntriesBinding bind(@NonNull View rootView) {
    // The explicit check reports a null root as "rootView", because the annotation is not enforced
    // at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the bound view, so no id lookup runs, and a root of another type throws
    // ClassCastException.
    DsTopicEntriesLayout dsTopicEntriesLayout = (DsTopicEntriesLayout) rootView;

    return new StoItemDsTopicEntriesBinding((DsTopicEntriesLayout) rootView, dsTopicEntriesLayout);
  }
}
