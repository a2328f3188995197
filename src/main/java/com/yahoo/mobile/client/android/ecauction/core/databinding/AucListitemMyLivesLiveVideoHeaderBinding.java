/*
 * Binds the live-video header row, a RelativeLayout with a description text and a delete-all text.
 * Both inflate overloads create the layout and pass its root to bind. bind resolves the two
 * TextViews by ID in order and stops at the first one that is absent.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucListitemMyLivesLiveVideoHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView descriptionTv;

  @NonNull
  public final TextView tvDeleteAll;

  private AucListitemMyLivesLiveVideoHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView descriptionTv, @NonNull TextView tvDeleteAll) {
    this.rootView = rootView;
    this.descriptionTv = descriptionTv;
    this.tvDeleteAll = tvDeleteAll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemMyLivesLiveVideoHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemMyLivesLiveVideoHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.auc_listitem_my_lives_live_video_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemMyLivesLiveVideoHeaderBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.description_tv;
      // The description lookup runs first, so it is the one reported when both views are missing.
      TextView descriptionTv = rootView.findViewById(id);
      if (descriptionTv == null) {
        break missingId;
      }

      id = R.id.tv_delete_all;
      TextView tvDeleteAll = rootView.findViewById(id);
      if (tvDeleteAll == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new AucListitemMyLivesLiveVideoHeaderBinding((RelativeLayout) rootView, descriptionTv,
          tvDeleteAll);
    }
    // id names tv_delete_all only when description_tv was found. Otherwise it still holds
    // description_tv's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
