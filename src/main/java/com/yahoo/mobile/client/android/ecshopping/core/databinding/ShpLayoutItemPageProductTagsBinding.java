/*
 * Binds the product tags item-page layout, whose LinearLayout root contains a title text view and
 * a Flexbox layout for the tags. inflate builds the view tree from the layout resource. bind then
 * resolves the tags layout and the title, in that order, and throws with the resource name of
 * whichever is missing first. The root is exposed twice, through getRoot and through the container
 * field.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpLayoutItemPageProductTagsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout productitemProductTags;

  @NonNull
  public final LinearLayout productitemProductTagsContainer;

  @NonNull
  public final TextView productitemProductTagsTitle;

  private ShpLayoutItemPageProductTagsBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout productitemProductTags,
      @NonNull LinearLayout productitemProductTagsContainer,
      @NonNull TextView productitemProductTagsTitle) {
    this.rootView = rootView;
    this.productitemProductTags = productitemProductTags;
    this.productitemProductTagsContainer = productitemProductTagsContainer;
    this.productitemProductTagsTitle = productitemProductTagsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutItemPageProductTagsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutItemPageProductTagsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so here the parent only supplies layout parameters; a
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.shp_layout_item_page_product_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutItemPageProductTagsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The tags layout is checked before the title, so when both are absent the message names the
    // tags view.
    missingId: {
      id = R.id.productitem_product_tags;
      FlexboxLayout productitemProductTags = rootView.findViewById(id);
      if (productitemProductTags == null) {
        break missingId;
      }

      // The container is the root cast to LinearLayout, not a separate lookup; a root of another
      // type throws ClassCastException here.
      LinearLayout productitemProductTagsContainer = (LinearLayout) rootView;

      id = R.id.productitem_product_tags_title;
      TextView productitemProductTagsTitle = rootView.findViewById(id);
      if (productitemProductTagsTitle == null) {
        break missingId;
      }

      return new ShpLayoutItemPageProductTagsBinding((LinearLayout) rootView,
          productitemProductTags, productitemProductTagsContainer, productitemProductTagsTitle);
    }
    // Reached only through a break, so id is the one that findViewById could not resolve under
    // rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
