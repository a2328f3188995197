/*
 * Binds the symbol and content text views of a promotion-content row rooted in a LinearLayout.
 * bind finds both by ID, symbol first, and throws naming the first one missing. The inflate
 * overloads inflate the row and then call bind.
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

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemPromotionContentBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemSymbol;

  @NonNull
  public final TextView productitemPromotionContent;

  private ShpListitemPromotionContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemSymbol, @NonNull TextView productitemPromotionContent) {
    this.rootView = rootView;
    this.itemSymbol = itemSymbol;
    this.productitemPromotionContent = productitemPromotionContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemPromotionContentBinding bind(@NonNull View view) {
    int id;
    // A break skips construction and reaches the throw with id left on the lookup that returned
    // null.
    missingId: {
      id = R.id.item_symbol;
      TextView itemSymbol = view.findViewById(id);
      if (itemSymbol == null) {
        break missingId;
      }

      id = R.id.productitem_promotion_content;
      TextView productitemPromotionContent = view.findViewById(id);
      if (productitemPromotionContent == null) {
        break missingId;
      }

      // The root cast runs last; a root that is not a LinearLayout throws ClassCastException.
      return new ShpListitemPromotionContentBinding((LinearLayout) view, itemSymbol,
          productitemPromotionContent);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ShpListitemPromotionContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemPromotionContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached so its root is returned for bind; attaching happens next and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.shp_listitem_promotion_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
