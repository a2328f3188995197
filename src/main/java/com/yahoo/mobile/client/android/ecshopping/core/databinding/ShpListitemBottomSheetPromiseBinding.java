/*
 * Binds shp_listitem_bottom_sheet_promise, a ConstraintLayout with an AppCompatImageButton named
 * checkPromiseLink and two AppCompatTextView children, desc and promise. inflate inflates the
 * layout and calls bind. bind looks the three children up in the order check_promise_link, desc,
 * promise and creates the binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first one missing.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemBottomSheetPromiseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton checkPromiseLink;

  @NonNull
  public final AppCompatTextView desc;

  @NonNull
  public final AppCompatTextView promise;

  private ShpListitemBottomSheetPromiseBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton checkPromiseLink, @NonNull AppCompatTextView desc,
      @NonNull AppCompatTextView promise) {
    this.rootView = rootView;
    this.checkPromiseLink = checkPromiseLink;
    this.desc = desc;
    this.promise = promise;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemBottomSheetPromiseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemBottomSheetPromiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater returns the inflated root, and the parent only
    // contributes layout params. The addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.shp_listitem_bottom_sheet_promise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemBottomSheetPromiseBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup. If desc is missing, id equals R.id.desc at the break,
    // and the promise view is never searched.
    missingId: {
      id = R.id.check_promise_link;
      AppCompatImageButton checkPromiseLink = rootView.findViewById(id);
      if (checkPromiseLink == null) {
        break missingId;
      }

      id = R.id.desc;
      AppCompatTextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.promise;
      AppCompatTextView promise = rootView.findViewById(id);
      if (promise == null) {
        break missingId;
      }

      // All three lookups passed. The cast needs the layout root to be a ConstraintLayout, or it
      // throws ClassCastException.
      return new ShpListitemBottomSheetPromiseBinding((ConstraintLayout) rootView, checkPromiseLink,
          desc, promise);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
