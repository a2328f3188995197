/*
 * Wraps a layout whose root is itself a RecyclerView. The root and the recyclerView field are
 * therefore the same object, and bind needs no child lookup. inflate builds the tree and hands it
 * to bind.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentBoothMainPageBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private AucFragmentBoothMainPageBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentBoothMainPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentBoothMainPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is the RecyclerView itself, so attaching it puts the list directly into
    // parent.
    View root = inflater.inflate(R.layout.auc_fragment_booth_main_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentBoothMainPageBinding bind(@NonNull View rootView) {
    // Takes the place of the ID checks in other bindings. Casting null would succeed, so without
    // this check a null would reach the non-null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a RecyclerView. The same reference is then
    // stored both as root and as recyclerView.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new AucFragmentBoothMainPageBinding((RecyclerView) rootView, recyclerView);
  }
}
