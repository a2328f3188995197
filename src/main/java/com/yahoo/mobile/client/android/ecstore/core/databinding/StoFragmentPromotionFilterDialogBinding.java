/*
 * Binds the sto_fragment_promotion_filter_dialog layout, rooted in a ConstraintLayout, to seven
 * MaterialRadioButton sort options, a MaterialButton and a Toolbar. inflate creates the root and
 * passes it to bind, which checks the nine ids in declaration order and returns an instance only
 * when all are present. The class holds references only: it sets no listeners and no checked
 * state.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoFragmentPromotionFilterDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of seven sort options. Nothing in this class links them, so any one-choice-at-a-time
   * behavior comes from outside this class.
   */
  @NonNull
  public final MaterialRadioButton sortLatest;

  @NonNull
  public final MaterialRadioButton sortPopularity;

  @NonNull
  public final MaterialRadioButton sortPriceHighToLow;

  @NonNull
  public final MaterialRadioButton sortPriceLowToHigh;

  @NonNull
  public final MaterialRadioButton sortRatingCountHighToLow;

  @NonNull
  public final MaterialRadioButton sortRatingHighToLow;

  @NonNull
  public final MaterialRadioButton sortRelevant;

  @NonNull
  public final MaterialButton submit;

  @NonNull
  public final Toolbar toolbar;

  private StoFragmentPromotionFilterDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialRadioButton sortLatest, @NonNull MaterialRadioButton sortPopularity,
      @NonNull MaterialRadioButton sortPriceHighToLow,
      @NonNull MaterialRadioButton sortPriceLowToHigh,
      @NonNull MaterialRadioButton sortRatingCountHighToLow,
      @NonNull MaterialRadioButton sortRatingHighToLow,
      @NonNull MaterialRadioButton sortRelevant, @NonNull MaterialButton submit,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.sortLatest = sortLatest;
    this.sortPopularity = sortPopularity;
    this.sortPriceHighToLow = sortPriceHighToLow;
    this.sortPriceLowToHigh = sortPriceLowToHigh;
    this.sortRatingCountHighToLow = sortRatingCountHighToLow;
    this.sortRatingHighToLow = sortRatingHighToLow;
    this.sortRelevant = sortRelevant;
    this.submit = submit;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentPromotionFilterDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout params are not applied by inflation, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentPromotionFilterDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params because attachToRoot is false. addView below does the
    // attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_fragment_promotion_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentPromotionFilterDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each check writes id first, so the throw reports the first missing view. For example, if
    // sort_latest and sort_popularity exist but sort_price_high_to_low does not, bind stops there
    // and reports that name even if later ids are missing too.
    missingId: {
      id = R.id.sort_latest;
      MaterialRadioButton sortLatest = rootView.findViewById(id);
      if (sortLatest == null) {
        break missingId;
      }

      id = R.id.sort_popularity;
      MaterialRadioButton sortPopularity = rootView.findViewById(id);
      if (sortPopularity == null) {
        break missingId;
      }

      id = R.id.sort_price_high_to_low;
      MaterialRadioButton sortPriceHighToLow = rootView.findViewById(id);
      if (sortPriceHighToLow == null) {
        break missingId;
      }

      id = R.id.sort_price_low_to_high;
      MaterialRadioButton sortPriceLowToHigh = rootView.findViewById(id);
      if (sortPriceLowToHigh == null) {
        break missingId;
      }

      id = R.id.sort_rating_count_high_to_low;
      MaterialRadioButton sortRatingCountHighToLow = rootView.findViewById(id);
      if (sortRatingCountHighToLow == null) {
        break missingId;
      }

      id = R.id.sort_rating_high_to_low;
      MaterialRadioButton sortRatingHighToLow = rootView.findViewById(id);
      if (sortRatingHighToLow == null) {
        break missingId;
      }

      id = R.id.sort_relevant;
      MaterialRadioButton sortRelevant = rootView.findViewById(id);
      if (sortRelevant == null) {
        break missingId;
      }

      id = R.id.submit;
      // The generic findViewById casts on assignment, so a view at R.id.submit of another class
      // fails with ClassCastException before reaching the null check.
      MaterialButton submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout. The argument order must match the constructor's
      // parameters; seven of them share one type, so swapping two would compile without error.
      return new StoFragmentPromotionFilterDialogBinding((ConstraintLayout) rootView, sortLatest,
          sortPopularity, sortPriceHighToLow, sortPriceLowToHigh, sortRatingCountHighToLow,
          sortRatingHighToLow, sortRelevant, submit, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
