/*
 * Binds the sto_check_in_points_seal layout: a FrameLayout root holding two TextViews and one
 * ECSuperImageView, which are looked up by ID and stored as public final fields. The no-parent
 * inflate delegates to the three-argument inflate, which inflates without attaching, adds the root
 * to parent if asked, then hands it to bind. bind resolves each child in a fixed order and fails
 * on the first one that is absent.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

/**
 * Holds the views of R.layout.sto_check_in_points_seal.
 */
public final class StoCheckInPointsSealBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView sealCheer;

  @NonNull
  public final TextView sealDate;

  @NonNull
  public final ECSuperImageView sealIcon;

  /**
   * Private, so every instance comes from bind after all three lookups have succeeded.
   */
  private StoCheckInPointsSealBinding(@NonNull FrameLayout rootView, @NonNull TextView sealCheer, @NonNull TextView sealDate, @NonNull ECSuperImageView sealIcon) {
    this.rootView = rootView;
    this.sealCheer = sealCheer;
    this.sealDate = sealDate;
    this.sealIcon = sealIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoCheckInPointsSealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoCheckInPointsSealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_check_in_points_seal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoCheckInPointsSealBinding bind(@NonNull View rootView) {
    // id holds the ID currently being looked up, so after a break it names the child that was
    // missing.
    int id;
    // Each null lookup breaks out of this labeled block to the throw below; reaching the return
    // means all three views were found.
    missingId: {
      id = R.id.seal_cheer;
      TextView sealCheer = rootView.findViewById(id);
      if (sealCheer == null) {
        break missingId;
      }

      id = R.id.seal_date;
      TextView sealDate = rootView.findViewById(id);
      if (sealDate == null) {
        break missingId;
      }

      id = R.id.seal_icon;
      ECSuperImageView sealIcon = rootView.findViewById(id);
      if (sealIcon == null) {
        break missingId;
      }

      return new StoCheckInPointsSealBinding((FrameLayout) rootView, sealCheer, sealDate, sealIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
