/*
 * Wraps sto_l2_fold_category, a CardView root holding two ECSuperImageView and two TextView
 * children. The inflate overloads build the tree and hand it to bind. bind looks up the four
 * children by id in a fixed order and leaves the labelled block at the first one not found, so the
 * error names only that id. The container field is the root itself rather than a looked-up child.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

/**
 * Each field is filled only after bind's checks pass, so none is null in a constructed binding.
 */
public final class StoL2FoldCategoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ECSuperImageView l2FoldCategoryBg;

  @NonNull
  public final TextView l2FoldCategoryBrand;

  /**
   * Same object as rootView, taken from the root cast in bind rather than from an id lookup.
   */
  @NonNull
  public final CardView l2FoldCategoryContainer;

  @NonNull
  public final ECSuperImageView l2FoldCategoryIcon;

  @NonNull
  public final TextView l2FoldCategoryName;

  private StoL2FoldCategoryBinding(@NonNull CardView rootView,
      @NonNull ECSuperImageView l2FoldCategoryBg, @NonNull TextView l2FoldCategoryBrand,
      @NonNull CardView l2FoldCategoryContainer, @NonNull ECSuperImageView l2FoldCategoryIcon,
      @NonNull TextView l2FoldCategoryName) {
    this.rootView = rootView;
    this.l2FoldCategoryBg = l2FoldCategoryBg;
    this.l2FoldCategoryBrand = l2FoldCategoryBrand;
    this.l2FoldCategoryContainer = l2FoldCategoryContainer;
    this.l2FoldCategoryIcon = l2FoldCategoryIcon;
    this.l2FoldCategoryName = l2FoldCategoryName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoL2FoldCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoL2FoldCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent, but attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_l2_fold_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoL2FoldCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order bg, brand, icon, name. If brand and name are both absent, id
      // still holds the brand id when the break occurs, so only brand is reported.
      id = R.id.l2_fold_category_bg;
      ECSuperImageView l2FoldCategoryBg = rootView.findViewById(id);
      if (l2FoldCategoryBg == null) {
        break missingId;
      }

      id = R.id.l2_fold_category_brand;
      TextView l2FoldCategoryBrand = rootView.findViewById(id);
      if (l2FoldCategoryBrand == null) {
        break missingId;
      }

      // The root must itself be a CardView, otherwise this throws ClassCastException. Because this
      // comes after the bg and brand checks, a missing bg or brand is reported before a wrong root
      // type.
      CardView l2FoldCategoryContainer = (CardView) rootView;

      id = R.id.l2_fold_category_icon;
      ECSuperImageView l2FoldCategoryIcon = rootView.findViewById(id);
      if (l2FoldCategoryIcon == null) {
        break missingId;
      }

      id = R.id.l2_fold_category_name;
      TextView l2FoldCategoryName = rootView.findViewById(id);
      if (l2FoldCategoryName == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument. It is the same object as
      // l2FoldCategoryContainer.
      return new StoL2FoldCategoryBinding((CardView) rootView, l2FoldCategoryBg, l2FoldCategoryBrand,
          l2FoldCategoryContainer, l2FoldCategoryIcon, l2FoldCategoryName);
    }
    // Resolves the last assigned id to its resource name so the message points at the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
