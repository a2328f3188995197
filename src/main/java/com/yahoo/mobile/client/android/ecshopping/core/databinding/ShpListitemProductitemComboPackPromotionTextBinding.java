/*
 * Holds the combo pack promotion text item: a LinearLayout root with one required TextView, title.
 * inflate builds the tree and passes its root to bind, which finds the title, casts the root and
 * keeps both.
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

public final class ShpListitemProductitemComboPackPromotionTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  private ShpListitemProductitemComboPackPromotionTextBinding(@NonNull LinearLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemProductitemComboPackPromotionTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemProductitemComboPackPromotionTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. attachToRoot false keeps the returned view the item
    // root that bind casts.
    View root = inflater.inflate(R.layout.shp_listitem_productitem_combo_pack_promotion_text, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemProductitemComboPackPromotionTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // title is the only required view, so a break here always leads to an error that names
      // title.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException for any root that is not a LinearLayout.
      return new ShpListitemProductitemComboPackPromotionTextBinding((LinearLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
