/*
 * Wraps the similar-product section layout so callers get typed references instead of repeated id
 * lookups. Either inflate overload builds the tree from
 * R.layout.shp_layout_item_page_similar_product and passes its root to bind. bind finds the header
 * and the list box by id and returns an instance holding them. The root LinearLayout is stored
 * twice: once behind getRoot and once as productitemSimilarContainer. The header is kept as a
 * ShpListitemHeaderWithBubbleBinding rather than a plain View, and a missing required child makes
 * bind throw instead of returning a partly filled object.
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

/**
 * ViewBinding implementation for shp_layout_item_page_similar_product.xml
 */
public final class ShpLayoutItemPageSimilarProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout productitemSimilarContainer;

  @NonNull
  public final ShpListitemHeaderWithBubbleBinding productitemSimilarHeader;

  @NonNull
  public final LinearLayout productitemSimilarListbox;

  private ShpLayoutItemPageSimilarProductBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout productitemSimilarContainer,
      @NonNull ShpListitemHeaderWithBubbleBinding productitemSimilarHeader,
      @NonNull LinearLayout productitemSimilarListbox) {
    this.rootView = rootView;
    this.productitemSimilarContainer = productitemSimilarContainer;
    this.productitemSimilarHeader = productitemSimilarHeader;
    this.productitemSimilarListbox = productitemSimilarListbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutItemPageSimilarProductBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes get no container to turn them into layout
    // params, so the returned view is detached and unsized until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutItemPageSimilarProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater returns the layout root rather than the parent,
    // which is the view bind must receive; a non-null parent still shapes the root's layout
    // params. Attaching is done by hand below, so attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.shp_layout_item_page_similar_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutItemPageSimilarProductBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a layout whose root is not a LinearLayout fails here
    // with ClassCastException.
    LinearLayout productitemSimilarContainer = (LinearLayout) rootView;

    int id;
    // id always holds the last id tried, so a break leaves it naming the child that was missing;
    // e.g. a layout without the list box reaches the throw with id =
    // R.id.productitem_similar_listbox.
    missingId: {
      id = R.id.productitem_similar_header;
      View productitemSimilarHeader = rootView.findViewById(id);
      if (productitemSimilarHeader == null) {
        break missingId;
      }
      ShpListitemHeaderWithBubbleBinding binding_productitemSimilarHeader = ShpListitemHeaderWithBubbleBinding.bind(productitemSimilarHeader);

      id = R.id.productitem_similar_listbox;
      LinearLayout productitemSimilarListbox = rootView.findViewById(id);
      if (productitemSimilarListbox == null) {
        break missingId;
      }

      return new ShpLayoutItemPageSimilarProductBinding((LinearLayout) rootView,
          productitemSimilarContainer, binding_productitemSimilarHeader,
          productitemSimilarListbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
