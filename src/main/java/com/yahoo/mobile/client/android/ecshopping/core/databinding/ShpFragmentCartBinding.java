/*
 * Binds the cart fragment layout, a FrameLayout root with one required child, innerContainer,
 * found by ID. inflate creates the hierarchy and defers to bind. bind throws if the child is
 * absent, so every field is non-null once an instance exists.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpFragmentCartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cartContainer;

  @NonNull
  public final FrameLayout innerContainer;

  private ShpFragmentCartBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout cartContainer,
      @NonNull FrameLayout innerContainer) {
    this.rootView = rootView;
    this.cartContainer = cartContainer;
    this.innerContainer = innerContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent provide layout params, while attaching
    // happens only through the addView call below.
    View root = inflater.inflate(R.layout.shp_fragment_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentCartBinding bind(@NonNull View rootView) {
    // The root view is itself the cart container, so it is taken by cast rather than by lookup;
    // cartContainer and getRoot return the same object.
    FrameLayout cart_container = (FrameLayout) rootView;

    int id = R.id.inner_container;
    FrameLayout innerContainer = rootView.findViewById(id);
    // findViewById searches the root and all its descendants, so null means no view in the tree
    // has this ID; the message names it through getResourceName in package:type/entry form.
    if (innerContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new ShpFragmentCartBinding((FrameLayout) rootView, cart_container, innerContainer);
  }
}
