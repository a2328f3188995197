/*
 * Gives typed, non-null access to the 27 views of the cluster attribute layout so callers need no
 * lookups of their own. inflate adds the layout's views into a given parent and then hands that
 * parent to bind. bind searches the root for each required id in a fixed order and builds the
 * binding only when every one is found. Otherwise the first absent id is reported by its resource
 * name in a NullPointerException, so any binding that exists holds every view.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.LinearFlowLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.RangeSeekBarInt;

import java.util.Objects;

/**
 * Every field is final and set once by the private constructor, which only bind calls, so
 * instances come only from bind or from inflate through bind.
 */
public final class ShpViewClusterAttributeBinding implements ViewBinding {
  /**
   * The view that the lookups were made under; for a binding made by inflate this is the caller's
   * parent, not a view created by the inflation.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView categorySectionTitle;

  @NonNull
  public final GridView gridviewAttribute;

  @NonNull
  public final ToggleButton ibFastdelivery;

  @NonNull
  public final RelativeLayout layoutAttributeMain;

  @NonNull
  public final LinearLayout layoutCategory;

  @NonNull
  public final LinearFlowLayout layoutCategoryItems;

  @NonNull
  public final ScrollView layoutFilter;

  @NonNull
  public final LinearLayout layoutGrid;

  @NonNull
  public final ScrollView layoutMipFilter;

  @NonNull
  public final FrameLayout layoutTransition;

  @NonNull
  public final TextView noAttributeResult;

  /**
   * Ten RadioButton fields follow, each found by its own R.id; bind checks them in the same order
   * as they are declared here.
   */
  @NonNull
  public final RadioButton rbAccuHotSale;

  @NonNull
  public final RadioButton rbLatest;

  @NonNull
  public final RadioButton rbMipPriceHighest;

  @NonNull
  public final RadioButton rbMipPriceLowest;

  @NonNull
  public final RadioButton rbMipSortByDate;

  @NonNull
  public final RadioButton rbMipSortByPv;

  @NonNull
  public final RadioButton rbPriceHighest;

  @NonNull
  public final RadioButton rbPriceLowest;

  @NonNull
  public final RadioButton rbRecentHotSale;

  @NonNull
  public final RadioButton rbRelativeness;

  /**
   * This is the androidx GridLayout, not android.widget.GridLayout; the view with this id must be
   * that class or the assignment from findViewById throws a ClassCastException.
   */
  @NonNull
  public final GridLayout rgMipSortTyp;

  @NonNull
  public final GridLayout rgSortType;

  /**
   * As with every other field, bind only checks that a view with this id exists and has this type,
   * nothing about its state.
   */
  @NonNull
  public final RangeSeekBarInt seekbar;

  @NonNull
  public final ToggleButton tbCvspick;

  @NonNull
  public final TextView tvCategoryLv1;

  @NonNull
  public final TextView tvFilterCurrentCategory;

