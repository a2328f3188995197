/*
 * Binds the shp_spec_cluster_product_preview layout, which is inflated directly into a parent the
 * caller supplies, and that parent then serves as the binding's root. It exposes an image, a
 * product preview ConstraintLayout, a title and a subtitle. inflate requires the parent, adds the
 * layout to it, and binds against the parent. bind checks the four ids in order and throws a
 * NullPointerException naming the first one not found.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

import java.util.Objects;

public final class ShpSpecClusterProductPreviewBinding implements ViewBinding {
  /**
   * This is not a view from this layout but whatever view bind received, which after inflate is
   * the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final URLImageView image;

  @NonNull
  public final ConstraintLayout productPreview;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private ShpSpecClusterProductPreviewBinding(@NonNull View rootView, @NonNull URLImageView image,
      @NonNull ConstraintLayout productPreview, @NonNull TextView subTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.productPreview = productPreview;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpSpecClusterProductPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before any inflation happens.
    Objects.requireNonNull(parent, "parent");
    // This two-argument call attaches to parent, so its return value goes unused and bind works
    // from parent instead.
    inflater.inflate(R.layout.shp_spec_cluster_product_preview, parent);
    return bind(parent);
  }

  @NonNull
  public static ShpSpecClusterProductPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If image is found but product_preview is not, control leaves the block with id set to
    // product_preview, and the constructor is never reached.
    missingId: {
      id = R.id.image;
      URLImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.product_preview;
      ConstraintLayout productPreview = rootView.findViewById(id);
      if (productPreview == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      // R.id.title is also bound by other layouts in this package, so if parent already holds one
      // of those, findViewById may return it.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ShpSpecClusterProductPreviewBinding(rootView, image, productPreview, subTitle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
