/*
 * Binds the special add-on section: a ConstraintLayout root with a description text, a header and
 * a list box, all found once and kept in final fields. inflate creates the view tree from
 * R.layout.shp_layout_item_page_special_addon and always finishes in bind, which is also the entry
 * point for a view inflated elsewhere. The root is exposed both through getRoot and as
 * productitemAddonContainer, the same object. The header child is wrapped in
 * ShpListitemHeaderWithBubbleBinding. bind either returns a complete instance or throws, naming
 * the first required id it could not find.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

/**
 * ViewBinding implementation for shp_layout_item_page_special_addon.xml
 */
public final class ShpLayoutItemPageSpecialAddonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout productitemAddonContainer;

  @NonNull
  public final TextView productitemAddonDesc;

  @NonNull
  public final ShpListitemHeaderWithBubbleBinding productitemAddonHeader;

  @NonNull
  public final LinearLayout productitemAddonListbox;

  private ShpLayoutItemPageSpecialAddonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout productitemAddonContainer,
      @NonNull TextView productitemAddonDesc,
      @NonNull ShpListitemHeaderWithBubbleBinding productitemAddonHeader,
      @NonNull LinearLayout productitemAddonListbox) {
    this.rootView = rootView;
    this.productitemAddonContainer = productitemAddonContainer;
    this.productitemAddonDesc = productitemAddonDesc;
    this.productitemAddonHeader = productitemAddonHeader;
    this.productitemAddonListbox = productitemAddonListbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutItemPageSpecialAddonBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutItemPageSpecialAddonBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached guarantees bind gets the layout root, not the parent. The parent, when
    // given, still decides the root's layout params. attachToParent true therefore requires a
    // non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.shp_layout_item_page_special_addon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutItemPageSpecialAddonBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a non-ConstraintLayout root raises ClassCastException
    // rather than the missing-id error below.
    ConstraintLayout productitemAddonContainer = (ConstraintLayout) rootView;

    int id;
    missingId: {
      // Lookups run in a fixed order, description, header, list box, and stop at the first
      // failure. If both the description and the list box are absent, only productitem_addon_desc
      // appears in the message.
      id = R.id.productitem_addon_desc;
      TextView productitemAddonDesc = rootView.findViewById(id);
      if (productitemAddonDesc == null) {
        break missingId;
      }

      id = R.id.productitem_addon_header;
      View productitemAddonHeader = rootView.findViewById(id);
      if (productitemAddonHeader == null) {
        break missingId;
      }
      // The header is wrapped before the list box is checked, so a missing list box throws and
      // discards this wrapper.
      ShpListitemHeaderWithBubbleBinding binding_productitemAddonHeader = ShpListitemHeaderWithBubbleBinding.bind(productitemAddonHeader);

      id = R.id.productitem_addon_listbox;
      LinearLayout productitemAddonListbox = rootView.findViewById(id);
      if (productitemAddonListbox == null) {
        break missingId;
      }

      return new ShpLayoutItemPageSpecialAddonBinding((ConstraintLayout) rootView,
          productitemAddonContainer, productitemAddonDesc, binding_productitemAddonHeader,
          productitemAddonListbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
