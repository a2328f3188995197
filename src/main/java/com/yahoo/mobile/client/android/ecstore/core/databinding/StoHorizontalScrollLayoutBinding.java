/*
 * Wraps a layout under a FrameLayout root, exposing two arrow ImageViews, an
 * ECHorizontalScrollView and a LinearLayout as typed fields. inflate defers to bind, which finds
 * the four ids in a fixed order and builds the binding only when all exist; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ECHorizontalScrollView;

public final class StoHorizontalScrollLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView arrowLeft;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final LinearLayout horizontalLinearLayout;

  @NonNull
  public final ECHorizontalScrollView horizontalScrollview;

  private StoHorizontalScrollLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView arrowLeft, @NonNull ImageView arrowRight,
      @NonNull LinearLayout horizontalLinearLayout,
      @NonNull ECHorizontalScrollView horizontalScrollview) {
    this.rootView = rootView;
    this.arrowLeft = arrowLeft;
    this.arrowRight = arrowRight;
    this.horizontalLinearLayout = horizontalLinearLayout;
    this.horizontalScrollview = horizontalScrollview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoHorizontalScrollLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoHorizontalScrollLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view as the layout root, which bind casts to
    // FrameLayout; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.sto_horizontal_scroll_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoHorizontalScrollLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.arrow_left;
      ImageView arrowLeft = rootView.findViewById(id);
      if (arrowLeft == null) {
        break missingId;
      }

      id = R.id.arrow_right;
      ImageView arrowRight = rootView.findViewById(id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.horizontal_linear_layout;
      // Looked up from the root, not from horizontalScrollview, so bind succeeds wherever this
      // view sits in the tree as long as its id is present.
      LinearLayout horizontalLinearLayout = rootView.findViewById(id);
      if (horizontalLinearLayout == null) {
        break missingId;
      }

      id = R.id.horizontal_scrollview;
      ECHorizontalScrollView horizontalScrollview = rootView.findViewById(id);
      if (horizontalScrollview == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all four lookups, so a root of another type shows up
      // as ClassCastException, not as a missing id.
      return new StoHorizontalScrollLayoutBinding((FrameLayout) rootView, arrowLeft, arrowRight,
          horizontalLinearLayout, horizontalScrollview);
    }
    // For example, with arrow_right absent, id still holds R.id.arrow_right when the block is
    // left, and the message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