  /**
   * Stores the references without checking them; it relies on bind having rejected every null
   * before the call.
   */
  private ShpViewClusterAttributeBinding(@NonNull View rootView,
      @NonNull TextView categorySectionTitle, @NonNull GridView gridviewAttribute,
      @NonNull ToggleButton ibFastdelivery, @NonNull RelativeLayout layoutAttributeMain,
      @NonNull LinearLayout layoutCategory, @NonNull LinearFlowLayout layoutCategoryItems,
      @NonNull ScrollView layoutFilter, @NonNull LinearLayout layoutGrid,
      @NonNull ScrollView layoutMipFilter, @NonNull FrameLayout layoutTransition,
      @NonNull TextView noAttributeResult, @NonNull RadioButton rbAccuHotSale,
      @NonNull RadioButton rbLatest, @NonNull RadioButton rbMipPriceHighest,
      @NonNull RadioButton rbMipPriceLowest, @NonNull RadioButton rbMipSortByDate,
      @NonNull RadioButton rbMipSortByPv, @NonNull RadioButton rbPriceHighest,
      @NonNull RadioButton rbPriceLowest, @NonNull RadioButton rbRecentHotSale,
      @NonNull RadioButton rbRelativeness, @NonNull GridLayout rgMipSortTyp,
      @NonNull GridLayout rgSortType, @NonNull RangeSeekBarInt seekbar,
      @NonNull ToggleButton tbCvspick, @NonNull TextView tvCategoryLv1,
      @NonNull TextView tvFilterCurrentCategory) {
    this.rootView = rootView;
    this.categorySectionTitle = categorySectionTitle;
    this.gridviewAttribute = gridviewAttribute;
    this.ibFastdelivery = ibFastdelivery;
    this.layoutAttributeMain = layoutAttributeMain;
    this.layoutCategory = layoutCategory;
    this.layoutCategoryItems = layoutCategoryItems;
    this.layoutFilter = layoutFilter;
    this.layoutGrid = layoutGrid;
    this.layoutMipFilter = layoutMipFilter;
    this.layoutTransition = layoutTransition;
    this.noAttributeResult = noAttributeResult;
    this.rbAccuHotSale = rbAccuHotSale;
    this.rbLatest = rbLatest;
    this.rbMipPriceHighest = rbMipPriceHighest;
    this.rbMipPriceLowest = rbMipPriceLowest;
    this.rbMipSortByDate = rbMipSortByDate;
    this.rbMipSortByPv = rbMipSortByPv;
    this.rbPriceHighest = rbPriceHighest;
    this.rbPriceLowest = rbPriceLowest;
    this.rbRecentHotSale = rbRecentHotSale;
    this.rbRelativeness = rbRelativeness;
    this.rgMipSortTyp = rgMipSortTyp;
    this.rgSortType = rgSortType;
    this.seekbar = seekbar;
    this.tbCvspick = tbCvspick;
    this.tvCategoryLv1 = tvCategoryLv1;
    this.tvFilterCurrentCategory = tvFilterCurrentCategory;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the exact view passed to bind, so after inflate this is the parent container rather
    // than a root made by this layout.
    return rootView;
  }

