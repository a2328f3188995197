/*
 * Wraps the sto_item_ratable_product layout and holds its FrameLayout root plus five required
 * child views as final fields. Both inflate overloads end in bind, so every instance passes the
 * same lookups and the same failure path. Lookups run in a fixed order, and the first absent view
 * stops the scan with a NullPointerException naming that view's resource.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoReviewStarsView;

public final class StoItemRatableProductBinding implements ViewBinding {
  /**
   * bind casts the view it is given to FrameLayout, so a layout whose root is any other type fails
   * with ClassCastException rather than the missing-view error.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView overTime;

  @NonNull
  public final CardView ratableCardContainer;

  @NonNull
  public final TextView ratableItemContinueEditTextview;

  @NonNull
  public final FrameLayout ratableItemFunctionButtonsContainer;

  @NonNull
  public final StoReviewStarsView ratingStars;

  private StoItemRatableProductBinding(@NonNull FrameLayout rootView, @NonNull TextView overTime,
      @NonNull CardView ratableCardContainer, @NonNull TextView ratableItemContinueEditTextview,
      @NonNull FrameLayout ratableItemFunctionButtonsContainer,
      @NonNull StoReviewStarsView ratingStars) {
    this.rootView = rootView;
    this.overTime = overTime;
    this.ratableCardContainer = ratableCardContainer;
    this.ratableItemContinueEditTextview = ratableItemContinueEditTextview;
    this.ratableItemFunctionButtonsContainer = ratableItemFunctionButtonsContainer;
    this.ratingStars = ratingStars;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemRatableProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated view stays detached, and the layout's root layout attributes
    // are not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemRatableProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asked to attach, and addView
    // below does the attaching instead; so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.sto_item_ratable_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemRatableProductBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break out of this block, it still holds the
    // first ID not found; if over_time is found but ratable_card_container is not, the message
    // names ratable_card_container.
    missingId: {
      id = R.id.over_time;
      TextView overTime = rootView.findViewById(id);
      if (overTime == null) {
        break missingId;
      }

      id = R.id.ratable_card_container;
      CardView ratableCardContainer = rootView.findViewById(id);
      if (ratableCardContainer == null) {
        break missingId;
      }

      id = R.id.ratable_item_continue_edit_textview;
      TextView ratableItemContinueEditTextview = rootView.findViewById(id);
      if (ratableItemContinueEditTextview == null) {
        break missingId;
      }

      id = R.id.ratable_item_function_buttons_container;
      FrameLayout ratableItemFunctionButtonsContainer = rootView.findViewById(id);
      if (ratableItemFunctionButtonsContainer == null) {
        break missingId;
      }

      id = R.id.rating_stars;
      StoReviewStarsView ratingStars = rootView.findViewById(id);
      if (ratingStars == null) {
        break missingId;
      }

      return new StoItemRatableProductBinding((FrameLayout) rootView, overTime, ratableCardContainer,
          ratableItemContinueEditTextview, ratableItemFunctionButtonsContainer, ratingStars);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
