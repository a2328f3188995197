/*
 * Holds typed references to the loading dialog layout, a FrameLayout root that contains a Loader
 * widget. inflate creates the tree and passes it to bind. bind finds mango_progress by id and
 * stores the root twice, as rootView and as refreshLayout.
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
import com.yahoo.mobile.client.android.libs.mango.Loader;

public final class ShpFragmentLoadingDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Loader mangoProgress;

  /**
   * Same object as rootView, since bind takes it from the root itself and does not look it up.
   */
  @NonNull
  public final FrameLayout refreshLayout;

  private ShpFragmentLoadingDialogBinding(@NonNull FrameLayout rootView,
      @NonNull Loader mangoProgress, @NonNull FrameLayout refreshLayout) {
    this.rootView = rootView;
    this.mangoProgress = mangoProgress;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Nothing is attached during inflation. addView below does it, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.shp_fragment_loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentLoadingDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // mango_progress is the only id looked up, so it is the only name the exception message can
    // carry.
    missingId: {
      id = R.id.mango_progress;
      Loader mangoProgress = rootView.findViewById(id);
      if (mangoProgress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout. This happens before
      // the same cast in the constructor call.
      FrameLayout refreshLayout = (FrameLayout) rootView;

      return new ShpFragmentLoadingDialogBinding((FrameLayout) rootView, mangoProgress,
          refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
