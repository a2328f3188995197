/*
 * Holds typed references to the views of the view_three_ec_feature_cue_custom_view layout: a close
 * button, a cross icon, left and right app icons, a title and a description. Both inflate
 * overloads inflate that layout and pass its root to bind. bind looks up the six children in a
 * fixed order and either builds the binding or throws a NullPointerException naming the first id
 * it could not find.
 */
package com.yahoo.mobile.client.android.libs.ecmix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.ecmix.R;

public final class ViewThreeEcFeatureCueCustomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView crossIcon;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView leftAppIcon;

  @NonNull
  public final ImageView rightAppIcon;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private, so an instance only comes from bind, after every view has been
   * found.
   */
  private ViewThreeEcFeatureCueCustomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull ImageView crossIcon, @NonNull TextView description,
      @NonNull ImageView leftAppIcon, @NonNull ImageView rightAppIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.crossIcon = crossIcon;
    this.description = description;
    this.leftAppIcon = leftAppIcon;
    this.rightAppIcon = rightAppIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewThreeEcFeatureCueCustomViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewThreeEcFeatureCueCustomViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so parent only supplies its layout params; with
    // attachToParent true, addView attaches it afterwards, and inflate(inflater) passes null and
    // false.
    View root = inflater.inflate(R.layout.view_three_ec_feature_cue_custom_view, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewThreeEcFeatureCueCustomViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order close_button, cross_icon, description, left_app_icon,
    // right_app_icon, title. When several views are missing, the error names the earliest one in
    // this order.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.cross_icon;
      ImageView crossIcon = rootView.findViewById(id);
      if (crossIcon == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.left_app_icon;
      ImageView leftAppIcon = rootView.findViewById(id);
      if (leftAppIcon == null) {
        break missingId;
      }

      id = R.id.right_app_icon;
      ImageView rightAppIcon = rootView.findViewById(id);
      if (rightAppIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // If the layout's root is not a ConstraintLayout, this cast throws ClassCastException.
      return new ViewThreeEcFeatureCueCustomViewBinding((ConstraintLayout) rootView,
          closeButton, crossIcon, description, leftAppIcon, rightAppIcon, title);
    }
    // id still holds the lookup that failed; getResourceName turns it into its full resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
