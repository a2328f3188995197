/*
 * Binds a circle attribute item: a LinearLayout root holding a check mark ImageView, a
 * CircledImageView and a display-name TextView. inflate builds shp_listitem_circle_attribute and
 * passes it to bind. bind checks the three views in order and builds the binding only once all are
 * found. A returned instance therefore never holds a null view field, and getRoot exposes the
 * LinearLayout.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.CircledImageView;

public final class ShpListitemCircleAttributeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheckMark;

  @NonNull
  public final CircledImageView ivCircleAttribute;

  @NonNull
  public final TextView tvDisplayName;

  private ShpListitemCircleAttributeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCheckMark, @NonNull CircledImageView ivCircleAttribute,
      @NonNull TextView tvDisplayName) {
    this.rootView = rootView;
    this.ivCheckMark = ivCheckMark;
    this.ivCircleAttribute = ivCircleAttribute;
    this.tvDisplayName = tvDisplayName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemCircleAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemCircleAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the inflater returns the item's own root; attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.shp_listitem_circle_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemCircleAttributeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to report its ID.
    int id;
    // The order is check mark, circle image, display name. With several views absent, the message
    // names the first, iv_check_mark.
    missingId: {
      id = R.id.iv_check_mark;
      ImageView ivCheckMark = rootView.findViewById(id);
      if (ivCheckMark == null) {
        break missingId;
      }

      id = R.id.iv_circle_attribute;
      CircledImageView ivCircleAttribute = rootView.findViewById(id);
      if (ivCircleAttribute == null) {
        break missingId;
      }

      id = R.id.tv_display_name;
      TextView tvDisplayName = rootView.findViewById(id);
      if (tvDisplayName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a different root fails with ClassCastException.
      return new ShpListitemCircleAttributeBinding((LinearLayout) rootView, ivCheckMark,
          ivCircleAttribute, tvDisplayName);
    }
    // Reached only by a break; getResourceName converts the int id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
