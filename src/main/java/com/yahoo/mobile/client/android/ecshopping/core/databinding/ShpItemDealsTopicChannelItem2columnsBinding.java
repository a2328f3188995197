/*
 * Binds the views of the shp_item_deals_topic_channel_item_2columns layout. The inflate methods
 * build the layout and pass its root to bind. bind finds the description, image, promo and title
 * children by id and stores them, with the ConstraintLayout root, in final fields. Callers reach
 * the children through the public fields and the root through getRoot. A binding exists only after
 * every child lookup has succeeded.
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

public final class ShpItemDealsTopicChannelItem2columnsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final URLImageView image;

  @NonNull
  public final TextView promo;

  @NonNull
  public final TextView title;

  private ShpItemDealsTopicChannelItem2columnsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull URLImageView image, @NonNull TextView promo,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.promo = promo;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpItemDealsTopicChannelItem2columnsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpItemDealsTopicChannelItem2columnsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only supplies layout params for the root and does not
    // receive it. The add happens below only on request, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.shp_item_deals_topic_channel_item_2columns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpItemDealsTopicChannelItem2columnsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      URLImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.promo;
      TextView promo = rootView.findViewById(id);
      if (promo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new ShpItemDealsTopicChannelItem2columnsBinding((ConstraintLayout) rootView,
          description, image, promo, title);
    }
    // Converts the numeric id of the first missing child into its package:id/name form, so the
    // message names the absent view. If both description and promo are absent, only description is
    // reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
