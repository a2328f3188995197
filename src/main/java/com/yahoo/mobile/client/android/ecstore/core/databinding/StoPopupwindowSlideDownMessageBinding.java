/*
 * Binds the slide-down message layout, a RelativeLayout root with a close image and a message
 * text. Its two children are found by framework ids from android.R rather than app ids, while the
 * layout itself still comes from the app's R. inflate builds the layout detached, optionally
 * attaches it, then calls bind, which throws on the first missing child.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoPopupwindowSlideDownMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView message;

  private StoPopupwindowSlideDownMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull TextView message) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.message = message;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoPopupwindowSlideDownMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoPopupwindowSlideDownMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_popupwindow_slide_down_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoPopupwindowSlideDownMessageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Because this is a framework id, the layout must declare the view with the android: id
      // prefix for this lookup to succeed.
      id = android.R.id.closeButton;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = android.R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      return new StoPopupwindowSlideDownMessageBinding((RelativeLayout) rootView, closeButton,
          message);
    }
    // Reached only through a break, when id holds whichever of the two framework ids came back
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
