/*
 * Provides typed access to an ImageView and a TextView, attributeImg and attributeName, in the
 * auc_listitem_attribute_checkbox layout, which has a RelativeLayout root. Both inflate overloads
 * produce the layout and pass its root to bind, which finds the two children and returns a new
 * instance only when both exist.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucListitemAttributeCheckboxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView attributeImg;

  @NonNull
  public final TextView attributeName;

  private AucListitemAttributeCheckboxBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView attributeImg, @NonNull TextView attributeName) {
    this.rootView = rootView;
    this.attributeImg = attributeImg;
    this.attributeName = attributeName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemAttributeCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemAttributeCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is added to it explicitly below, and
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.auc_listitem_attribute_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemAttributeCheckboxBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // attribute_img is looked up first, so with both views absent the error names attribute_img.
    missingId: {
      id = R.id.attribute_img;
      ImageView attributeImg = rootView.findViewById(id);
      if (attributeImg == null) {
        break missingId;
      }

      id = R.id.attribute_name;
      TextView attributeName = rootView.findViewById(id);
      if (attributeName == null) {
        break missingId;
      }

      // Only reached after both lookups succeed; a root of any type other than RelativeLayout
      // throws ClassCastException.
      return new AucListitemAttributeCheckboxBinding((RelativeLayout) rootView, attributeImg,
          attributeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
