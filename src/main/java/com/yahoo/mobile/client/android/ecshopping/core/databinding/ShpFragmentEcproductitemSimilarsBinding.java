/*
 * Binds the similar-products layout, whose LinearLayout root holds a header group and a product
 * list. The header group has caption, image, price and title views. inflate builds
 * R.layout.shp_fragment_ecproductitem_similars and bind resolves every view by ID. Every lookup is
 * required, and the first one that returns null stops binding with a NullPointerException naming
 * that ID. The resulting object only holds references and does no view work of its own.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;

public final class ShpFragmentEcproductitemSimilarsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout productSimilarsHeader;

  @NonNull
  public final TextView productSimilarsHeaderCaption;

  @NonNull
  public final SquareImageView productSimilarsHeaderImage;

  @NonNull
  public final TextView productSimilarsHeaderPrice;

  @NonNull
  public final TextView productSimilarsHeaderTitle;

  @NonNull
  public final ECRecyclerView productSimilarsList;

  private ShpFragmentEcproductitemSimilarsBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout productSimilarsHeader, @NonNull TextView productSimilarsHeaderCaption,
      @NonNull SquareImageView productSimilarsHeaderImage,
      @NonNull TextView productSimilarsHeaderPrice, @NonNull TextView productSimilarsHeaderTitle,
      @NonNull ECRecyclerView productSimilarsList) {
    this.rootView = rootView;
    this.productSimilarsHeader = productSimilarsHeader;
    this.productSimilarsHeaderCaption = productSimilarsHeaderCaption;
    this.productSimilarsHeaderImage = productSimilarsHeaderImage;
    this.productSimilarsHeaderPrice = productSimilarsHeaderPrice;
    this.productSimilarsHeaderTitle = productSimilarsHeaderTitle;
    this.productSimilarsList = productSimilarsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentEcproductitemSimilarsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience overload that inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentEcproductitemSimilarsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params sized for that parent. The
    // returned view stays the layout root, which is what bind expects.
    View root = inflater.inflate(R.layout.shp_fragment_ecproductitem_similars, parent, false);
    // Attachment is done by hand after inflating. If attachToParent is true and parent is null,
    // the addView call fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentEcproductitemSimilarsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the declared order and stop at the first null, so the message identifies the
    // earliest missing view. findViewById matches the root itself as well as any descendant.
    missingId: {
      id = R.id.product_similars_header;
      RelativeLayout productSimilarsHeader = rootView.findViewById(id);
      if (productSimilarsHeader == null) {
        break missingId;
      }

      id = R.id.product_similars_header_caption;
      TextView productSimilarsHeaderCaption = rootView.findViewById(id);
      if (productSimilarsHeaderCaption == null) {
        break missingId;
      }

      id = R.id.product_similars_header_image;
      SquareImageView productSimilarsHeaderImage = rootView.findViewById(id);
      if (productSimilarsHeaderImage == null) {
        break missingId;
      }

      id = R.id.product_similars_header_price;
      TextView productSimilarsHeaderPrice = rootView.findViewById(id);
      if (productSimilarsHeaderPrice == null) {
        break missingId;
      }

      id = R.id.product_similars_header_title;
      TextView productSimilarsHeaderTitle = rootView.findViewById(id);
      if (productSimilarsHeaderTitle == null) {
        break missingId;
      }

      id = R.id.product_similars_list;
      ECRecyclerView productSimilarsList = rootView.findViewById(id);
      if (productSimilarsList == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a LinearLayout, for
      // example when a different view is passed to bind.
      return new ShpFragmentEcproductitemSimilarsBinding((LinearLayout) rootView,
          productSimilarsHeader, productSimilarsHeaderCaption, productSimilarsHeaderImage,
          productSimilarsHeaderPrice, productSimilarsHeaderTitle, productSimilarsList);
    }
    // id still holds the ID of the failed lookup, and here it is resolved to a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
