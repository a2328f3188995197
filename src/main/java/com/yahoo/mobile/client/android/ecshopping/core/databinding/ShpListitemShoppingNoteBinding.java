/*
 * Binds the shopping-note list row, exposing its root LinearLayout, a TextView for the content and
 * a MaterialButton held in the field tvTitle. Each inflate overload ends in bind, which resolves
 * both children once by id so callers reuse the fields.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemShoppingNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  /**
   * This field is typed as MaterialButton, not TextView, to match the view found under tv_title.
   * If the layout put another type there, the assignment in bind would throw ClassCastException.
   */
  @NonNull
  public final MaterialButton tvTitle;

  private ShpListitemShoppingNoteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvContent, @NonNull MaterialButton tvTitle) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemShoppingNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the row without a parent, so it gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemShoppingNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shp_listitem_shopping_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemShoppingNoteBinding bind(@NonNull View rootView) {
    // When a view is missing, `id` holds the id of the one that was not found.
    int id;
    missingId: {
      // tv_content is checked first, so when both ids are absent the message names tv_content
      // only.
      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialButton tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ShpListitemShoppingNoteBinding((LinearLayout) rootView, tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
