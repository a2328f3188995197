/*
 * Gives typed access to the sto_item_product_video layout: its LinearLayout root and one child
 * frame. Both inflate overloads inflate the layout and pass the root to bind, which checks only
 * video_content_frame. bind either returns an instance or throws naming that id.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRectangularFrameLayout;

public final class StoItemProductVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the root, exposed under its own name; it is not a separate child.
   */
  @NonNull
  public final LinearLayout productVideoContainer;

  @NonNull
  public final StoRectangularFrameLayout videoContentFrame;

  private StoItemProductVideoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout productVideoContainer,
      @NonNull StoRectangularFrameLayout videoContentFrame) {
    this.rootView = rootView;
    this.productVideoContainer = productVideoContainer;
    this.videoContentFrame = videoContentFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemProductVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemProductVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_item_product_video, parent, false);
    // Passing true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemProductVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // No lookup or null check happens here, because the root itself is used. If the root is not
      // a LinearLayout, this cast throws a ClassCastException before any id is checked.
      LinearLayout productVideoContainer = (LinearLayout) rootView;

      // This is the only id that can fail, so it is the only name the exception below can report.
      id = R.id.video_content_frame;
      StoRectangularFrameLayout videoContentFrame = rootView.findViewById(id);
      if (videoContentFrame == null) {
        break missingId;
      }

      return new StoItemProductVideoBinding((LinearLayout) rootView, productVideoContainer,
          videoContentFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
