/*
 * Binds the shp_item_gift_item layout: a ConstraintLayout root with an image, a spec text and a
 * title text. inflate builds the view tree without attaching it, optionally adds it to the parent,
 * then calls bind. bind looks up the three children by id and returns a binding only when all are
 * found; otherwise it throws naming the first missing id.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpItemGiftItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final URLImageView image;

  @NonNull
  public final TextView spec;

  @NonNull
  public final TextView title;

  private ShpItemGiftItemBinding(@NonNull ConstraintLayout rootView, @NonNull URLImageView image,
      @NonNull TextView spec, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.spec = spec;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpItemGiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpItemGiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent contributes only layout params. Attaching is done
    // explicitly below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.shp_item_gift_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpItemGiftItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.image;
      URLImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.spec;
      TextView spec = rootView.findViewById(id);
      if (spec == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all three lookups succeeded. The cast requires the layout root to be a
      // ConstraintLayout.
      return new ShpItemGiftItemBinding((ConstraintLayout) rootView, image, spec, title);
    }
    // Resolves the failing id to its package:id/name string. The lookup order is image, spec,
    // title, so with image present and spec missing the message names spec.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
