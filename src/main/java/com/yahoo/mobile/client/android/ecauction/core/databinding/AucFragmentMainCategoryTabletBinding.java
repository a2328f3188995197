/*
 * Holds typed references to the views of the tablet main-category layout so callers can reach them
 * without their own lookups. Either inflate overload builds the view tree and hands its root to
 * bind. Callers can also call bind directly on a tree they inflated themselves. bind resolves each
 * required child by id and passes them all to the private constructor. The root must be a
 * FrameLayout, and it also serves as mainCategory. If any required child is absent, binding stops
 * with an exception naming that id, so a returned instance never holds a null field.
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

/**
 * Every field is final and set once by the constructor, so an instance reflects the view tree as
 * it was at bind time; views that are later removed or replaced in the layout are not picked up.
 */
public final class AucFragmentMainCategoryTabletBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View actionbarPadding;

  @NonNull
  public final FrameLayout mainCategory;

  @NonNull
  public final ECQuadrangle quadrangle;

  @NonNull
  public final ObservableScrollView scrollview;

  /**
   * The three section fields are declared, passed and looked up in the order one, three, two; that
   * order only matters for which id gets reported when several are missing.
   */
  @NonNull
  public final LinearLayout sectionOne;

  @NonNull
  public final LinearLayout sectionThree;

  @NonNull
  public final LinearLayout sectionTwo;

  /**
   * This and the following fields hold 21 MainCategoryButton views, each found under its own id.
   * Fields, constructor parameters and bind lookups all use the same alphabetical order.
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
   * Only bind calls this, after every lookup has succeeded. Most parameters share a type, so
   * swapping two arguments would still compile but would wire the wrong view to a field; keep the
   * argument order in bind aligned with this parameter list.
   */
  private AucFragmentMainCategoryTabletBinding(@NonNull FrameLayout rootView,
      @NonNull View actionbarPadding, @NonNull FrameLayout mainCategory,
      @NonNull ECQuadrangle quadrangle, @NonNull ObservableScrollView scrollview,
      @NonNull LinearLayout sectionOne, @NonNull LinearLayout sectionThree,
      @NonNull LinearLayout sectionTwo,
      @NonNull MainCategoryButton subcategoryButtonForAccessories,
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

  /**
   * Narrows the ViewBinding return type from View to FrameLayout, so callers can use FrameLayout
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to resolve the root's layout attributes against, and
   * the result is left detached for the caller to add somewhere.
   */
  @NonNull
  public static AucFragmentMainCategoryTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentMainCategoryTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it, while attachment is
    // left to the check below; attachToParent true therefore needs a non-null parent, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.auc_fragment_main_category_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so if a required view is missing the exception is thrown
    // with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static AucFragmentMainCategoryTabletBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every failed lookup breaks out of this labeled block, and the block's only normal exit is
    // the return at its end; code after the block therefore runs only when a view is missing.
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that failed;
      // every break follows such an assignment, so id is always assigned when the error message is
      // built.
      id = R.id.actionbar_padding;
      View actionbarPadding = rootView.findViewById(id);
      if (actionbarPadding == null) {
        break missingId;
      }

      // The cast comes after actionbar_padding is found. If that view is present but the root is
      // not a FrameLayout, the cast throws a ClassCastException instead of the missing-view error.
      FrameLayout mainCategory = (FrameLayout) rootView;

      id = R.id.quadrangle;
      ECQuadrangle quadrangle = rootView.findViewById(id);
      if (quadrangle == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ObservableScrollView scrollview = rootView.findViewById(id);
      if (scrollview == null) {
        break missingId;
      }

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

      // The button lookups below run alphabetically; if several buttons are missing, only the
      // first in this order is reported, e.g. with both Baby and Toys absent the message names
      // subcategoryButtonForBaby.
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
      MainCategoryButton subcategoryButtonForToys = rootView.findViewById(id);
      if (subcategoryButtonForToys == null) {
        break missingId;
      }

      // rootView goes in twice, once as the root and once via mainCategory, matching the cast
      // above; all other arguments are the locals found in this block.
      return new AucFragmentMainCategoryTabletBinding((FrameLayout) rootView, actionbarPadding,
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
    // Turns the failing int id into its resource name. For example, if scrollview is missing, id
    // holds R.id.scrollview, and the message ends with a name of the form package:id/scrollview.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; a missing view always surfaces here as a
    // NullPointerException, in line with the @NonNull contract on the fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
