/*
 * Binds the no-result view. inflate adds the layout's contents straight into a caller's parent and
 * then binds that parent, so the returned root is the parent itself rather than a new view. bind
 * looks up the button, image and text by id and stops with an error at the first one that is
 * absent.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpNoResultViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton noResultButton;

  @NonNull
  public final ImageView noResultImg;

  @NonNull
  public final TextView noResultText;

  private ShpNoResultViewBinding(@NonNull View rootView, @NonNull MaterialButton noResultButton,
      @NonNull ImageView noResultImg, @NonNull TextView noResultText) {
    this.rootView = rootView;
    this.noResultButton = noResultButton;
    this.noResultImg = noResultImg;
    this.noResultText = noResultText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A parent is required because the two-argument inflate attaches the layout's views to it, and
   * the parent then becomes the binding root; a null parent is rejected before inflation.
   */
  @NonNull
  public static ShpNoResultViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.shp_no_result_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ShpNoResultViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.no_result_button;
      // findViewById searches rootView and its descendants. The lookups run in a fixed order, so
      // when several views are absent the error names only the first one, for example
      // no_result_button before no_result_img.
      MaterialButton noResultButton = rootView.findViewById(id);
      if (noResultButton == null) {
        break missingId;
      }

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

      return new ShpNoResultViewBinding(rootView, noResultButton, noResultImg, noResultText);
    }
    // getResourceName turns the int id into a readable name of the form package:id/no_result_text
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
