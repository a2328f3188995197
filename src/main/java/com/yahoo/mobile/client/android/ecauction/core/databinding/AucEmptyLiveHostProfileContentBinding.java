/*
 * Binds a LinearLayout-rooted layout with one description TextView and exposes the root a second
 * time as emptyView. inflate goes through the layout resource into bind. bind casts the root to
 * emptyView before its only lookup, for tv_description, so a missing description is the sole case
 * that reaches the id-based NullPointerException.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucEmptyLiveHostProfileContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final TextView tvDescription;

  private AucEmptyLiveHostProfileContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyView, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucEmptyLiveHostProfileContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucEmptyLiveHostProfileContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_empty_live_host_profile_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucEmptyLiveHostProfileContentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Taken before any id is assigned, so this step can only fail by ClassCastException, never
      // through the missing-id path.
      LinearLayout emptyView = (LinearLayout) rootView;

      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      // rootView is cast a second time for the private constructor; both root arguments refer to
      // one view.
      return new AucEmptyLiveHostProfileContentBinding((LinearLayout) rootView, emptyView,
          tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
