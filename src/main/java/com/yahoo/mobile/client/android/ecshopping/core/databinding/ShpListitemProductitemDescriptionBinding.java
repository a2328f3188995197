/*
 * Binds the product description list item, giving callers its ConstraintLayout root, the desc and
 * title text views and the watchAll image. inflate builds the tree and passes it to bind; bind
 * finds the three children by id and builds the instance only when all are present, otherwise it
 * throws naming the first missing id.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemProductitemDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView desc;

  @NonNull
  public final AppCompatTextView title;

  /**
   * An ImageView found by the watch_all id; this class only stores it.
   */
  @NonNull
  public final ImageView watchAll;

  private ShpListitemProductitemDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView desc, @NonNull AppCompatTextView title,
      @NonNull ImageView watchAll) {
    this.rootView = rootView;
    this.desc = desc;
    this.title = title;
    this.watchAll = watchAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemProductitemDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemProductitemDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; addView below attaches the root when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.shp_listitem_productitem_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemProductitemDescriptionBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Checked first, so a missing desc is reported even if title or watch_all is also absent.
      id = R.id.desc;
      AppCompatTextView desc = rootView.findViewById(id);
      if (desc == null) {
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

      // The root must be a ConstraintLayout for this cast to pass.
      return new ShpListitemProductitemDescriptionBinding((ConstraintLayout) rootView, desc, title,
          watchAll);
    }
    // The label block is left only through a break, so id here always names a lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
