/*
 * Binds the shp_item_promotion_gwp_header layout, a ConstraintLayout holding ten required views.
 * They are six TextViews, a MaterialCardView, a GiftWithPurchaseThumbnailLayout and three
 * Barriers. inflate creates the tree, optionally attaches it to a parent, then passes the root to
 * bind. bind resolves each view by id in a fixed order and stops at the first one absent, throwing
 * a NullPointerException that names it. The constructor stores every reference in a public final
 * field, so callers use the views directly and cannot swap them.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.view.GiftWithPurchaseThumbnailLayout;

public final class ShpItemPromotionGwpHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gwpInfoDescription;

  @NonNull
  public final TextView gwpInfoRule;

  @NonNull
  public final TextView gwpInfoSeeFullDescription;

  /**
   * Typed as a MaterialCardView; if the layout declares another view type under
   * gwp_info_thumbnail_given_away, the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MaterialCardView gwpInfoThumbnailGivenAway;

  /**
   * A GiftWithPurchaseThumbnailLayout from the itempage view package. bind needs the layout's view
   * under this id to be of that class.
   */
  @NonNull
  public final GiftWithPurchaseThumbnailLayout gwpInfoThumbnailLayout;

  @NonNull
  public final TextView gwpInfoTime;

  @NonNull
  public final TextView gwpInfoTitle;

  /**
   * Barriers are ConstraintLayout helpers that track the edge of the views they reference. They
   * are stored so callers can reach them, and they are required like the other views.
   */
  @NonNull
  public final Barrier ruleBarrierEnd;

  @NonNull
  public final Barrier thumbnailBarrierBottom;

  @NonNull
  public final Barrier timeBarrierBottom;

  /**
   * Parameter order matches the order of the lookups in bind and of the fields. A change to one
   * list needs the same change to the constructor call in bind.
   */
  private ShpItemPromotionGwpHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView gwpInfoDescription, @NonNull TextView gwpInfoRule,
      @NonNull TextView gwpInfoSeeFullDescription,
      @NonNull MaterialCardView gwpInfoThumbnailGivenAway,
      @NonNull GiftWithPurchaseThumbnailLayout gwpInfoThumbnailLayout, @NonNull TextView gwpInfoTime,
      @NonNull TextView gwpInfoTitle, @NonNull Barrier ruleBarrierEnd,
      @NonNull Barrier thumbnailBarrierBottom, @NonNull Barrier timeBarrierBottom) {
    this.rootView = rootView;
    this.gwpInfoDescription = gwpInfoDescription;
    this.gwpInfoRule = gwpInfoRule;
    this.gwpInfoSeeFullDescription = gwpInfoSeeFullDescription;
    this.gwpInfoThumbnailGivenAway = gwpInfoThumbnailGivenAway;
    this.gwpInfoThumbnailLayout = gwpInfoThumbnailLayout;
    this.gwpInfoTime = gwpInfoTime;
    this.gwpInfoTitle = gwpInfoTitle;
    this.ruleBarrierEnd = ruleBarrierEnd;
    this.thumbnailBarrierBottom = thumbnailBarrierBottom;
    this.timeBarrierBottom = timeBarrierBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpItemPromotionGwpHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpItemPromotionGwpHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent provides only layout params for the root. A null parent
    // is allowed only when attachToParent is false, since it is dereferenced just below.
    View root = inflater.inflate(R.layout.shp_item_promotion_gwp_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpItemPromotionGwpHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // Order of checks: the text views first, then the card and thumbnail layout, time and title,
    // and finally the three barriers. The first absent id in this order is the one reported.
    missingId: {
      id = R.id.gwp_info_description;
      TextView gwpInfoDescription = rootView.findViewById(id);
      if (gwpInfoDescription == null) {
        break missingId;
      }

      id = R.id.gwp_info_rule;
      TextView gwpInfoRule = rootView.findViewById(id);
      if (gwpInfoRule == null) {
        break missingId;
      }

      id = R.id.gwp_info_see_full_description;
      TextView gwpInfoSeeFullDescription = rootView.findViewById(id);
      if (gwpInfoSeeFullDescription == null) {
        break missingId;
      }

      // The lookup returns whatever view carries this id; the generic return type is inferred as
      // MaterialCardView from the assignment.
      id = R.id.gwp_info_thumbnail_given_away;
      MaterialCardView gwpInfoThumbnailGivenAway = rootView.findViewById(id);
      if (gwpInfoThumbnailGivenAway == null) {
        break missingId;
      }

      id = R.id.gwp_info_thumbnail_layout;
      GiftWithPurchaseThumbnailLayout gwpInfoThumbnailLayout = rootView.findViewById(id);
      if (gwpInfoThumbnailLayout == null) {
        break missingId;
      }

      id = R.id.gwp_info_time;
      TextView gwpInfoTime = rootView.findViewById(id);
      if (gwpInfoTime == null) {
        break missingId;
      }

      id = R.id.gwp_info_title;
      TextView gwpInfoTitle = rootView.findViewById(id);
      if (gwpInfoTitle == null) {
        break missingId;
      }

      // The barriers are checked last, so a layout missing both a text view and a barrier reports
      // the text view.
      id = R.id.rule_barrier_end;
      Barrier ruleBarrierEnd = rootView.findViewById(id);
      if (ruleBarrierEnd == null) {
        break missingId;
      }

      id = R.id.thumbnail_barrier_bottom;
      Barrier thumbnailBarrierBottom = rootView.findViewById(id);
      if (thumbnailBarrierBottom == null) {
        break missingId;
      }

      id = R.id.time_barrier_bottom;
      Barrier timeBarrierBottom = rootView.findViewById(id);
      if (timeBarrierBottom == null) {
        break missingId;
      }

      // Runs only when all ten lookups returned non-null. The root cast requires the layout root
      // to be a ConstraintLayout.
      return new ShpItemPromotionGwpHeaderBinding((ConstraintLayout) rootView, gwpInfoDescription,
          gwpInfoRule, gwpInfoSeeFullDescription, gwpInfoThumbnailGivenAway, gwpInfoThumbnailLayout,
          gwpInfoTime, gwpInfoTitle, ruleBarrierEnd, thumbnailBarrierBottom, timeBarrierBottom);
    }
    // Converts id, left at the value of the failed lookup, into package:id/name form. For example,
    // if only time_barrier_bottom is absent, nine lookups pass and the message ends in
    // id/time_barrier_bottom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
