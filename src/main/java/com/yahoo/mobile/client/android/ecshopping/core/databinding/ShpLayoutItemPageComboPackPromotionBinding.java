/*
 * Binds the combo pack promotion section: a LinearLayout root, an included header wrapped by its
 * own binding, and a LinearLayout for the items. bind finds the header and binds it through the
 * header's bind before it looks up the item container. A fault inside the header therefore
 * surfaces before a missing items view would.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpLayoutItemPageComboPackPromotionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A binding object for the included header, not a View; the header's root is reached through its
   * getRoot.
   */
  @NonNull
  public final ShpListitemHeaderWithBubbleBinding comboPackPromotionHeader;

  @NonNull
  public final LinearLayout comboPackPromotionItems;

  private ShpLayoutItemPageComboPackPromotionBinding(@NonNull LinearLayout rootView,
      @NonNull ShpListitemHeaderWithBubbleBinding comboPackPromotionHeader,
      @NonNull LinearLayout comboPackPromotionItems) {
    this.rootView = rootView;
    this.comboPackPromotionHeader = comboPackPromotionHeader;
    this.comboPackPromotionItems = comboPackPromotionItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutItemPageComboPackPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutItemPageComboPackPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shp_layout_item_page_combo_pack_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutItemPageComboPackPromotionBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with id holding that view's id.
    int id;
    missingId: {
      id = R.id.combo_pack_promotion_header;
      View comboPackPromotionHeader = rootView.findViewById(id);
      if (comboPackPromotionHeader == null) {
        break missingId;
      }
      // The nested bind runs before combo_pack_promotion_items is looked up. If the nested bind
      // throws, this method never reaches that lookup.
      ShpListitemHeaderWithBubbleBinding binding_comboPackPromotionHeader = ShpListitemHeaderWithBubbleBinding.bind(comboPackPromotionHeader);

      id = R.id.combo_pack_promotion_items;
      // Declared as LinearLayout, so a view with this id but of another class fails here with
      // ClassCastException rather than the null check.
      LinearLayout comboPackPromotionItems = rootView.findViewById(id);
      if (comboPackPromotionItems == null) {
        break missingId;
      }

      return new ShpLayoutItemPageComboPackPromotionBinding((LinearLayout) rootView,
          binding_comboPackPromotionHeader, comboPackPromotionItems);
    }
    // Reached only from a failed lookup in this class. At that point id holds either the header id
    // or the items id, whichever came back null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
