/*
 * Binds a layout rooted in a FrameLayout that holds one required ImageButton. Both inflate
 * overloads inflate the layout and end in bind, which finds the button by id and throws a
 * NullPointerException naming the id if it is absent.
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

public final class AucLiveHostPlayerCleanModeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnBackNormal;

  private AucLiveHostPlayerCleanModeBinding(@NonNull FrameLayout rootView,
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
  public static AucLiveHostPlayerCleanModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveHostPlayerCleanModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout root; the attach, when asked
    // for, happens just below and needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_live_host_player_clean_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveHostPlayerCleanModeBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the view id that was not found.
    int id;
    // Even with a single lookup, the labeled block sends a missing button to the shared error path
    // after it, with id already set.
    missingId: {
      id = R.id.btn_back_normal;
      ImageButton btnBackNormal = rootView.findViewById(id);
      if (btnBackNormal == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout.
      return new AucLiveHostPlayerCleanModeBinding((FrameLayout) rootView, btnBackNormal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
