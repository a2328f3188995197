/*
 * Binds the new-arrivals section, which holds one container per item arrangement (single, double,
 * triple, quadruple and quintuple) plus a CardView and a view-all TextView. bind finds each
 * container by ID and then hands it to that arrangement's own bind, so this object nests five
 * child bindings whose fields reach into the included layouts. All five are bound on every bind
 * call. The LinearLayout root is exposed both through getRoot and as newArrivalsContainer.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

/**
 * A view binding class for R.layout.auc_landing_page_new_arrivals_from_favorite_sellers.
 */
public final class AucLandingPageNewArrivalsFromFavoriteSellersBinding implements ViewBinding {
  /**
   * The inflated root; newArrivalsContainer stores the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  /**
   * The root itself, assigned in bind without an ID lookup.
   */
  @NonNull
  public final LinearLayout newArrivalsContainer;

  /**
   * Child binding that reaches the double arrangement's views; it is built from the view found
   * under new_arrivals_double_items_container.
   */
  @NonNull
  public final AucLandingPageNewArrivalItemFromFavoriteSellersDoubleBinding newArrivalsDoubleItemsContainer;

  @NonNull
  public final AucLandingPageNewArrivalItemFromFavoriteSellersQuadrupleBinding newArrivalsQuadrupleItemContainer;

  @NonNull
  public final AucLandingPageNewArrivalItemFromFavoriteSellersQuintupleBinding newArrivalsQuintupleItemContainer;

  @NonNull
  public final AucLandingPageNewArrivalItemFromFavoriteSellersSingleBinding newArrivalsSingleItemContainer;

  @NonNull
  public final AucLandingPageNewArrivalItemFromFavoriteSellersTripleBinding newArrivalsTripleItemContainer;

  @NonNull
  public final TextView tvViewAll;

  private AucLandingPageNewArrivalsFromFavoriteSellersBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardView, @NonNull LinearLayout newArrivalsContainer,
      @NonNull AucLandingPageNewArrivalItemFromFavoriteSellersDoubleBinding newArrivalsDoubleItemsContainer,
      @NonNull AucLandingPageNewArrivalItemFromFavoriteSellersQuadrupleBinding newArrivalsQuadrupleItemContainer,
      @NonNull AucLandingPageNewArrivalItemFromFavoriteSellersQuintupleBinding newArrivalsQuintupleItemContainer,
      @NonNull AucLandingPageNewArrivalItemFromFavoriteSellersSingleBinding newArrivalsSingleItemContainer,
      @NonNull AucLandingPageNewArrivalItemFromFavoriteSellersTripleBinding newArrivalsTripleItemContainer,
      @NonNull TextView tvViewAll) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.newArrivalsContainer = newArrivalsContainer;
    this.newArrivalsDoubleItemsContainer = newArrivalsDoubleItemsContainer;
    this.newArrivalsQuadrupleItemContainer = newArrivalsQuadrupleItemContainer;
    this.newArrivalsQuintupleItemContainer = newArrivalsQuintupleItemContainer;
    this.newArrivalsSingleItemContainer = newArrivalsSingleItemContainer;
    this.newArrivalsTripleItemContainer = newArrivalsTripleItemContainer;
    this.tvViewAll = tvViewAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPageNewArrivalsFromFavoriteSellersBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageNewArrivalsFromFavoriteSellersBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root afterwards only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.auc_landing_page_new_arrivals_from_favorite_sellers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPageNewArrivalsFromFavoriteSellersBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource ID for the error message.
    int id;
    // IDs are checked in the order card_view, then the double, quadruple, quintuple, single and
    // triple containers, then tv_view_all. The first null ends binding, and only that ID is named
    // in the error.
    missingId: {
      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException before any item
      // container is looked up.
      LinearLayout newArrivalsContainer = (LinearLayout) rootView;

      id = R.id.new_arrivals_double_items_container;
      View newArrivalsDoubleItemsContainer = rootView.findViewById(id);
      if (newArrivalsDoubleItemsContainer == null) {
        break missingId;
      }
      // Each container is bound right after it is found, so a failure here stops binding before
      // the quadruple container is searched.
      AucLandingPageNewArrivalItemFromFavoriteSellersDoubleBinding binding_newArrivalsDoubleItemsContainer = AucLandingPageNewArrivalItemFromFavoriteSellersDoubleBinding.bind(newArrivalsDoubleItemsContainer);

      id = R.id.new_arrivals_quadruple_item_container;
      View newArrivalsQuadrupleItemContainer = rootView.findViewById(id);
      if (newArrivalsQuadrupleItemContainer == null) {
        break missingId;
      }
      AucLandingPageNewArrivalItemFromFavoriteSellersQuadrupleBinding binding_newArrivalsQuadrupleItemContainer = AucLandingPageNewArrivalItemFromFavoriteSellersQuadrupleBinding.bind(newArrivalsQuadrupleItemContainer);

      id = R.id.new_arrivals_quintuple_item_container;
      View newArrivalsQuintupleItemContainer = rootView.findViewById(id);
      if (newArrivalsQuintupleItemContainer == null) {
        break missingId;
      }
      // The quintuple bind throws its own NullPointerException when the container lacks a required
      // child, for example top_right_image. The error then names that inner ID rather than
      // new_arrivals_quintuple_item_container, and the single and triple containers are never
      // reached.
      AucLandingPageNewArrivalItemFromFavoriteSellersQuintupleBinding binding_newArrivalsQuintupleItemContainer = AucLandingPageNewArrivalItemFromFavoriteSellersQuintupleBinding.bind(newArrivalsQuintupleItemContainer);

      id = R.id.new_arrivals_single_item_container;
      View newArrivalsSingleItemContainer = rootView.findViewById(id);
      if (newArrivalsSingleItemContainer == null) {
        break missingId;
      }
      // The single bind casts the found view to ConstraintLayout, so this container's root must be
      // one or ClassCastException follows.
      AucLandingPageNewArrivalItemFromFavoriteSellersSingleBinding binding_newArrivalsSingleItemContainer = AucLandingPageNewArrivalItemFromFavoriteSellersSingleBinding.bind(newArrivalsSingleItemContainer);

      id = R.id.new_arrivals_triple_item_container;
      View newArrivalsTripleItemContainer = rootView.findViewById(id);
      if (newArrivalsTripleItemContainer == null) {
        break missingId;
      }
      AucLandingPageNewArrivalItemFromFavoriteSellersTripleBinding binding_newArrivalsTripleItemContainer = AucLandingPageNewArrivalItemFromFavoriteSellersTripleBinding.bind(newArrivalsTripleItemContainer);

      // Looked up last, so its absence is reported only when every container bound successfully.
      id = R.id.tv_view_all;
      TextView tvViewAll = rootView.findViewById(id);
      if (tvViewAll == null) {
        break missingId;
      }

      return new AucLandingPageNewArrivalsFromFavoriteSellersBinding((LinearLayout) rootView,
          cardView, newArrivalsContainer, binding_newArrivalsDoubleItemsContainer,
          binding_newArrivalsQuadrupleItemContainer, binding_newArrivalsQuintupleItemContainer,
          binding_newArrivalsSingleItemContainer, binding_newArrivalsTripleItemContainer,
          tvViewAll);
    }
    // Reached only by break, with id holding the last ID assigned before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
