/*
 * Binds the delivery-hint list item: it inflates the layout, looks up three text views and an info
 * icon inside it, and stores them with the ConstraintLayout root in final fields. Both inflate
 * overloads end in bind, and bind is the only caller of the private constructor, so every instance
 * has all five references. If a child is absent, bind throws a NullPointerException naming that
 * child's resource id.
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

public final class ShpListitemProductitemDeliveryHintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView deliveryTime;

  @NonNull
  public final AppCompatTextView disclaimer;

  /**
   * Declared as ImageView, so the found view only has to be an ImageView or a subclass of it.
   */
  @NonNull
  public final ImageView icInfo;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Only bind calls this, and only after every lookup succeeded, so each argument is non-null.
   */
  private ShpListitemProductitemDeliveryHintBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView deliveryTime, @NonNull AppCompatTextView disclaimer,
      @NonNull ImageView icInfo, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.deliveryTime = deliveryTime;
    this.disclaimer = disclaimer;
    this.icInfo = icInfo;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemProductitemDeliveryHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemProductitemDeliveryHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the root gets the parent's layout params;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.shp_listitem_productitem_delivery_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemProductitemDeliveryHintBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Order matters for reporting: with both delivery_time and title missing, only delivery_time
      // appears in the exception.
      id = R.id.delivery_time;
      AppCompatTextView deliveryTime = rootView.findViewById(id);
      if (deliveryTime == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      AppCompatTextView disclaimer = rootView.findViewById(id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.ic_info;
      ImageView icInfo = rootView.findViewById(id);
      if (icInfo == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with a ClassCastException.
      return new ShpListitemProductitemDeliveryHintBinding((ConstraintLayout) rootView,
          deliveryTime, disclaimer, icInfo, title);
    }
    // Turns the numeric id left by the failed step into its readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
