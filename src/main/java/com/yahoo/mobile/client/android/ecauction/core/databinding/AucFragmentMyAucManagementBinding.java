/*
 * Binds the management-screen layout, a FrameLayout root holding one RecyclerView, to a typed
 * field. Both inflate overloads build the hierarchy and hand the root to bind. bind looks up the
 * RecyclerView by id and either builds the binding or throws an exception that names the missing
 * id. getRoot returns the same root object that was passed to bind.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentMyAucManagementBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvManagementFunctions;

  private AucFragmentMyAucManagementBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvManagementFunctions) {
    this.rootView = rootView;
    this.rvManagementFunctions = rvManagementFunctions;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentMyAucManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentMyAucManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout parameters without attaching the
    // view, and the attach happens just below. So parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.auc_fragment_my_auc_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentMyAucManagementBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rv_management_functions;
      RecyclerView rvManagementFunctions = rootView.findViewById(id);
      if (rvManagementFunctions == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type fails here with
      // ClassCastException.
      return new AucFragmentMyAucManagementBinding((FrameLayout) rootView, rvManagementFunctions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
