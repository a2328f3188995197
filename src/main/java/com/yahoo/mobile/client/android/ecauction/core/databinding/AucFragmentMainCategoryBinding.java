/*
 * Holds typed references to the views of the auc_fragment_main_category layout. These are a scroll
 * view, three section containers, twenty-one MainCategoryButton instances and a few other views.
 * The inflate overloads build the layout and pass its root to bind. bind finds each required view
 * by id in field order and throws a NullPointerException naming the first id with no match. The
 * root serves both as rootView and as mainCategory, so two fields point at one object. Once built,
 * the holder is immutable, and getRoot returns that FrameLayout.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.ECQuadrangle;
import com.yahoo.mobile.client.android.ecauction.ui.MainCategoryButton;
import com.yahoo.mobile.client.android.ecauction.ui.ObservableScrollView;

public final class AucFragmentMainCategoryBinding implements ViewBinding {
  /**
   * Same object as mainCategory; both are assigned from the one root view in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so its lookup accepts any view class carrying that id.
   */
  @NonNull
  public final View actionbarPadding;

  /**
   * Not looked up by id: bind fills it with the root itself, so no missing-view check guards it.
   */
  @NonNull
  public final FrameLayout mainCategory;

  @NonNull
  public final ECQuadrangle quadrangle;

  @NonNull
  public final ObservableScrollView scrollview;

  /**
   * The three section fields are declared in the order One, Three, Two, and the constructor takes
   * them in that order too. Passing sectionTwo and sectionThree swapped would compile and silently
   * bind the wrong containers.
   */
  @NonNull
  public final LinearLayout sectionOne;

  @NonNull
  public final LinearLayout sectionThree;

  @NonNull
  public final LinearLayout sectionTwo;

  /**
   * The twenty-one subcategory fields that follow are all required, all of type
   * MainCategoryButton, and each matches one id in the layout.
   */
  @NonNull
  public final MainCategoryButton subcategoryButtonForAccessories;

  @NonNull
  public final MainCategoryButton subcategoryButtonForAntiques;

  @NonNull
  public final MainCategoryButton subcategoryButtonForBaby;

  @NonNull
  public final MainCategoryButton subcategoryButtonForBooks;

  @NonNull
  public final MainCategoryButton subcategoryButtonForCameras;

  @NonNull
  public final MainCategoryButton subcategoryButtonForCars;

  @NonNull
  public final MainCategoryButton subcategoryButtonForCellphones;

  @NonNull
  public final MainCategoryButton subcategoryButtonForClothingMen;

  @NonNull
  public final MainCategoryButton subcategoryButtonForClothingWomen;

  @NonNull
  public final MainCategoryButton subcategoryButtonForComputersTablets;

  @NonNull
  public final MainCategoryButton subcategoryButtonForCosmetics;

  @NonNull
  public final MainCategoryButton subcategoryButtonForFood;

  @NonNull
  public final MainCategoryButton subcategoryButtonForGames;

  @NonNull
  public final MainCategoryButton subcategoryButtonForGardentoolsFurniture;

  @NonNull
  public final MainCategoryButton subcategoryButtonForHandicrafts;

  @NonNull
  public final MainCategoryButton subcategoryButtonForHomeEntertainment;

  @NonNull
  public final MainCategoryButton subcategoryButtonForPets;

  @NonNull
  public final MainCategoryButton subcategoryButtonForShoesBags;

  @NonNull
  public final MainCategoryButton subcategoryButtonForSportcardsStamps;

  @NonNull
  public final MainCategoryButton subcategoryButtonForSports;

  @NonNull
  public final MainCategoryButton subcategoryButtonForToys;

  /**
   * Takes 29 arguments in field order. Because 21 share the MainCategoryButton type and 3 share
   * LinearLayout, transposing two of the same type compiles but mixes up fields. Keep the order
   * aligned with the call in bind.
   */
  private AucFragmentMainCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull View actionbarPadding, @NonNull FrameLayout mainCategory,
      @NonNull ECQuadrangle quadrangle, @NonNull ObservableScrollView scrollview,
      @NonNull LinearLayout sectionOne, @NonNull LinearLayout sectionThree,
      @NonNull LinearLayout sectionTwo, @NonNull MainCategoryButton subcategoryButtonForAccessories,
      @NonNull MainCategoryButton subcategoryButtonForAntiques,
      @NonNull MainCategoryButton subcategoryButtonForBaby,
      @NonNull MainCategoryButton subcategoryButtonForBooks,
      @NonNull MainCategoryButton subcategoryButtonForCameras,
      @NonNull MainCategoryButton subcategoryButtonForCars,
      @NonNull MainCategoryButton subcategoryButtonForCellphones,
      @NonNull MainCategoryButton subcategoryButtonForClothingMen,
      @NonNull MainCategoryButton subcategoryButtonForClothingWomen,
      @NonNull MainCategoryButton subcategoryButtonForComputersTablets,
      @NonNull MainCategoryButton subcategoryButtonForCosmetics,
      @NonNull MainCategoryButton subcategoryButtonForFood,
      @NonNull MainCategoryButton subcategoryButtonForGames,
      @NonNull MainCategoryButton subcategoryButtonForGardentoolsFurniture,
      @NonNull MainCategoryButton subcategoryButtonForHandicrafts,
      @NonNull MainCategoryButton subcategoryButtonForHomeEntertainment,
      @NonNull MainCategoryButton subcategoryButtonForPets,
      @NonNull MainCategoryButton subcategoryButtonForShoesBags,
      @NonNull MainCategoryButton subcategoryButtonForSportcardsStamps,
      @NonNull MainCategoryButton subcategoryButtonForSports,
      @NonNull MainCategoryButton subcategoryButtonForToys) {
    // rootView and mainCategory receive the same instance from bind.
    this.rootView = rootView;
    this.actionbarPadding = actionbarPadding;
    this.mainCategory = mainCategory;
    this.quadrangle = quadrangle;
    this.scrollview = scrollview;
    this.sectionOne = sectionOne;
    this.sectionThree = sectionThree;
    this.sectionTwo = sectionTwo;
    this.subcategoryButtonForAccessories = subcategoryButtonForAccessories;
    this.subcategoryButtonForAntiques = subcategoryButtonForAntiques;
    this.subcategoryButtonForBaby = subcategoryButtonForBaby;
    this.subcategoryButtonForBooks = subcategoryButtonForBooks;
    this.subcategoryButtonForCameras = subcategoryButtonForCameras;
    this.subcategoryButtonForCars = subcategoryButtonForCars;
    this.subcategoryButtonForCellphones = subcategoryButtonForCellphones;
    this.subcategoryButtonForClothingMen = subcategoryButtonForClothingMen;
    this.subcategoryButtonForClothingWomen = subcategoryButtonForClothingWomen;
    this.subcategoryButtonForComputersTablets = subcategoryButtonForComputersTablets;
    this.subcategoryButtonForCosmetics = subcategoryButtonForCosmetics;
    this.subcategoryButtonForFood = subcategoryButtonForFood;
    this.subcategoryButtonForGames = subcategoryButtonForGames;
    this.subcategoryButtonForGardentoolsFurniture = subcategoryButtonForGardentoolsFurniture;
    this.subcategoryButtonForHandicrafts = subcategoryButtonForHandicrafts;
    this.subcategoryButtonForHomeEntertainment = subcategoryButtonForHomeEntertainment;
    this.subcategoryButtonForPets = subcategoryButtonForPets;
    this.subcategoryButtonForShoesBags = subcategoryButtonForShoesBags;
    this.subcategoryButtonForSportcardsStamps = subcategoryButtonForSportcardsStamps;
    this.subcategoryButtonForSports = subcategoryButtonForSports;
    this.subcategoryButtonForToys = subcategoryButtonForToys;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same instance held in mainCategory.
    return rootView;
  }

  @NonNull
  public static AucFragmentMainCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentMainCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root itself, which bind needs to cast to
    // FrameLayout. A true attachToParent needs a non-null parent for addView below.
    View root = inflater.inflate(R.layout.auc_fragment_main_category, parent, false);
    if (attachToParent) {
      // Attachment happens before bind, so if bind then throws, the root is already in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentMainCategoryBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in "id".
    int id;
    missingId: {
      // findViewById searches the root and its descendants; if two views share an id, whichever
      // the tree search reaches first is bound.
      id = R.id.actionbar_padding;
      View actionbarPadding = rootView.findViewById(id);
      if (actionbarPadding == null) {
        break missingId;
      }

      // Uses the root itself instead of a lookup. This cast runs after the actionbar_padding
      // check. A non-FrameLayout root that has that child therefore fails here with
      // ClassCastException, while one lacking it fails with the NullPointerException below.
      FrameLayout mainCategory = (FrameLayout) rootView;

      id = R.id.quadrangle;
      // The typed findViewById casts unchecked, so a view with this id but another class causes a
      // ClassCastException at this assignment, not the missing-view error.
      ECQuadrangle quadrangle = rootView.findViewById(id);
      if (quadrangle == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ObservableScrollView scrollview = rootView.findViewById(id);
      if (scrollview == null) {
        break missingId;
      }

      // The sections are checked in declaration order One, Three, Two. A layout missing both
      // section_two and section_three reports section_three.
      id = R.id.section_one;
      LinearLayout sectionOne = rootView.findViewById(id);
      if (sectionOne == null) {
        break missingId;
      }

      id = R.id.section_three;
      LinearLayout sectionThree = rootView.findViewById(id);
      if (sectionThree == null) {
        break missingId;
      }

      id = R.id.section_two;
      LinearLayout sectionTwo = rootView.findViewById(id);
      if (sectionTwo == null) {
        break missingId;
      }

      // The subcategory buttons are checked alphabetically by id. For example, a layout lacking
      // only the Food and Toys buttons reports subcategoryButtonForFood, because the block exits
      // at the first gap and never reaches Toys.
      id = R.id.subcategoryButtonForAccessories;
      MainCategoryButton subcategoryButtonForAccessories = rootView.findViewById(id);
      if (subcategoryButtonForAccessories == null) {
        break missingId;
      }

      id = R.id.subcategoryButtonForAntiques;
      MainCategoryButton subcategoryButtonForAntiques = rootView.findViewById(id);
      if (subcategoryButtonForAntiques == null) {
        break missingId;
      }

      id = R.id.subcategoryButtonForBaby;
      MainCategoryButton subcategoryButtonForBaby = rootView.findViewById(id);
      if (subcategoryButtonForBaby == null) {
        break missingId;
      }

      id = R.id.subcategoryButtonForBooks;
      MainCategoryButton subcategoryButtonForBooks = rootView.findViewById(id);
      if (subcategoryButtonForBooks == null) {
        break missingId;
      }

      id = R.id.subcategoryButtonForCameras;
      MainCategoryButton subcategoryButtonForCameras = rootView.findViewById(id);
      if (subcategoryButtonForCameras == null) {
        break missingId;
      }

      id = R.id.subcategoryButtonForCars;
      MainCategoryButton subcategoryButtonForCars = rootView.findViewById(id);
      if (subcategoryButtonForCars == null) {
        break missingId;
      }

      id = R.id.subcategoryButtonForCellphones;
      MainCategoryButton subcategoryButtonForCellphones = rootView.findViewById(id);
      if (subcategoryButtonForCellphones == null) {
        break missingId;
      }

      id = R.id.subcategoryButtonForClothingMen;
      MainCategoryButton subcategoryButtonForClothingMen = rootView.findViewById(id);
      if (subcategoryButtonForClothingMen == null) {
        break missingId;
      }

      id = R.id.subcategoryButtonForClothingWomen;
      MainCategoryButton subcategoryButtonForClothingWomen = rootView.findViewById(id);
      if (subcategoryButtonForClothingWomen == null) {
        break missingId;
      }

      id = R.id.subcategoryButtonForComputersTablets;
      MainCategoryButton subcategoryButtonForComputersTablets = rootView.findViewById(id);
      if (subcategoryButtonForComputersTablets == null) {
        break missingId;
      }

      id = R.id.subcategoryButtonForCosmetics;
      MainCategoryButton subcategoryButtonForCosmetics = rootView.findViewById(id);
      if (subcategoryButtonForCosmetics == null) {
        break missingId;
      }

      id = R.id.subcategoryButtonForFood;
      MainCategoryButton subcategoryButtonForFood = rootView.findViewById(id);
      if (subcategoryButtonForFood == null) {
        break missingId;
      }

      id = R.id.subcategoryButtonForGames;
      MainCategoryButton subcategoryButtonForGames = rootView.findViewById(id);
      if (subcategoryButtonForGames == null) {
        break missingId;
      }

      id = R.id.subcategoryButtonForGardentoolsFurniture;
      MainCategoryButton subcategoryButtonForGardentoolsFurniture = rootView.findViewById(id);
      if (subcategoryButtonForGardentoolsFurniture == null) {
        break missingId;
      }

      id = R.id.subcategoryButtonForHandicrafts;
      MainCategoryButton subcategoryButtonForHandicrafts = rootView.findViewById(id);
      if (subcategoryButtonForHandicrafts == null) {
        break missingId;
      }

      id = R.id.subcategoryButtonForHomeEntertainment;
      MainCategoryButton subcategoryButtonForHomeEntertainment = rootView.findViewById(id);
      if (subcategoryButtonForHomeEntertainment == null) {
        break missingId;
      }

      id = R.id.subcategoryButtonForPets;
      MainCategoryButton subcategoryButtonForPets = rootView.findViewById(id);
      if (subcategoryButtonForPets == null) {
        break missingId;
      }

      id = R.id.subcategoryButtonForShoesBags;
      MainCategoryButton subcategoryButtonForShoesBags = rootView.findViewById(id);
      if (subcategoryButtonForShoesBags == null) {
        break missingId;
      }

      id = R.id.subcategoryButtonForSportcardsStamps;
      MainCategoryButton subcategoryButtonForSportcardsStamps = rootView.findViewById(id);
      if (subcategoryButtonForSportcardsStamps == null) {
        break missingId;
      }

      id = R.id.subcategoryButtonForSports;
      MainCategoryButton subcategoryButtonForSports = rootView.findViewById(id);
      if (subcategoryButtonForSports == null) {
        break missingId;
      }

      id = R.id.subcategoryButtonForToys;
      // Last required lookup; passing it means all 27 id lookups succeeded.
      MainCategoryButton subcategoryButtonForToys = rootView.findViewById(id);
      if (subcategoryButtonForToys == null) {
        break missingId;
      }

      // The first and third arguments are the same root view; the cast cannot fail here because
      // the same cast already succeeded above.
      return new AucFragmentMainCategoryBinding((FrameLayout) rootView, actionbarPadding,
          mainCategory, quadrangle, scrollview, sectionOne, sectionThree, sectionTwo,
          subcategoryButtonForAccessories, subcategoryButtonForAntiques, subcategoryButtonForBaby,
          subcategoryButtonForBooks, subcategoryButtonForCameras, subcategoryButtonForCars,
          subcategoryButtonForCellphones, subcategoryButtonForClothingMen,
          subcategoryButtonForClothingWomen, subcategoryButtonForComputersTablets,
          subcategoryButtonForCosmetics, subcategoryButtonForFood, subcategoryButtonForGames,
          subcategoryButtonForGardentoolsFurniture, subcategoryButtonForHandicrafts,
          subcategoryButtonForHomeEntertainment, subcategoryButtonForPets,
          subcategoryButtonForShoesBags, subcategoryButtonForSportcardsStamps,
          subcategoryButtonForSports, subcategoryButtonForToys);
    }
    // The local String reuses the label's name, which Java allows since labels and variables live
    // in separate namespaces. It resolves the failed id to its package:type/entry form, e.g. one
    // ending in id/subcategoryButtonForPets.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
