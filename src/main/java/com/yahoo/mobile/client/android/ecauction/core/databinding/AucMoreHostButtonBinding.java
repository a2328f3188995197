/*
 * Wraps the more-host button layout, a LinearLayout root holding one Button, in a typed field.
 * Inflate builds the tree and passes its root to bind, which either returns the holder or throws,
 * naming the button's id when it is absent.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucMoreHostButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button moreHostBtn;

  private AucMoreHostButtonBinding(@NonNull LinearLayout rootView, @NonNull Button moreHostBtn) {
    this.rootView = rootView;
    this.moreHostBtn = moreHostBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucMoreHostButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucMoreHostButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here, and addView below does the attaching, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_more_host_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucMoreHostButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Only one lookup runs, so reaching the throw always means R.id.more_host_btn was not found.
    missingId: {
      id = R.id.more_host_btn;
      Button moreHostBtn = rootView.findViewById(id);
      if (moreHostBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new AucMoreHostButtonBinding((LinearLayout) rootView, moreHostBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
