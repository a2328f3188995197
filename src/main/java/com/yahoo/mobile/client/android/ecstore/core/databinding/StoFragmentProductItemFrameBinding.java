/*
 * Binds the sto_fragment_product_item_frame layout, rooted in a CoordinatorLayout, to a content
 * FrameLayout and to the binding of an included toolbar sub-layout. inflate produces the root and
 * passes it to bind. bind looks up both ids in order and throws a NullPointerException naming the
 * first one not found.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoFragmentProductItemFrameBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout fragmentContentFrame;

  @NonNull
  public final StoToolbarBinding fragmentFrameToolbar;

  private StoFragmentProductItemFrameBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout fragmentContentFrame,
      @NonNull StoToolbarBinding fragmentFrameToolbar) {
    this.rootView = rootView;
    this.fragmentContentFrame = fragmentContentFrame;
    this.fragmentFrameToolbar = fragmentFrameToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentProductItemFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentProductItemFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params, and attaching happens through addView below. That
    // call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_fragment_product_item_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentProductItemFrameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_content_frame;
      // The typed local makes a view of another class at this id fail with ClassCastException
      // rather than taking the missing-id path.
      FrameLayout fragmentContentFrame = rootView.findViewById(id);
      if (fragmentContentFrame == null) {
        break missingId;
      }

      id = R.id.fragment_frame_toolbar;
      View fragmentFrameToolbar = rootView.findViewById(id);
      if (fragmentFrameToolbar == null) {
        break missingId;
      }
      // This is built only after the null check, so StoToolbarBinding.bind always receives an
      // existing view, and the raw view is not kept.
      StoToolbarBinding binding_fragmentFrameToolbar = StoToolbarBinding.bind(fragmentFrameToolbar);

      return new StoFragmentProductItemFrameBinding((CoordinatorLayout) rootView,
          fragmentContentFrame, binding_fragmentFrameToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
