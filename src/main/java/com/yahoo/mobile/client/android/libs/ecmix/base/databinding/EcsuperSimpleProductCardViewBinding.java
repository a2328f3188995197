/*
 * Binds the ecsuper_simple_product_card_view layout, a CardView holding two guidelines, three text
 * views and an ECSuperImageView, so callers get typed references instead of repeated lookups.
 * inflate creates the card unattached, optionally adds it to a parent, then hands it to bind. bind
 * resolves each child id in a fixed order and builds the binding only when all six are found. The
 * first missing id is reported by resource name in a NullPointerException.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.ecmix.base.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class EcsuperSimpleProductCardViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline contentGuideBegin;

  @NonNull
  public final Guideline contentGuideEnd;

  @NonNull
  public final TextView pagerItemProductOriginalPrice;

  @NonNull
  public final TextView pagerItemProductPrice;

  @NonNull
  public final TextView pagerItemProductTitle;

  @NonNull
  public final ECSuperImageView pagerItemRecommendImg;

  private EcsuperSimpleProductCardViewBinding(@NonNull CardView rootView,
      @NonNull Guideline contentGuideBegin, @NonNull Guideline contentGuideEnd,
      @NonNull TextView pagerItemProductOriginalPrice, @NonNull TextView pagerItemProductPrice,
      @NonNull TextView pagerItemProductTitle, @NonNull ECSuperImageView pagerItemRecommendImg) {
    this.rootView = rootView;
    this.contentGuideBegin = contentGuideBegin;
    this.contentGuideEnd = contentGuideEnd;
    this.pagerItemProductOriginalPrice = pagerItemProductOriginalPrice;
    this.pagerItemProductPrice = pagerItemProductPrice;
    this.pagerItemProductTitle = pagerItemProductTitle;
    this.pagerItemRecommendImg = pagerItemRecommendImg;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperSimpleProductCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcsuperSimpleProductCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the CardView itself; bind casts it at the end
    // and would fail on a parent container.
    View root = inflater.inflate(R.layout.ecsuper_simple_product_card_view, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which requires parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcsuperSimpleProductCardViewBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the failure path after the labeled block can name whichever
    // view was missing.
    int id;
    // Each failed lookup breaks out of this block; the success path returns inside it, so falling
    // past the block only happens when a view is missing.
    missingId: {
      id = R.id.content_guide_begin;
      // findViewById checks the root and then its descendants and returns the first match, or null
      // when no view carries the id.
      Guideline contentGuideBegin = rootView.findViewById(id);
      if (contentGuideBegin == null) {
        break missingId;
      }

      id = R.id.content_guide_end;
      Guideline contentGuideEnd = rootView.findViewById(id);
      if (contentGuideEnd == null) {
        break missingId;
      }

      id = R.id.pager_item_product_original_price;
      TextView pagerItemProductOriginalPrice = rootView.findViewById(id);
      if (pagerItemProductOriginalPrice == null) {
        break missingId;
      }

      id = R.id.pager_item_product_price;
      TextView pagerItemProductPrice = rootView.findViewById(id);
      // For example, if only the price view is absent, the two guidelines and the original price
      // resolve, the break leaves id set to R.id.pager_item_product_price, and the exception names
      // that resource.
      if (pagerItemProductPrice == null) {
        break missingId;
      }

      id = R.id.pager_item_product_title;
      TextView pagerItemProductTitle = rootView.findViewById(id);
      if (pagerItemProductTitle == null) {
        break missingId;
      }

      id = R.id.pager_item_recommend_img;
      ECSuperImageView pagerItemRecommendImg = rootView.findViewById(id);
      if (pagerItemRecommendImg == null) {
        break missingId;
      }

      // The CardView cast comes only after every child has been found, so a root of the wrong type
      // surfaces as ClassCastException only once the id checks pass.
      return new EcsuperSimpleProductCardViewBinding((CardView) rootView, contentGuideBegin,
          contentGuideEnd, pagerItemProductOriginalPrice, pagerItemProductPrice,
          pagerItemProductTitle, pagerItemRecommendImg);
    }
    // getResourceName turns the numeric id into its package-qualified name for the message; it
    // throws Resources.NotFoundException if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
