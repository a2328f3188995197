/*
 * Binds the auc_live_post_live_stream_item_title layout to a LinearLayout root and one TextView.
 * inflate creates the tree and bind resolves the child, throwing if it is absent.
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

public final class AucLivePostLiveStreamItemTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLivePostLiveStreamItemTitle;

  private AucLivePostLiveStreamItemTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLivePostLiveStreamItemTitle) {
    this.rootView = rootView;
    this.tvLivePostLiveStreamItemTitle = tvLivePostLiveStreamItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLivePostLiveStreamItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the root without layout params from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLivePostLiveStreamItemTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the inflated root that bind casts to
    // LinearLayout; adding it to the parent happens only in the next lines.
    View root = inflater.inflate(R.layout.auc_live_post_live_stream_item_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLivePostLiveStreamItemTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup. A layout without this ID breaks to the throw, whose message names
      // it.
      id = R.id.tv_live_post_live_stream_item_title;
      TextView tvLivePostLiveStreamItemTitle = rootView.findViewById(id);
      if (tvLivePostLiveStreamItemTitle == null) {
        break missingId;
      }

      // The root's type is not checked until this cast, so a root of another type throws
      // ClassCastException here.
      return new AucLivePostLiveStreamItemTitleBinding((LinearLayout) rootView,
          tvLivePostLiveStreamItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
