/*
 * Holds typed references to the views of the shopping-guide layout so callers do not have to look
 * them up again. inflate builds the tree from R.layout.shp_fragment_ecproductitem_shopping_guide
 * and hands its root to bind. bind finds each required view by ID and, if one is missing, fails at
 * once with the resource name of the first missing view. The root is a CoordinatorLayout that is
 * exposed twice, through getRoot and mainFlagshipContent, and every field is fixed at
 * construction.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpFragmentEcproductitemShoppingGuideBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final LinearLayout layoutNotesContainer;

  @NonNull
  public final CoordinatorLayout mainFlagshipContent;

  @NonNull
  public final ScrollView storeInfoContentScrollview;

  @NonNull
  public final TextView textMustKnow;

  @NonNull
  public final TextView textShoppingExplanation;

  @NonNull
  public final MaterialToolbar toolbar;

  private ShpFragmentEcproductitemShoppingGuideBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull LinearLayout layoutContainer,
      @NonNull LinearLayout layoutNotesContainer, @NonNull CoordinatorLayout mainFlagshipContent,
      @NonNull ScrollView storeInfoContentScrollview, @NonNull TextView textMustKnow,
      @NonNull TextView textShoppingExplanation, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.layoutContainer = layoutContainer;
    this.layoutNotesContainer = layoutNotesContainer;
    this.mainFlagshipContent = mainFlagshipContent;
    this.storeInfoContentScrollview = storeInfoContentScrollview;
    this.textMustKnow = textMustKnow;
    this.textShoppingExplanation = textShoppingExplanation;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the root that was handed to bind, which is the view to place in the hierarchy.
    return rootView;
  }

  @NonNull
  public static ShpFragmentEcproductitemShoppingGuideBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentEcproductitemShoppingGuideBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the real parent with attachToRoot false lets the inflater build layout params for
    // that parent while still returning the layout's own root. Attaching here would return the
    // parent instead, which bind could not use.
    View root = inflater.inflate(R.layout.shp_fragment_ecproductitem_shopping_guide, parent, false);
    // A true attachToParent needs a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentEcproductitemShoppingGuideBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up, so that after a break the error can name the view
    // that was missing.
    int id;
    // Each failed lookup breaks out of this block to the throw below. Views are checked in a fixed
    // order, so if several are missing only the first is reported.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.layout_container;
      LinearLayout layoutContainer = rootView.findViewById(id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.layout_notes_container;
      LinearLayout layoutNotesContainer = rootView.findViewById(id);
      if (layoutNotesContainer == null) {
        break missingId;
      }

      // There is no lookup here because the layout's root is this view. The cast fails with
      // ClassCastException if the root is not a CoordinatorLayout.
      CoordinatorLayout mainFlagshipContent = (CoordinatorLayout) rootView;

      id = R.id.store_info_content_scrollview;
      ScrollView storeInfoContentScrollview = rootView.findViewById(id);
      if (storeInfoContentScrollview == null) {
        break missingId;
      }

      id = R.id.text_must_know;
      TextView textMustKnow = rootView.findViewById(id);
      if (textMustKnow == null) {
        break missingId;
      }

      id = R.id.text_shopping_explanation;
      TextView textShoppingExplanation = rootView.findViewById(id);
      if (textShoppingExplanation == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ShpFragmentEcproductitemShoppingGuideBinding((CoordinatorLayout) rootView, appbar,
          layoutContainer, layoutNotesContainer, mainFlagshipContent, storeInfoContentScrollview,
          textMustKnow, textShoppingExplanation, toolbar);
    }
    // Turns the integer ID into its full resource name for the message, for example
    // package:id/toolbar when the toolbar lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
