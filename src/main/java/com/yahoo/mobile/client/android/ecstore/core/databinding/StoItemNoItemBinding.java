/*
 * Binds the empty-state layout, a FrameLayout root with one noItemDescription TextView, to a typed
 * field. inflate creates the tree and passes it to bind, which returns the binding or throws
 * naming the missing ID.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoItemNoItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView noItemDescription;

  private StoItemNoItemBinding(@NonNull FrameLayout rootView, @NonNull TextView noItemDescription) {
    this.rootView = rootView;
    this.noItemDescription = noItemDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemNoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemNoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent gives layout params only. A true attachToParent adds the
    // root below and so needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_no_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemNoItemBinding bind(@NonNull View rootView) {
    int id;
    // The break leaves id at R.id.no_item_description, the only ID checked, so a failure always
    // names that view.
    missingId: {
      id = R.id.no_item_description;
      TextView noItemDescription = rootView.findViewById(id);
      if (noItemDescription == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      return new StoItemNoItemBinding((FrameLayout) rootView, noItemDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
