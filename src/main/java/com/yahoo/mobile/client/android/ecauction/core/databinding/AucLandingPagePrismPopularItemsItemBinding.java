/*
 * Binds a ConstraintLayout row with a cover image, a ranking tag, a title and two price texts.
 * bind looks up the five child IDs in a fixed order and stops at the first that is absent, so a
 * returned binding has every field non-null. Callers get the holder from inflate, or call bind on
 * a view inflated elsewhere.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.mango.Tag;

public final class AucLandingPagePrismPopularItemsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UriImageView ivCover;

  @NonNull
  public final TextView tvCurrentPrice;

  @NonNull
  public final AppCompatTextView tvMarketPrice;

  @NonNull
  public final Tag tvRanking;

  @NonNull
  public final TextView tvTitle;

  private AucLandingPagePrismPopularItemsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull UriImageView ivCover, @NonNull TextView tvCurrentPrice,
      @NonNull AppCompatTextView tvMarketPrice, @NonNull Tag tvRanking, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvCurrentPrice = tvCurrentPrice;
    this.tvMarketPrice = tvMarketPrice;
    this.tvRanking = tvRanking;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPagePrismPopularItemsItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the root from a container, and the
    // caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPagePrismPopularItemsItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_landing_page_prism_popular_items_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPagePrismPopularItemsItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path. id is reassigned
    // before each lookup, so it holds the ID being searched when the break happens. Example: if
    // tv_current_price is missing, iv_cover succeeds, id becomes R.id.tv_current_price, the null
    // check breaks, and the message names that resource.
    missingId: {
      id = R.id.iv_cover;
      UriImageView ivCover = (UriImageView) rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_current_price;
      TextView tvCurrentPrice = (TextView) rootView.findViewById(id);
      if (tvCurrentPrice == null) {
        break missingId;
      }

      id = R.id.tv_market_price;
      // The cast targets AppCompatTextView rather than TextView, so the view under this ID must be
      // that class or a subclass, or ClassCastException is thrown before any null check.
      AppCompatTextView tvMarketPrice = (AppCompatTextView) rootView.findViewById(id);
      if (tvMarketPrice == null) {
        break missingId;
      }

      id = R.id.tv_ranking;
      Tag tvRanking = (Tag) rootView.findViewById(id);
      if (tvRanking == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AucLandingPagePrismPopularItemsItemBinding((ConstraintLayout) rootView, ivCover,
          tvCurrentPrice, tvMarketPrice, tvRanking, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
