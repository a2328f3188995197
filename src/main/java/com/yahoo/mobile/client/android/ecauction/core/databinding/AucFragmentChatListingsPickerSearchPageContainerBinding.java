/*
 * Binds a layout whose only view is a frame used as the search page container. That frame is the
 * root itself, so bind needs no id lookups and fails only on a null root or one that is not a
 * FrameLayout.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentChatListingsPickerSearchPageContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, and the value that getRoot returns.
   */
  @NonNull
  public final FrameLayout searchPageContainer;

  private AucFragmentChatListingsPickerSearchPageContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout searchPageContainer) {
    this.rootView = rootView;
    this.searchPageContainer = searchPageContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentChatListingsPickerSearchPageContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentChatListingsPickerSearchPageContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_fragment_chat_listings_picker_search_page_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentChatListingsPickerSearchPageContainerBinding bind(
      @NonNull View rootView) {
    // Despite the annotation, a null root is checked here and reported as a NullPointerException
    // with the message rootView, before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Unchecked cast: a root that is not a FrameLayout throws ClassCastException here.
    FrameLayout searchPageContainer = (FrameLayout) rootView;

    return new AucFragmentChatListingsPickerSearchPageContainerBinding((FrameLayout) rootView,
        searchPageContainer);
  }
}
