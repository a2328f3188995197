/*
 * Binds the product item spec row layout, whose only required child is one LinearLayout, to typed
 * fields. inflate builds the layout and passes its root to bind, and bind checks for that single
 * child before it builds the object.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoViewstubProductitemSpecRowBinding implements ViewBinding {
  /**
   * Holds the root that bind received, cast to FrameLayout; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout productitemProductSpec;

  private StoViewstubProductitemSpecRowBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout productitemProductSpec) {
    this.rootView = rootView;
    this.productitemProductSpec = productitemProductSpec;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoViewstubProductitemSpecRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoViewstubProductitemSpecRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and the root is attached separately so that
    // bind always gets the inflated root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_viewstub_productitem_spec_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoViewstubProductitemSpecRowBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id so it can be named in the exception.
    int id;
    missingId: {
      id = R.id.productitem_product_spec;
      LinearLayout productitemProductSpec = rootView.findViewById(id);
      if (productitemProductSpec == null) {
        break missingId;
      }

      // The cast needs rootView to be a FrameLayout, or a ClassCastException is thrown, even if
      // the child lookup succeeded.
      return new StoViewstubProductitemSpecRowBinding((FrameLayout) rootView, productitemProductSpec);
    }
    // Reached only when the spec child is absent. The message then carries the resource name of
    // that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
