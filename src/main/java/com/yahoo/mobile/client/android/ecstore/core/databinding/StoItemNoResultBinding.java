/*
 * Binds the no-result layout, whose root is a StoRectangularFrameLayout holding an ImageView and a
 * TextView. inflate builds the tree and hands it to bind. bind exposes the root twice, as rootView
 * and as noResultContainer, and requires both children before constructing the binding.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRectangularFrameLayout;

public final class StoItemNoResultBinding implements ViewBinding {
  @NonNull
  private final StoRectangularFrameLayout rootView;

  @NonNull
  public final StoRectangularFrameLayout noResultContainer;

  @NonNull
  public final ImageView noResultImg;

  @NonNull
  public final TextView noResultText;

  /**
   * Private, so bind is the only source of instances and all four fields are non-null.
   */
  private StoItemNoResultBinding(@NonNull StoRectangularFrameLayout rootView,
      @NonNull StoRectangularFrameLayout noResultContainer, @NonNull ImageView noResultImg,
      @NonNull TextView noResultText) {
    this.rootView = rootView;
    this.noResultContainer = noResultContainer;
    this.noResultImg = noResultImg;
    this.noResultText = noResultText;
  }

  @Override
  @NonNull
  public StoRectangularFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemNoResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemNoResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only supplies layout params. Attaching happens below and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_item_no_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemNoResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root of this layout is also the container view
      StoRectangularFrameLayout noResultContainer = (StoRectangularFrameLayout) rootView;

      // The root cast above runs before any lookup, so a root of the wrong class throws
      // ClassCastException before a missing child could be reported.
      id = R.id.no_result_img;
      ImageView noResultImg = rootView.findViewById(id);
      if (noResultImg == null) {
        break missingId;
      }

      // If the image is found but no_result_text is absent, the break leaves id at this value and
      // the message names no_result_text.
      id = R.id.no_result_text;
      TextView noResultText = rootView.findViewById(id);
      if (noResultText == null) {
        break missingId;
      }

      return new StoItemNoResultBinding((StoRectangularFrameLayout) rootView, noResultContainer,
          noResultImg, noResultText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
