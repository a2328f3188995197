/*
 * Wraps the inflated auc_live_viewer_stream_clean_mode layout with its FrameLayout root and one
 * required ImageButton. Both inflate overloads pass the new root to bind. bind finds the button by
 * ID and returns the binding, or throws a NullPointerException carrying the resource name of the
 * missing ID.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLiveViewerStreamCleanModeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnBackNormal;

  private AucLiveViewerStreamCleanModeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnBackNormal) {
    this.rootView = rootView;
    this.btnBackNormal = btnBackNormal;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveViewerStreamCleanModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveViewerStreamCleanModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, which keeps the returned view the layout root that bind
    // expects. Attaching happens only below, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_live_viewer_stream_clean_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveViewerStreamCleanModeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.btn_back_normal;
      ImageButton btnBackNormal = rootView.findViewById(id);
      if (btnBackNormal == null) {
        break missingId;
      }

      // The root must be a FrameLayout. A layout with another root type throws ClassCastException
      // at this cast.
      return new AucLiveViewerStreamCleanModeBinding((FrameLayout) rootView, btnBackNormal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
