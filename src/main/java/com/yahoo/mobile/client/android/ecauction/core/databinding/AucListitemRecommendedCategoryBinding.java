/*
 * Binds a layout whose root is itself a TextView, so the binding's root and its single field are
 * the same view object.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucListitemRecommendedCategoryBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvRecommendedCategory;

  /**
   * Both parameters receive the same object from bind.
   */
  private AucListitemRecommendedCategoryBinding(@NonNull TextView rootView,
      @NonNull TextView tvRecommendedCategory) {
    this.rootView = rootView;
    this.tvRecommendedCategory = tvRecommendedCategory;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemRecommendedCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemRecommendedCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_listitem_recommended_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No child lookup happens. rootView must itself be a TextView, or the casts throw
   * ClassCastException.
   */
  @NonNull
  public static AucListitemRecommendedCategoryBinding bind(@NonNull View rootView) {
    // A null rootView is rejected up front with a NullPointerException whose message is
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is reused as the category text view, so getRoot and tvRecommendedCategory return
    // the same object.
    TextView tvRecommendedCategory = (TextView) rootView;

    return new AucListitemRecommendedCategoryBinding((TextView) rootView, tvRecommendedCategory);
  }
}
