/*
 * Binds a LinearLayout-rooted sheet layout. Its one bound child, also a LinearLayout, is looked up
 * by ID and serves as the container field. inflate builds the tree and hands it to bind, which
 * returns the binding or throws if the container is absent.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

/**
 * The root and actionContainer have the same type but are looked up separately. actionContainer is
 * found by ID under the root, so it can be the root itself if the root carries that ID.
 */
public final class AucFragmentBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionContainer;

  private AucFragmentBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionContainer) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_fragment_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child, so a missing container is the only lookup failure this
      // bind can report.
      id = R.id.action_container;
      LinearLayout actionContainer = rootView.findViewById(id);
      if (actionContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new AucFragmentBottomSheetBinding((LinearLayout) rootView, actionContainer);
    }
    // Reached only through the break above, so the message always names the container's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
