/*
 * Binds the views of the auc_fragment_rating_main layout to typed final fields. These include an
 * app bar, a header with percentage and positive and negative rating texts, tabs and a ViewPager2.
 * The root is a VerticalSwipeRefreshLayout and serves as both getRoot and the ratingSwipe field,
 * so the two always refer to the same object. Both inflate overloads inflate the layout and pass
 * the root to bind. bind looks up each child by id in a fixed order, returns a filled binding only
 * when all are found, and otherwise throws naming the first missing id.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.CirclePercentageView;
import com.yahoo.mobile.client.android.ecauction.ui.VerticalSwipeRefreshLayout;

public final class AucFragmentRatingMainBinding implements ViewBinding {
  @NonNull
  private final VerticalSwipeRefreshLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout header;

  /**
   * Typed as plain View, so any widget carrying the mask_view id passes the lookup without a type
   * check.
   */
  @NonNull
  public final View maskView;

  @NonNull
  public final TextView negativeDesc;

  @NonNull
  public final LinearLayout negativeGroup;

  @NonNull
  public final TextView negativeRating;

  @NonNull
  public final CirclePercentageView percentageCircleView;

  @NonNull
  public final TextView percentageDesc;

  @NonNull
  public final TextView percentageLabel;

  @NonNull
  public final TextView positiveDesc;

  @NonNull
  public final LinearLayout positiveGroup;

  @NonNull
  public final TextView positiveRating;

  /**
   * Both ratingHeaderBackground and ratingHeaderBackgroundDefault are required, so the layout must
   * contain each of them even if only one is shown at a time.
   */
  @NonNull
  public final UriImageView ratingHeaderBackground;

  @NonNull
  public final ImageView ratingHeaderBackgroundDefault;

  @NonNull
  public final TextView ratingPercentage;

  /**
   * Not looked up by id: bind assigns the root itself, so this field and getRoot return the same
   * instance.
   */
  @NonNull
  public final VerticalSwipeRefreshLayout ratingSwipe;

  @NonNull
  public final ImageView showerIcon;

  @NonNull
  public final TabLayout slidingTabRating;

  @NonNull
  public final ImageView sunIcon;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, after every lookup succeeded, so no argument can be null.
   */
  private AucFragmentRatingMainBinding(@NonNull VerticalSwipeRefreshLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout header, @NonNull View maskView,
      @NonNull TextView negativeDesc, @NonNull LinearLayout negativeGroup,
      @NonNull TextView negativeRating,
      @NonNull CirclePercentageView percentageCircleView,
      @NonNull TextView percentageDesc, @NonNull TextView percentageLabel,
      @NonNull TextView positiveDesc, @NonNull LinearLayout positiveGroup,
      @NonNull TextView positiveRating,
      @NonNull UriImageView ratingHeaderBackground,
      @NonNull ImageView ratingHeaderBackgroundDefault, @NonNull TextView ratingPercentage,
      @NonNull VerticalSwipeRefreshLayout ratingSwipe,
      @NonNull ImageView showerIcon, @NonNull TabLayout slidingTabRating,
      @NonNull ImageView sunIcon, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.header = header;
    this.maskView = maskView;
    this.negativeDesc = negativeDesc;
    this.negativeGroup = negativeGroup;
    this.negativeRating = negativeRating;
    this.percentageCircleView = percentageCircleView;
    this.percentageDesc = percentageDesc;
    this.percentageLabel = percentageLabel;
    this.positiveDesc = positiveDesc;
    this.positiveGroup = positiveGroup;
    this.positiveRating = positiveRating;
    this.ratingHeaderBackground = ratingHeaderBackground;
    this.ratingHeaderBackgroundDefault = ratingHeaderBackgroundDefault;
    this.ratingPercentage = ratingPercentage;
    this.ratingSwipe = ratingSwipe;
    this.showerIcon = showerIcon;
    this.slidingTabRating = slidingTabRating;
    this.sunIcon = sunIcon;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public VerticalSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentRatingMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root has no parent layout params and is not attached;
    // the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentRatingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the call returns the inflated root, not the parent; addView
    // below then attaches it when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_fragment_rating_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentRatingMainBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Ids are checked from app_bar_layout to view_pager in this order, so the earliest missing one
    // in the sequence is the one reported.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.mask_view;
      View maskView = rootView.findViewById(id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.negative_desc;
      TextView negativeDesc = rootView.findViewById(id);
      if (negativeDesc == null) {
        break missingId;
      }

      id = R.id.negative_group;
      LinearLayout negativeGroup = rootView.findViewById(id);
      if (negativeGroup == null) {
        break missingId;
      }

      id = R.id.negative_rating;
      TextView negativeRating = rootView.findViewById(id);
      if (negativeRating == null) {
        break missingId;
      }

      id = R.id.percentage_circle_view;
      // findViewById casts its result to the declared type, so a view with this id but of another
      // class throws ClassCastException rather than taking the missing-view path.
      CirclePercentageView percentageCircleView = rootView.findViewById(id);
      if (percentageCircleView == null) {
        break missingId;
      }

      id = R.id.percentage_desc;
      TextView percentageDesc = rootView.findViewById(id);
      if (percentageDesc == null) {
        break missingId;
      }

      id = R.id.percentage_label;
      TextView percentageLabel = rootView.findViewById(id);
      if (percentageLabel == null) {
        break missingId;
      }

      id = R.id.positive_desc;
      TextView positiveDesc = rootView.findViewById(id);
      if (positiveDesc == null) {
        break missingId;
      }

      id = R.id.positive_group;
      LinearLayout positiveGroup = rootView.findViewById(id);
      if (positiveGroup == null) {
        break missingId;
      }

      id = R.id.positive_rating;
      TextView positiveRating = rootView.findViewById(id);
      if (positiveRating == null) {
        break missingId;
      }

      id = R.id.rating_header_background;
      UriImageView ratingHeaderBackground = rootView.findViewById(id);
      if (ratingHeaderBackground == null) {
        break missingId;
      }

      id = R.id.rating_header_background_default;
      ImageView ratingHeaderBackgroundDefault = rootView.findViewById(id);
      if (ratingHeaderBackgroundDefault == null) {
        break missingId;
      }

      id = R.id.rating_percentage;
      TextView ratingPercentage = rootView.findViewById(id);
      if (ratingPercentage == null) {
        break missingId;
      }

      // No lookup and no change to id here. If the root is not a VerticalSwipeRefreshLayout, this
      // cast throws ClassCastException before shower_icon, sliding_tab_rating, sun_icon and
      // view_pager are checked. So a layout that both has the wrong root and lacks shower_icon
      // fails with a cast error, not the missing-view message.
      VerticalSwipeRefreshLayout ratingSwipe = (VerticalSwipeRefreshLayout) rootView;

      id = R.id.shower_icon;
      ImageView showerIcon = rootView.findViewById(id);
      if (showerIcon == null) {
        break missingId;
      }

      id = R.id.sliding_tab_rating;
      TabLayout slidingTabRating = rootView.findViewById(id);
      if (slidingTabRating == null) {
        break missingId;
      }

      id = R.id.sun_icon;
      ImageView sunIcon = rootView.findViewById(id);
      if (sunIcon == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The same root, already cast above, is passed both as rootView and as ratingSwipe.
      return new AucFragmentRatingMainBinding((VerticalSwipeRefreshLayout) rootView, appBarLayout,
          header, maskView, negativeDesc, negativeGroup, negativeRating, percentageCircleView,
          percentageDesc, percentageLabel, positiveDesc, positiveGroup, positiveRating,
          ratingHeaderBackground, ratingHeaderBackgroundDefault, ratingPercentage, ratingSwipe,
          showerIcon, slidingTabRating, sunIcon, viewPager);
    }
    // For example, with only view_pager missing, id holds R.id.view_pager when the block is left,
    // and getResourceName expands it into the full name placed after the message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
