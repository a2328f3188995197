/*
 * Wraps the inflated auc_listitem_booth_main_page_live layout, whose FrameLayout root holds one
 * LiveRoomCardView, and exposes both as final fields. Callers either use an inflate overload,
 * which always ends in bind, or pass an already inflated view straight to bind. bind either
 * returns a complete binding or throws, so a binding never holds a null view.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.LiveRoomCardView;

public final class AucListitemBoothMainPageLiveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LiveRoomCardView liveRoomCardView;

  private AucListitemBoothMainPageLiveBinding(@NonNull FrameLayout rootView,
      @NonNull LiveRoomCardView liveRoomCardView) {
    this.rootView = rootView;
    this.liveRoomCardView = liveRoomCardView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemBoothMainPageLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemBoothMainPageLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater take layout params from parent while
    // still returning the layout's own root, which bind needs; attaching happens next and requires
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.auc_listitem_booth_main_page_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemBoothMainPageLiveBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.live_room_card_view;
      LiveRoomCardView liveRoomCardView = rootView.findViewById(id);
      if (liveRoomCardView == null) {
        break missingId;
      }

      return new AucListitemBoothMainPageLiveBinding((FrameLayout) rootView, liveRoomCardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
