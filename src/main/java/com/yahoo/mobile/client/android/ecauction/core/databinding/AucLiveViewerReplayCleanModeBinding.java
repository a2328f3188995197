/*
 * Wraps the inflated auc_live_viewer_replay_clean_mode layout in an object that holds its
 * LinearLayout root and one required ImageButton. Both inflate overloads end in bind, which looks
 * the button up by ID. It either builds the binding or throws a NullPointerException naming the
 * missing ID, so a binding that exists carries a non-null button.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLiveViewerReplayCleanModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBackNormal;

  private AucLiveViewerReplayCleanModeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBackNormal) {
    this.rootView = rootView;
    this.btnBackNormal = btnBackNormal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveViewerReplayCleanModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container, and the caller must
    // attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveViewerReplayCleanModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root rather than the parent. A given
    // parent still supplies layout params. A true attachToParent with a null parent fails at
    // addView below.
    View root = inflater.inflate(R.layout.auc_live_viewer_replay_clean_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveViewerReplayCleanModeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.btn_back_normal;
      ImageButton btnBackNormal = rootView.findViewById(id);
      if (btnBackNormal == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new AucLiveViewerReplayCleanModeBinding((LinearLayout) rootView, btnBackNormal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
