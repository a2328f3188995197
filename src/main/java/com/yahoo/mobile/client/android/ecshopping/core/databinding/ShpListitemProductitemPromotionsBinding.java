/*
 * Holds typed references to the seven child views of a promotions list-item layout whose root is a
 * RelativeLayout. Both inflate overloads end in bind, and bind can also take a view inflated
 * elsewhere. bind looks each child up by resource ID and builds the binding only when all seven
 * are found; otherwise it throws. Every field is set once in the private constructor, so a binding
 * stays tied to one view tree.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemProductitemPromotionsBinding implements ViewBinding {

  /**
   * The view passed to bind itself, not a child found by ID; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout productitemPromotionContentContainer;

  @NonNull
  public final ImageView productitemPromotionIconArrow;

  @NonNull
  public final TextView productitemPromotionIconContent;

  @NonNull
  public final TextView productitemPromotionIconMethod;

  @NonNull
  public final TextView productitemPromotionMethod;

  @NonNull
  public final TextView productitemPromotionTime;

  @NonNull
  public final TextView productitemPromotionTitle;

  private ShpListitemProductitemPromotionsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout productitemPromotionContentContainer,
      @NonNull ImageView productitemPromotionIconArrow,
      @NonNull TextView productitemPromotionIconContent,
      @NonNull TextView productitemPromotionIconMethod,
      @NonNull TextView productitemPromotionMethod, @NonNull TextView productitemPromotionTime,
      @NonNull TextView productitemPromotionTitle) {
    this.rootView = rootView;
    this.productitemPromotionContentContainer = productitemPromotionContentContainer;
    this.productitemPromotionIconArrow = productitemPromotionIconArrow;
    this.productitemPromotionIconContent = productitemPromotionIconContent;
    this.productitemPromotionIconMethod = productitemPromotionIconMethod;
    this.productitemPromotionMethod = productitemPromotionMethod;
    this.productitemPromotionTime = productitemPromotionTime;
    this.productitemPromotionTitle = productitemPromotionTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemProductitemPromotionsBinding bind(@NonNull View view) {
    int id;
    // A labeled block serves as an early exit: each break skips the constructor with id still
    // holding the ID that failed, so the error names the first missing view in lookup order. For
    // example, if the arrow icon is absent, the container lookup has already passed and the
    // arrow's ID is reported.
    missingId: {
      id = R.id.productitem_promotion_content_container;
      LinearLayout productitemPromotionContentContainer = view.findViewById(id);
      if (productitemPromotionContentContainer == null) {
        break missingId;
      }

      id = R.id.productitem_promotion_icon_arrow;
      ImageView productitemPromotionIconArrow = view.findViewById(id);
      if (productitemPromotionIconArrow == null) {
        break missingId;
      }

      id = R.id.productitem_promotion_icon_content;
      TextView productitemPromotionIconContent = view.findViewById(id);
      if (productitemPromotionIconContent == null) {
        break missingId;
      }

      id = R.id.productitem_promotion_icon_method;
      TextView productitemPromotionIconMethod = view.findViewById(id);
      if (productitemPromotionIconMethod == null) {
        break missingId;
      }

      id = R.id.productitem_promotion_method;
      TextView productitemPromotionMethod = view.findViewById(id);
      if (productitemPromotionMethod == null) {
        break missingId;
      }

      id = R.id.productitem_promotion_time;
      TextView productitemPromotionTime = view.findViewById(id);
      if (productitemPromotionTime == null) {
        break missingId;
      }

      id = R.id.productitem_promotion_title;
      TextView productitemPromotionTitle = view.findViewById(id);
      if (productitemPromotionTitle == null) {
        break missingId;
      }

      // The root cast runs only after all seven lookups succeed, so a root that is not a
      // RelativeLayout throws ClassCastException rather than the missing-view error.
      return new ShpListitemProductitemPromotionsBinding((RelativeLayout) view,
          productitemPromotionContentContainer, productitemPromotionIconArrow,
          productitemPromotionIconContent, productitemPromotionIconMethod,
          productitemPromotionMethod, productitemPromotionTime, productitemPromotionTitle);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ShpListitemProductitemPromotionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemProductitemPromotionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root rather than the
    // parent, while parent still supplies layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.shp_listitem_productitem_promotions, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
