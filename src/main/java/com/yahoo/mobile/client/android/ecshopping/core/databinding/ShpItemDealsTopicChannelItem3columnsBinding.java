/*
 * Binds the views of the shp_item_deals_topic_channel_item_3columns layout. It holds the same four
 * children as the two-column binding: description, image, promo and title, under a
 * ConstraintLayout root. inflate creates the view tree and hands it to bind. bind resolves each
 * child by id in a fixed order and builds the binding only when all four exist. The public final
 * fields give callers direct access to the children.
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

public final class ShpItemDealsTopicChannelItem3columnsBinding implements ViewBinding {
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

  private ShpItemDealsTopicChannelItem3columnsBinding(@NonNull ConstraintLayout rootView,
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
  public static ShpItemDealsTopicChannelItem3columnsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is inflated without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpItemDealsTopicChannelItem3columnsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params because attachToRoot is false. Adding
    // happens separately below, and it dereferences parent, so a null parent is only allowed when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.shp_item_deals_topic_channel_item_3columns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpItemDealsTopicChannelItem3columnsBinding bind(@NonNull View rootView) {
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

      // Requires the root to be a ConstraintLayout; another root type throws ClassCastException
      // instead of the missing-view error.
      return new ShpItemDealsTopicChannelItem3columnsBinding((ConstraintLayout) rootView,
          description, image, promo, title);
    }
    // id still holds the value set just before the failed lookup. For example, when promo is
    // absent but description and image were found, the message carries promo's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
