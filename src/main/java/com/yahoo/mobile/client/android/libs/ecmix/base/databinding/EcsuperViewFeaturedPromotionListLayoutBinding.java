/*
 * Binds the ecsuper_view_featured_promotion_list_layout layout, which is inflated into a required
 * parent that then serves as the binding's root. bind walks the parent's tree for a divider, the
 * promotion RecyclerView, a see-more MaterialButton and a title TextView, in that order. The
 * binding is built only when all four exist; otherwise a NullPointerException names the first
 * missing id.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.libs.ecmix.base.R;

public final class EcsuperViewFeaturedPromotionListLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView promotionList;

  @NonNull
  public final MaterialButton seeMoreButton;

  @NonNull
  public final TextView title;

  private EcsuperViewFeaturedPromotionListLayoutBinding(@NonNull View rootView,
      @NonNull View divider, @NonNull RecyclerView promotionList,
      @NonNull MaterialButton seeMoreButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.promotionList = promotionList;
    this.seeMoreButton = seeMoreButton;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperViewFeaturedPromotionListLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked explicitly because the layout is attached to parent and parent is then passed to
    // bind as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // No attachToRoot flag is given, so with a non-null parent the inflater adds the views to it
    // itself.
    inflater.inflate(R.layout.ecsuper_view_featured_promotion_list_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static EcsuperViewFeaturedPromotionListLayoutBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the failure message can name it after a break.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.promotion_list;
      RecyclerView promotionList = rootView.findViewById(id);
      if (promotionList == null) {
        break missingId;
      }

      id = R.id.see_more_button;
      MaterialButton seeMoreButton = rootView.findViewById(id);
      if (seeMoreButton == null) {
        break missingId;
      }

      // findViewById returns the first view with this id in parent's tree, so another title
      // already in parent could be matched before this layout's own.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is stored as the plain View passed in; no cast is made.
      return new EcsuperViewFeaturedPromotionListLayoutBinding(rootView, divider, promotionList,
          seeMoreButton, title);
    }
    // Only a break reaches here; getResourceName expands the id into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
