/*
 * Binds the sto_item_topic_recommended_products layout, a CardView root holding one
 * ECItemsVerticalLayout. inflate creates the view and passes its root to bind, which finds
 * topic_recommended_product_layout and wraps it with the root, or throws naming that id.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ECItemsVerticalLayout;

public final class StoItemTopicRecommendedProductsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ECItemsVerticalLayout topicRecommendedProductLayout;

  private StoItemTopicRecommendedProductsBinding(@NonNull CardView rootView,
      @NonNull ECItemsVerticalLayout topicRecommendedProductLayout) {
    this.rootView = rootView;
    this.topicRecommendedProductLayout = topicRecommendedProductLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemTopicRecommendedProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemTopicRecommendedProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes layout params; the view joins parent only
    // through the addView below when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_item_topic_recommended_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemTopicRecommendedProductsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error can name it.
    int id;
    missingId: {
      id = R.id.topic_recommended_product_layout;
      ECItemsVerticalLayout topicRecommendedProductLayout = rootView.findViewById(id);
      if (topicRecommendedProductLayout == null) {
        break missingId;
      }

      // The root must be a CardView; any other root type throws ClassCastException here.
      return new StoItemTopicRecommendedProductsBinding((CardView) rootView,
          topicRecommendedProductLayout);
    }
    // A missing view gives a message ending in id/topic_recommended_product_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
