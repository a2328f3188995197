/*
 * View binding for the preference screen. inflate builds the layout and hands its root to bind,
 * which pairs the LinearLayout root with its included toolbar. mainFrame is that same root, so the
 * toolbar is the only lookup that can fail, reported as a NullPointerException naming its
 * resource.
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

public final class AucActivityPreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainFrame;

  @NonNull
  public final AucToolbarBinding toolbarContainer;

  private AucActivityPreferenceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainFrame, @NonNull AucToolbarBinding toolbarContainer) {
    this.rootView = rootView;
    this.mainFrame = mainFrame;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is this layout's root and not the parent. The parent
    // contributes only layout parameters until the optional addView.
    View root = inflater.inflate(R.layout.auc_activity_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucActivityPreferenceBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException
      // before any missing-view check.
      LinearLayout mainFrame = (LinearLayout) rootView;

      id = R.id.toolbar_container;
      View toolbarContainer = rootView.findViewById(id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // The toolbar include is wrapped in its own binding object, reached through
      // toolbarContainer.
      AucToolbarBinding binding_toolbarContainer = AucToolbarBinding.bind(toolbarContainer);

      return new AucActivityPreferenceBinding((LinearLayout) rootView, mainFrame,
          binding_toolbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
