/*
 * Binds the auc_fragment_main_post_spec layout, a FrameLayout holding one RecyclerView. inflate
 * creates the tree and passes its root to bind, which returns the binding only when the
 * RecyclerView is found under rv_mainpost_spec and otherwise throws with that id's resource name.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentMainPostSpecBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * No adapter or layout manager is set here; the code that uses the binding has to attach them.
   */
  @NonNull
  public final RecyclerView rvMainpostSpec;

  private AucFragmentMainPostSpecBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvMainpostSpec) {
    this.rootView = rootView;
    this.rvMainpostSpec = rvMainpostSpec;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentMainPostSpecBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since the root is added with a separate
   * addView.
   */
  @NonNull
  public static AucFragmentMainPostSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_fragment_main_post_spec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentMainPostSpecBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_mainpost_spec;
      RecyclerView rvMainpostSpec = rootView.findViewById(id);
      if (rvMainpostSpec == null) {
        break missingId;
      }

      // The FrameLayout cast runs after the lookup, so a wrong root type fails with
      // ClassCastException and not with the missing-view exception.
      return new AucFragmentMainPostSpecBinding((FrameLayout) rootView, rvMainpostSpec);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
