/*
 * Binds the payment list item, holding its ConstraintLayout root, a FlexboxLayout for payment
 * icons, a title and a watch-all image. inflate creates the tree from the layout and passes it to
 * bind, which finds each child by id in a fixed order and calls the private constructor only once
 * all three exist; otherwise it throws naming the first missing one.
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

import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemProductitemPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A FlexboxLayout from the flexbox library; the found view must be of that class or the cast on
   * assignment fails.
   */
  @NonNull
  public final FlexboxLayout productitemPaymentIcons;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ImageView watchAll;

  /**
   * Reached only from bind, so every argument has passed its null check.
   */
  private ShpListitemProductitemPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlexboxLayout productitemPaymentIcons, @NonNull AppCompatTextView title,
      @NonNull ImageView watchAll) {
    this.rootView = rootView;
    this.productitemPaymentIcons = productitemPaymentIcons;
    this.title = title;
    this.watchAll = watchAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemProductitemPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemProductitemPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but leaves attaching to the addView call below.
    View root = inflater.inflate(R.layout.shp_listitem_productitem_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemProductitemPaymentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Checked first: a layout lacking both the icon box and the title reports only
      // productitem_payment_icons.
      id = R.id.productitem_payment_icons;
      FlexboxLayout productitemPaymentIcons = rootView.findViewById(id);
      if (productitemPaymentIcons == null) {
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

      // Requires the given root to be a ConstraintLayout.
      return new ShpListitemProductitemPaymentBinding((ConstraintLayout) rootView,
          productitemPaymentIcons, title, watchAll);
    }
    // Converts the failing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
