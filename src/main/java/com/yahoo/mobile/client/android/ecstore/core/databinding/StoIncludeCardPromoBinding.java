/*
 * Binds the promo card layout, whose root is a CardView, to references for its arrow image, its
 * content text and its icon image. Both inflate overloads lead into bind, which resolves the three
 * children by id. It then either builds the binding or throws an exception naming the first child
 * it could not find.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoIncludeCardPromoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView cardPromoArrow;

  @NonNull
  public final TextView cardPromoContent;

  @NonNull
  public final ImageView cardPromoIcon;

  private StoIncludeCardPromoBinding(@NonNull CardView rootView,
      @NonNull ImageView cardPromoArrow, @NonNull TextView cardPromoContent,
      @NonNull ImageView cardPromoIcon) {
    this.rootView = rootView;
    this.cardPromoArrow = cardPromoArrow;
    this.cardPromoContent = cardPromoContent;
    this.cardPromoIcon = cardPromoIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoIncludeCardPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoIncludeCardPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the card itself rather than the
    // parent, so bind receives the layout root. A true attachToParent needs a non-null parent for
    // the addView call below.
    View root = inflater.inflate(R.layout.sto_include_card_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoIncludeCardPromoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // Order matters only for error reporting: if card_promo_arrow and card_promo_icon are both
      // absent, the message names card_promo_arrow.
      id = R.id.card_promo_arrow;
      ImageView cardPromoArrow = rootView.findViewById(id);
      if (cardPromoArrow == null) {
        break missingId;
      }

      id = R.id.card_promo_content;
      TextView cardPromoContent = rootView.findViewById(id);
      if (cardPromoContent == null) {
        break missingId;
      }

      id = R.id.card_promo_icon;
      ImageView cardPromoIcon = rootView.findViewById(id);
      if (cardPromoIcon == null) {
        break missingId;
      }

      // The cast requires the root view to be a CardView; any other root type throws a
      // ClassCastException here instead of the missing-view exception.
      return new StoIncludeCardPromoBinding((CardView) rootView, cardPromoArrow, cardPromoContent,
          cardPromoIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
