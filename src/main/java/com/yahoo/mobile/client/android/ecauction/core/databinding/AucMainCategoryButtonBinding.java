/*
 * Binds a category button layout whose views are added straight into a caller-supplied parent.
 * inflate adds the layout's views to that parent, and bind then looks up the image and text views
 * beneath it, keeping the parent itself as the root. A missing child makes bind throw instead of
 * returning a partial binding.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

import java.util.Objects;

public final class AucMainCategoryButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivCategory;

  @NonNull
  public final TextView tvCategory;

  private AucMainCategoryButtonBinding(@NonNull View rootView, @NonNull ImageView ivCategory,
      @NonNull TextView tvCategory) {
    this.rootView = rootView;
    this.ivCategory = ivCategory;
    this.tvCategory = tvCategory;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AucMainCategoryButtonBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each lookup break to one shared error path. Because id always holds
    // the last ID tried, the message names the view that was missing.
    missingId: {
      id = R.id.ivCategory;
      ImageView ivCategory = (ImageView) rootView.findViewById(id);
      if (ivCategory == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      TextView tvCategory = (TextView) rootView.findViewById(id);
      if (tvCategory == null) {
        break missingId;
      }

      return new AucMainCategoryButtonBinding(rootView, ivCategory, tvCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AucMainCategoryButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is added into it and then used as the binding root, so
    // a null parent fails here with the message "parent" before any inflation.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.auc_main_category_button, parent);
    return bind(parent);
  }
}
