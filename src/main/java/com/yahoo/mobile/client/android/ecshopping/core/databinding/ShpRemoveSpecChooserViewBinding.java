/*
 * Holds typed references to the views of the shp_remove_spec_chooser_view layout: a
 * ConstraintLayout root, a close image, an ECRecyclerView list and a title text. Callers can
 * inflate the layout through either inflate overload, and both end in bind, or they can pass an
 * already inflated root straight to bind. bind looks up each required child by id in a fixed order
 * and throws at the first missing one, so a returned instance has every field set.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECRecyclerView;

public final class ShpRemoveSpecChooserViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as the root view, because bind casts the root instead of looking up a
   * child for it.
   */
  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final ECRecyclerView specList;

  @NonNull
  public final TextView title;

  private ShpRemoveSpecChooserViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomSheet, @NonNull AppCompatImageView close,
      @NonNull ECRecyclerView specList, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.close = close;
    this.specList = specList;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpRemoveSpecChooserViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpRemoveSpecChooserViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.shp_remove_spec_chooser_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpRemoveSpecChooserViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was not found,
    // so the constructor call is skipped.
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before any child is
      // looked up.
      ConstraintLayout bottomSheet = (ConstraintLayout) rootView;

      id = R.id.close;
      AppCompatImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.spec_list;
      ECRecyclerView specList = rootView.findViewById(id);
      if (specList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ShpRemoveSpecChooserViewBinding((ConstraintLayout) rootView, bottomSheet, close,
          specList, title);
    }
    // The numeric id is turned into its resource name so the exception message names the missing
    // view; for example, a missing spec_list reports that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
