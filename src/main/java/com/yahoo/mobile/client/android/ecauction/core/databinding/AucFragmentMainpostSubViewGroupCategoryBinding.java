package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

/**
 * Binding for the category section. Its root is a ConstraintLayout, while the delivery, intro and
 * location sections use a LinearLayout root.
 */
public final class AucFragmentMainpostSubViewGroupCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout productCategoryContainer;

  @NonNull
  public final TextView productCategoryDesc;

  @NonNull
  public final ImageView productCategoryIndicator;

  @NonNull
  public final AucMainpostLockLayoutBinding productCategoryLocker;

  @NonNull
  public final TextView tvCategoryTitle;

  private AucFragmentMainpostSubViewGroupCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout productCategoryContainer, @NonNull TextView productCategoryDesc,
      @NonNull ImageView productCategoryIndicator,
      @NonNull AucMainpostLockLayoutBinding productCategoryLocker,
      @NonNull TextView tvCategoryTitle) {
    this.rootView = rootView;
    this.productCategoryContainer = productCategoryContainer;
    this.productCategoryDesc = productCategoryDesc;
    this.productCategoryIndicator = productCategoryIndicator;
    this.productCategoryLocker = productCategoryLocker;
    this.tvCategoryTitle = tvCategoryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentMainpostSubViewGroupCategoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentMainpostSubViewGroupCategoryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, not the parent. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.auc_fragment_mainpost_sub_view_group_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentMainpostSubViewGroupCategoryBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block; its id is reported below.
    int id;
    missingId: {
      id = R.id.product_category_container;
      // The container is a child found by id, not the root itself, so it and getRoot() are
      // different views.
      LinearLayout productCategoryContainer = rootView.findViewById(id);
      if (productCategoryContainer == null) {
        break missingId;
      }

      id = R.id.product_category_desc;
      TextView productCategoryDesc = rootView.findViewById(id);
      if (productCategoryDesc == null) {
        break missingId;
      }

      id = R.id.product_category_indicator;
      ImageView productCategoryIndicator = rootView.findViewById(id);
      if (productCategoryIndicator == null) {
        break missingId;
      }

      id = R.id.product_category_locker;
      // The locker is an include. Its view is wrapped by AucMainpostLockLayoutBinding.bind, which
      // runs its own missing-view checks.
      View productCategoryLocker = rootView.findViewById(id);
      if (productCategoryLocker == null) {
        break missingId;
      }
      AucMainpostLockLayoutBinding binding_productCategoryLocker = AucMainpostLockLayoutBinding.bind(productCategoryLocker);

      id = R.id.tv_category_title;
      TextView tvCategoryTitle = rootView.findViewById(id);
      if (tvCategoryTitle == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout fails this cast with ClassCastException.
      return new AucFragmentMainpostSubViewGroupCategoryBinding((ConstraintLayout) rootView,
          productCategoryContainer, productCategoryDesc, productCategoryIndicator,
          binding_productCategoryLocker, tvCategoryTitle);
    }
    // Names only the first view in check order that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