  /**
   * The parent is required because the inflated views are attached to it directly and the parent
   * then serves as the binding root; no overload returns detached views.
   */
  @NonNull
  public static ShpViewClusterAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checks parent before inflating so a null parent fails here with the message "parent" instead
    // of later during the lookups.
    Objects.requireNonNull(parent, "parent");
    // Because parent is non-null, the two-argument inflate attaches the new views to it; the
    // return value is ignored since the lookups start from parent.
    inflater.inflate(R.layout.shp_view_cluster_attribute, parent);
    // The search runs under parent, so if parent already holds views with the same ids from an
    // earlier inflation, findViewById may return one of those instead of the new view.
    return bind(parent);
  }

  /**
   * Works on any view, freshly inflated or already shown; findViewById checks rootView itself and
   * all its descendants, so the ids may sit at any depth below it.
   */
  @NonNull
  public static ShpViewClusterAttributeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // A failed lookup jumps past the constructor call to the error code below, with id still
    // holding the id being searched; for example, if gridview_attribute is absent, id equals
    // R.id.gridview_attribute there and the later ids are never searched.
    missingId: {
      id = R.id.category_section_title;
      // Lookups run in field order, so a layout missing several views reports only the first
      // missing one in this order.
      TextView categorySectionTitle = rootView.findViewById(id);
      if (categorySectionTitle == null) {
        break missingId;
      }

      id = R.id.gridview_attribute;
      GridView gridviewAttribute = rootView.findViewById(id);
      if (gridviewAttribute == null) {
        break missingId;
      }

      id = R.id.ib_fastdelivery;
      ToggleButton ibFastdelivery = rootView.findViewById(id);
      if (ibFastdelivery == null) {
        break missingId;
      }

      id = R.id.layout_attribute_main;
      RelativeLayout layoutAttributeMain = rootView.findViewById(id);
      if (layoutAttributeMain == null) {
        break missingId;
      }

      id = R.id.layout_category;
      LinearLayout layoutCategory = rootView.findViewById(id);
      if (layoutCategory == null) {
        break missingId;
      }

      id = R.id.layout_category_items;
      LinearFlowLayout layoutCategoryItems = rootView.findViewById(id);
      if (layoutCategoryItems == null) {
        break missingId;
      }

      id = R.id.layout_filter;
      ScrollView layoutFilter = rootView.findViewById(id);
      if (layoutFilter == null) {
        break missingId;
      }

      id = R.id.layout_grid;
      LinearLayout layoutGrid = rootView.findViewById(id);
      if (layoutGrid == null) {
        break missingId;
      }

      id = R.id.layout_mip_filter;
      ScrollView layoutMipFilter = rootView.findViewById(id);
      if (layoutMipFilter == null) {
        break missingId;
      }

      id = R.id.layout_transition;
      FrameLayout layoutTransition = rootView.findViewById(id);
      if (layoutTransition == null) {
        break missingId;
      }

      id = R.id.no_attribute_result;
      TextView noAttributeResult = rootView.findViewById(id);
      if (noAttributeResult == null) {
        break missingId;
      }

      id = R.id.rb_accuHotSale;
      RadioButton rbAccuHotSale = rootView.findViewById(id);
      if (rbAccuHotSale == null) {
        break missingId;
      }

      id = R.id.rb_latest;
      RadioButton rbLatest = rootView.findViewById(id);
      if (rbLatest == null) {
        break missingId;
      }

      id = R.id.rb_mip_priceHighest;
      RadioButton rbMipPriceHighest = rootView.findViewById(id);
      if (rbMipPriceHighest == null) {
        break missingId;
      }

      id = R.id.rb_mip_priceLowest;
      RadioButton rbMipPriceLowest = rootView.findViewById(id);
      if (rbMipPriceLowest == null) {
        break missingId;
      }

      id = R.id.rb_mip_sort_by_date;
      RadioButton rbMipSortByDate = rootView.findViewById(id);
      if (rbMipSortByDate == null) {
        break missingId;
      }

      id = R.id.rb_mip_sort_by_pv;
      RadioButton rbMipSortByPv = rootView.findViewById(id);
      if (rbMipSortByPv == null) {
        break missingId;
      }

      id = R.id.rb_priceHighest;
      RadioButton rbPriceHighest = rootView.findViewById(id);
      if (rbPriceHighest == null) {
        break missingId;
      }

      id = R.id.rb_priceLowest;
      RadioButton rbPriceLowest = rootView.findViewById(id);
      if (rbPriceLowest == null) {
        break missingId;
      }

      id = R.id.rb_recentHotSale;
      RadioButton rbRecentHotSale = rootView.findViewById(id);
      if (rbRecentHotSale == null) {
        break missingId;
      }

      id = R.id.rb_relativeness;
      RadioButton rbRelativeness = rootView.findViewById(id);
      if (rbRelativeness == null) {
        break missingId;
      }

      id = R.id.rg_mip_sortTyp;
      GridLayout rgMipSortTyp = rootView.findViewById(id);
      if (rgMipSortTyp == null) {
        break missingId;
      }

      id = R.id.rgSortType;
      GridLayout rgSortType = rootView.findViewById(id);
      if (rgSortType == null) {
        break missingId;
      }

      id = R.id.seekbar;
      RangeSeekBarInt seekbar = rootView.findViewById(id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.tb_cvspick;
      ToggleButton tbCvspick = rootView.findViewById(id);
      if (tbCvspick == null) {
        break missingId;
      }

      id = R.id.tv_category_lv1;
      TextView tvCategoryLv1 = rootView.findViewById(id);
      if (tvCategoryLv1 == null) {
        break missingId;
      }

      id = R.id.tv_filter_current_category;
      TextView tvFilterCurrentCategory = rootView.findViewById(id);
      if (tvFilterCurrentCategory == null) {
        break missingId;
      }

      // Reached only when all 27 lookups returned non-null, so every field of the new binding is
      // set.
      return new ShpViewClusterAttributeBinding(rootView, categorySectionTitle, gridviewAttribute,
          ibFastdelivery, layoutAttributeMain, layoutCategory, layoutCategoryItems, layoutFilter,
          layoutGrid, layoutMipFilter, layoutTransition, noAttributeResult, rbAccuHotSale, rbLatest,
          rbMipPriceHighest, rbMipPriceLowest, rbMipSortByDate, rbMipSortByPv, rbPriceHighest,
          rbPriceLowest, rbRecentHotSale, rbRelativeness, rgMipSortTyp, rgSortType, seekbar,
          tbCvspick, tvCategoryLv1, tvFilterCurrentCategory);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException carrying the resolved name, so code that handles a
    // missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
