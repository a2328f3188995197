/*
 * Binds the flash sale empty-state layout: a ConstraintLayout root holding a guideline, an image
 * and a title text. The root itself fills flashSaleEmptyView, and bind looks up the other three by
 * id, throwing with the name of the first one that is missing. AucFragmentMainFlashSaleListBinding
 * calls this bind on its included empty view, so that view must meet the same requirements.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentMainFlashSaleNoResultViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind casts the passed root into both.
   */
  @NonNull
  public final ConstraintLayout flashSaleEmptyView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView tvFlashSaleNoResultViewImage;

  @NonNull
  public final TextView tvFlashSaleNoResultViewTitle;

  private AucFragmentMainFlashSaleNoResultViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout flashSaleEmptyView, @NonNull Guideline guideline,
      @NonNull ImageView tvFlashSaleNoResultViewImage, @NonNull TextView tvFlashSaleNoResultViewTitle) {
    this.rootView = rootView;
    this.flashSaleEmptyView = flashSaleEmptyView;
    this.guideline = guideline;
    this.tvFlashSaleNoResultViewImage = tvFlashSaleNoResultViewImage;
    this.tvFlashSaleNoResultViewTitle = tvFlashSaleNoResultViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentMainFlashSaleNoResultViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentMainFlashSaleNoResultViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true requires a non-null parent,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.auc_fragment_main_flash_sale_no_result_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentMainFlashSaleNoResultViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws a
      // ClassCastException before any id is checked; every later break follows an assignment to
      // id.
      ConstraintLayout flashSaleEmptyView = (ConstraintLayout) rootView;

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tv_flash_sale_no_result_view_image;
      ImageView tvFlashSaleNoResultViewImage = rootView.findViewById(id);
      if (tvFlashSaleNoResultViewImage == null) {
        break missingId;
      }

      id = R.id.tv_flash_sale_no_result_view_title;
      TextView tvFlashSaleNoResultViewTitle = rootView.findViewById(id);
      if (tvFlashSaleNoResultViewTitle == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as flashSaleEmptyView, so both fields
      // refer to one view.
      return new AucFragmentMainFlashSaleNoResultViewBinding((ConstraintLayout) rootView,
          flashSaleEmptyView, guideline, tvFlashSaleNoResultViewImage,
          tvFlashSaleNoResultViewTitle);
    }
    // id holds guideline, tv_flash_sale_no_result_view_image or
    // tv_flash_sale_no_result_view_title, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
