/*
 * Binds the sto_item_store_trending_topic_card layout, whose views are inflated straight into a
 * given parent instead of under a root of their own. inflate adds them to parent and then binds
 * parent itself, so the binding's root is that parent. bind checks product_image1, product_image2,
 * product_image3 and title in that order and reports the first one that is absent.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemStoreTrendingTopicCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ECSuperImageView productImage1;

  @NonNull
  public final ECSuperImageView productImage2;

  @NonNull
  public final ECSuperImageView productImage3;

  @NonNull
  public final TextView title;

  private StoItemStoreTrendingTopicCardBinding(@NonNull View rootView,
      @NonNull ECSuperImageView productImage1, @NonNull ECSuperImageView productImage2,
      @NonNull ECSuperImageView productImage3, @NonNull TextView title) {
    this.rootView = rootView;
    this.productImage1 = productImage1;
    this.productImage2 = productImage2;
    this.productImage3 = productImage3;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemStoreTrendingTopicCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation does not stop a null at run time, so this check makes the failure
    // name the parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the new views to parent, which is
    // why parent, not a fresh root, is bound next.
    inflater.inflate(R.layout.sto_item_store_trending_topic_card, parent);
    return bind(parent);
  }

  @NonNull
  public static StoItemStoreTrendingTopicCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error can name it.
    int id;
    missingId: {
      id = R.id.product_image1;
      // findViewById searches the whole tree under rootView, so if parent already holds another
      // view with this id, that view may be found instead.
      ECSuperImageView productImage1 = rootView.findViewById(id);
      if (productImage1 == null) {
        break missingId;
      }

      id = R.id.product_image2;
      ECSuperImageView productImage2 = rootView.findViewById(id);
      if (productImage2 == null) {
        break missingId;
      }

      id = R.id.product_image3;
      ECSuperImageView productImage3 = rootView.findViewById(id);
      if (productImage3 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new StoItemStoreTrendingTopicCardBinding(rootView, productImage1, productImage2,
          productImage3, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
