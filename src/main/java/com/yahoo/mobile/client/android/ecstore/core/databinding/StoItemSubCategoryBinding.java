/*
 * Binds the sto_item_sub_category layout, a CardView root holding one sub_category_name text view.
 * The inflate methods create the view and pass its root to bind, which looks up that text view or
 * throws with its id name.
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

public final class StoItemSubCategoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView subCategoryName;

  private StoItemSubCategoryBinding(@NonNull CardView rootView,
      @NonNull TextView subCategoryName) {
    this.rootView = rootView;
    this.subCategoryName = subCategoryName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemSubCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemSubCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps parent for layout params only; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.sto_item_sub_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemSubCategoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error can name it.
    int id;
    missingId: {
      id = R.id.sub_category_name;
      TextView subCategoryName = rootView.findViewById(id);
      if (subCategoryName == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException.
      return new StoItemSubCategoryBinding((CardView) rootView, subCategoryName);
    }
    // A missing view gives a message ending in id/sub_category_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
