/*
 * Wraps one inflated posted-item row so callers reach its thirteen child views through typed
 * fields instead of repeated lookups. Either inflate overload builds the row from
 * auc_listitem_posted_item and hands it to bind, which finds every child by id, casts the root to
 * ConstraintLayout and then calls the private constructor. bind can also be called directly on a
 * view tree that already exists. A missing child stops construction with an exception naming the
 * first absent id, so any instance that exists holds all of its views.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

public final class AucListitemPostedItemBinding implements ViewBinding {
  /**
   * Root of the row and the value getRoot returns; the cast in bind means the layout's top element
   * must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ImageView ivPostedItemShowMore;

  @NonNull
  public final CapsuleButton postedItemEnrollFreeAdPromoTv;

  @NonNull
  public final UriImageView postedItemImg;

  @NonNull
  public final ImageView postedItemStatusCircle;

  @NonNull
  public final TextView postedItemStatusText;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView soldNum;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView stockNum;

  @NonNull
  public final Guideline topGuideline;

  /**
   * Private, so instances come only from bind, which passes a view it found for every parameter;
   * the public fields therefore never hold null.
   */
  private AucListitemPostedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomGuideline, @NonNull Guideline endGuideline,
      @NonNull ImageView ivPostedItemShowMore,
      @NonNull CapsuleButton postedItemEnrollFreeAdPromoTv,
      @NonNull UriImageView postedItemImg, @NonNull ImageView postedItemStatusCircle,
      @NonNull TextView postedItemStatusText, @NonNull TextView price,
      @NonNull TextView productName, @NonNull TextView soldNum,
      @NonNull Guideline startGuideline, @NonNull TextView stockNum,
      @NonNull Guideline topGuideline) {
    this.rootView = rootView;
    this.bottomGuideline = bottomGuideline;
    this.endGuideline = endGuideline;
    this.ivPostedItemShowMore = ivPostedItemShowMore;
    this.postedItemEnrollFreeAdPromoTv = postedItemEnrollFreeAdPromoTv;
    this.postedItemImg = postedItemImg;
    this.postedItemStatusCircle = postedItemStatusCircle;
    this.postedItemStatusText = postedItemStatusText;
    this.price = price;
    this.productName = productName;
    this.soldNum = soldNum;
    this.startGuideline = startGuideline;
    this.stockNum = stockNum;
    this.topGuideline = topGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemPostedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params against, so the root's
    // layout attributes are not turned into params until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemPostedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; passing parent only lets it build matching layout
    // params, and the addView below does any attaching. With attachToParent true, a null parent
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.auc_listitem_posted_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the row was attached, so a layout missing a required child fails
    // here in both cases.
    return bind(root);
  }

  @NonNull
  public static AucListitemPostedItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so when a break leaves this block, id still holds
    // the view that was not found; lookups stop at the first miss.
    missingId: {
      id = R.id.bottom_guideline;
      Guideline bottomGuideline = rootView.findViewById(id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      Guideline endGuideline = rootView.findViewById(id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.iv_posted_item_show_more;
      ImageView ivPostedItemShowMore = rootView.findViewById(id);
      if (ivPostedItemShowMore == null) {
        break missingId;
      }

      id = R.id.posted_item_enroll_free_ad_promo_tv;
      CapsuleButton postedItemEnrollFreeAdPromoTv = rootView.findViewById(id);
      if (postedItemEnrollFreeAdPromoTv == null) {
        break missingId;
      }

      id = R.id.posted_item_img;
      UriImageView postedItemImg = rootView.findViewById(id);
      if (postedItemImg == null) {
        break missingId;
      }

      id = R.id.posted_item_status_circle;
      ImageView postedItemStatusCircle = rootView.findViewById(id);
      if (postedItemStatusCircle == null) {
        break missingId;
      }

      id = R.id.posted_item_status_text;
      TextView postedItemStatusText = rootView.findViewById(id);
      if (postedItemStatusText == null) {
        break missingId;
      }

      // Example: if this lookup returns null, id stays R.id.price, the message ends with the
      // resource name ending in id/price, and product_name and the ids after it are never checked.
      id = R.id.price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = rootView.findViewById(id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.sold_num;
      TextView soldNum = rootView.findViewById(id);
      if (soldNum == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      Guideline startGuideline = rootView.findViewById(id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.stock_num;
      TextView stockNum = rootView.findViewById(id);
      if (stockNum == null) {
        break missingId;
      }

      id = R.id.top_guideline;
      Guideline topGuideline = rootView.findViewById(id);
      if (topGuideline == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout,
      // even when every child was found.
      return new AucListitemPostedItemBinding((ConstraintLayout) rootView, bottomGuideline,
          endGuideline, ivPostedItemShowMore, postedItemEnrollFreeAdPromoTv, postedItemImg,
          postedItemStatusCircle, postedItemStatusText, price, productName, soldNum, startGuideline,
          stockNum, topGuideline);
    }
    // getResourceName turns the integer id into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if the id has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
