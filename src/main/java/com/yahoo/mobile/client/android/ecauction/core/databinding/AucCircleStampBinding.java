/*
 * Gives typed access to the circle stamp's icon and text. Its layout has no root of its own here:
 * inflate adds the layout's views straight into parent and binds parent itself, so getRoot returns
 * the parent.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucCircleStampBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvText;

  private AucCircleStampBinding(@NonNull View rootView, @NonNull ImageView ivIcon, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AucCircleStampBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Passing null despite the annotation fails here with the name of the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.auc_circle_stamp, parent);
    // Binding the parent means its other children are searched too, and the first view found with
    // each id is taken.
    return bind(parent);
  }

  @NonNull
  public static AucCircleStampBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      // No cast: the root may be any kind of view.
      return new AucCircleStampBinding(rootView, ivIcon, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
