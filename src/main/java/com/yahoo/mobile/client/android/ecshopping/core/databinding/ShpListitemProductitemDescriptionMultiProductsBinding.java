/*
 * Binds the multi-product description list item, whose LinearLayout root also serves as the addon
 * container. inflate builds the tree and passes it to bind, which looks up the detail list box,
 * title and watch-all image by id and then calls the private constructor. If any looked-up view is
 * missing, bind throws naming it.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemProductitemDescriptionMultiProductsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, since bind takes it from the root rather than from a
   * lookup.
   */
  @NonNull
  public final LinearLayout productitemAddonContainer;

  /**
   * A LinearLayout found by id inside the root, separate from the container above.
   */
  @NonNull
  public final LinearLayout productitemDetailListbox;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ImageView watchAll;

  private ShpListitemProductitemDescriptionMultiProductsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout productitemAddonContainer, @NonNull LinearLayout productitemDetailListbox,
      @NonNull AppCompatTextView title, @NonNull ImageView watchAll) {
    this.rootView = rootView;
    this.productitemAddonContainer = productitemAddonContainer;
    this.productitemDetailListbox = productitemDetailListbox;
    this.title = title;
    this.watchAll = watchAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemProductitemDescriptionMultiProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemProductitemDescriptionMultiProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.shp_listitem_productitem_description_multi_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemProductitemDescriptionMultiProductsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Assigned by cast with no lookup or null check, so it can never trigger the missing-view
      // error; a non-LinearLayout root fails here with a ClassCastException.
      LinearLayout productitemAddonContainer = (LinearLayout) rootView;

      // The first id set in this block, so it is the one reported when this list box is missing.
      id = R.id.productitem_detail_listbox;
      LinearLayout productitemDetailListbox = rootView.findViewById(id);
      if (productitemDetailListbox == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.watch_all;
      ImageView watchAll = rootView.findViewById(id);
      if (watchAll == null) {
        break missingId;
      }

      // Root and addon container are passed as the same LinearLayout.
      return new ShpListitemProductitemDescriptionMultiProductsBinding((LinearLayout) rootView,
          productitemAddonContainer, productitemDetailListbox, title, watchAll);
    }
    // Reports the id assigned just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
