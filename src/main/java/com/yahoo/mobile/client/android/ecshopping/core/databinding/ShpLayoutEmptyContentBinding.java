/*
 * Binds an empty-result panel: an image, a message, an option button and the panel itself. inflate
 * creates the panel and passes its root to bind. bind looks up the three child views by id and
 * fails on the first missing one. The panel field is the root itself, so it needs no lookup.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpLayoutEmptyContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView noResultImg;

  @NonNull
  public final TextView noResultText;

  @NonNull
  public final LinearLayout noResultView;

  @NonNull
  public final MaterialButton optionButton;

  private ShpLayoutEmptyContentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView noResultImg, @NonNull TextView noResultText,
      @NonNull LinearLayout noResultView, @NonNull MaterialButton optionButton) {
    this.rootView = rootView;
    this.noResultImg = noResultImg;
    this.noResultText = noResultText;
    this.noResultView = noResultView;
    this.optionButton = optionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutEmptyContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the panel's XML layout_ attributes are not turned into LayoutParams and the
    // panel is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutEmptyContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only. When attachToParent is true, the panel is added below and
    // parent must not be null.
    View root = inflater.inflate(R.layout.shp_layout_empty_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutEmptyContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.no_result_img;
      ImageView noResultImg = rootView.findViewById(id);
      if (noResultImg == null) {
        break missingId;
      }

      id = R.id.no_result_text;
      TextView noResultText = rootView.findViewById(id);
      if (noResultText == null) {
        break missingId;
      }

      // This takes the root directly instead of looking it up, so it can never be missing, and id
      // keeps R.id.no_result_text until the option button check. noResultView and rootView end up
      // as the same object, and a non-LinearLayout root throws ClassCastException here.
      LinearLayout noResultView = (LinearLayout) rootView;

      id = R.id.option_button;
      // A missing option button is reported as option_button, since id was set just before this
      // lookup.
      MaterialButton optionButton = rootView.findViewById(id);
      if (optionButton == null) {
        break missingId;
      }

      return new ShpLayoutEmptyContentBinding((LinearLayout) rootView, noResultImg, noResultText,
          noResultView, optionButton);
    }
    // The message carries the full resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
