/*
 * Binds the views of the sto_fragment_image_search_category layout to typed, non-null fields, so
 * callers reach them without their own findViewById calls. Both inflate overloads end in bind.
 * bind looks up 44 child IDs in a fixed order, stops at the first one not found and throws a
 * NullPointerException naming it; otherwise it hands every view to the private constructor. The
 * root must be a FrameLayout, because bind casts it only after all lookups succeed. getRoot
 * returns that same root each time.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

/**
 * Every field is final and is set once by the private constructor, which only bind calls, and only
 * after each lookup has returned a non-null view.
 */
public final class StoFragmentImageSearchCategoryBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * boy_bottom, boy_top, girl_bottom, girl_top, life_daily_needs and life_food each have a
   * container, L1 and L2 texts and a picture, while boy_coat, boy_suit, girl_coat and girl_dress
   * have no L2. Adding a view means adding a field, a constructor parameter, an assignment and a
   * lookup in bind, all kept in the same order.
   */
  @NonNull
  public final RelativeLayout boyBottom;

  @NonNull
  public final TextView boyBottomL1;

  @NonNull
  public final TextView boyBottomL2;

  @NonNull
  public final ImageView boyBottomPic;

  @NonNull
  public final RelativeLayout boyCoat;

  @NonNull
  public final TextView boyCoatL1;

  @NonNull
  public final ImageView boyCoatPic;

  @NonNull
  public final RelativeLayout boySuit;

  @NonNull
  public final TextView boySuitL1;

  @NonNull
  public final ImageView boySuitPic;

  @NonNull
  public final RelativeLayout boyTop;

  @NonNull
  public final TextView boyTopL1;

  @NonNull
  public final TextView boyTopL2;

  @NonNull
  public final ImageView boyTopPic;

  @NonNull
  public final RelativeLayout girlBottom;

  @NonNull
  public final TextView girlBottomL1;

  @NonNull
  public final TextView girlBottomL2;

  @NonNull
  public final ImageView girlBottomPic;

  @NonNull
  public final RelativeLayout girlCoat;

  @NonNull
  public final TextView girlCoatL1;

  @NonNull
  public final ImageView girlCoatPic;

  @NonNull
  public final RelativeLayout girlDress;

  @NonNull
  public final TextView girlDressL1;

  @NonNull
  public final ImageView girlDressPic;

  @NonNull
  public final RelativeLayout girlTop;

  @NonNull
  public final TextView girlTopL1;

  @NonNull
  public final TextView girlTopL2;

  @NonNull
  public final ImageView girlTopPic;

  @NonNull
  public final RelativeLayout lifeDailyNeeds;

  @NonNull
  public final TextView lifeDailyNeedsL1;

  @NonNull
  public final TextView lifeDailyNeedsL2;

  @NonNull
  public final ImageView lifeDailyNeedsPic;

  @NonNull
  public final RelativeLayout lifeFood;

  @NonNull
  public final TextView lifeFoodL1;

  @NonNull
  public final TextView lifeFoodL2;

  @NonNull
  public final ImageView lifeFoodPic;

  @NonNull
  public final ImageView lifePic;

  @NonNull
  public final TableLayout lifeTable;

  @NonNull
  public final ImageView manPic;

  @NonNull
  public final TableLayout manTable;

  /**
   * Found through the framework ID android.R.id.progress rather than this module's R. The field
   * keeps referring to the stub even after the stub is inflated.
   */
  @NonNull
  public final ViewStub progress;

  @NonNull
  public final LinearLayout title;

  @NonNull
  public final ImageView womanPic;

  @NonNull
  public final TableLayout womanTable;

  /**
   * Arguments are matched by position to the list in bind. Swapping two parameters of the same
   * type, such as boyTopL1 and boyTopL2, still compiles but wires each field to the other view.
   */
  private StoFragmentImageSearchCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout boyBottom, @NonNull TextView boyBottomL1,
      @NonNull TextView boyBottomL2, @NonNull ImageView boyBottomPic,
      @NonNull RelativeLayout boyCoat, @NonNull TextView boyCoatL1, @NonNull ImageView boyCoatPic,
      @NonNull RelativeLayout boySuit, @NonNull TextView boySuitL1, @NonNull ImageView boySuitPic,
      @NonNull RelativeLayout boyTop, @NonNull TextView boyTopL1, @NonNull TextView boyTopL2,
      @NonNull ImageView boyTopPic, @NonNull RelativeLayout girlBottom,
      @NonNull TextView girlBottomL1, @NonNull TextView girlBottomL2,
      @NonNull ImageView girlBottomPic, @NonNull RelativeLayout girlCoat,
      @NonNull TextView girlCoatL1, @NonNull ImageView girlCoatPic,
      @NonNull RelativeLayout girlDress, @NonNull TextView girlDressL1,
      @NonNull ImageView girlDressPic, @NonNull RelativeLayout girlTop, @NonNull TextView girlTopL1,
      @NonNull TextView girlTopL2, @NonNull ImageView girlTopPic,
      @NonNull RelativeLayout lifeDailyNeeds, @NonNull TextView lifeDailyNeedsL1,
      @NonNull TextView lifeDailyNeedsL2, @NonNull ImageView lifeDailyNeedsPic,
      @NonNull RelativeLayout lifeFood, @NonNull TextView lifeFoodL1,
      @NonNull TextView lifeFoodL2, @NonNull ImageView lifeFoodPic, @NonNull ImageView lifePic,
      @NonNull TableLayout lifeTable, @NonNull ImageView manPic, @NonNull TableLayout manTable,
      @NonNull ViewStub progress, @NonNull LinearLayout title, @NonNull ImageView womanPic,
      @NonNull TableLayout womanTable) {
    this.rootView = rootView;
    this.boyBottom = boyBottom;
    this.boyBottomL1 = boyBottomL1;
    this.boyBottomL2 = boyBottomL2;
    this.boyBottomPic = boyBottomPic;
    this.boyCoat = boyCoat;
    this.boyCoatL1 = boyCoatL1;
    this.boyCoatPic = boyCoatPic;
    this.boySuit = boySuit;
    this.boySuitL1 = boySuitL1;
    this.boySuitPic = boySuitPic;
    this.boyTop = boyTop;
    this.boyTopL1 = boyTopL1;
    this.boyTopL2 = boyTopL2;
    this.boyTopPic = boyTopPic;
    this.girlBottom = girlBottom;
    this.girlBottomL1 = girlBottomL1;
    this.girlBottomL2 = girlBottomL2;
    this.girlBottomPic = girlBottomPic;
    this.girlCoat = girlCoat;
    this.girlCoatL1 = girlCoatL1;
    this.girlCoatPic = girlCoatPic;
    this.girlDress = girlDress;
    this.girlDressL1 = girlDressL1;
    this.girlDressPic = girlDressPic;
    this.girlTop = girlTop;
    this.girlTopL1 = girlTopL1;
    this.girlTopL2 = girlTopL2;
    this.girlTopPic = girlTopPic;
    this.lifeDailyNeeds = lifeDailyNeeds;
    this.lifeDailyNeedsL1 = lifeDailyNeedsL1;
    this.lifeDailyNeedsL2 = lifeDailyNeedsL2;
    this.lifeDailyNeedsPic = lifeDailyNeedsPic;
    this.lifeFood = lifeFood;
    this.lifeFoodL1 = lifeFoodL1;
    this.lifeFoodL2 = lifeFoodL2;
    this.lifeFoodPic = lifeFoodPic;
    this.lifePic = lifePic;
    this.lifeTable = lifeTable;
    this.manPic = manPic;
    this.manTable = manTable;
    this.progress = progress;
    this.title = title;
    this.womanPic = womanPic;
    this.womanTable = womanTable;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // This is the view bind received, already cast to FrameLayout.
    return rootView;
  }

  @NonNull
  public static StoFragmentImageSearchCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. The inflated root then has no parent to build layout params
    // from, and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentImageSearchCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when a parent is given. The inflater can still build layout
    // params from the parent, and inflate returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.sto_fragment_image_search_category, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here, so attaching
      // requires a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentImageSearchCategoryBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and its ID is reported.
    int id;
    // id always holds the ID of the lookup last tried, so it names the missing view once a break
    // leaves the block. For example, if both boy_coat and girl_top are absent, only boy_coat is
    // reported, because lookups run in this order and stop at the first miss.
    missingId: {
      id = R.id.boy_bottom;
      // findViewById searches rootView and its descendants. Assigning the result to a typed local
      // casts it, so a view with this ID but another class throws ClassCastException instead of
      // being reported as missing.
      RelativeLayout boyBottom = rootView.findViewById(id);
      if (boyBottom == null) {
        break missingId;
      }

      id = R.id.boy_bottom_L1;
      TextView boyBottomL1 = rootView.findViewById(id);
      if (boyBottomL1 == null) {
        break missingId;
      }

      id = R.id.boy_bottom_L2;
      TextView boyBottomL2 = rootView.findViewById(id);
      if (boyBottomL2 == null) {
        break missingId;
      }

      id = R.id.boy_bottom_pic;
      ImageView boyBottomPic = rootView.findViewById(id);
      if (boyBottomPic == null) {
        break missingId;
      }

      id = R.id.boy_coat;
      RelativeLayout boyCoat = rootView.findViewById(id);
      if (boyCoat == null) {
        break missingId;
      }

      id = R.id.boy_coat_L1;
      TextView boyCoatL1 = rootView.findViewById(id);
      if (boyCoatL1 == null) {
        break missingId;
      }

      id = R.id.boy_coat_pic;
      ImageView boyCoatPic = rootView.findViewById(id);
      if (boyCoatPic == null) {
        break missingId;
      }

      id = R.id.boy_suit;
      RelativeLayout boySuit = rootView.findViewById(id);
      if (boySuit == null) {
        break missingId;
      }

      id = R.id.boy_suit_L1;
      TextView boySuitL1 = rootView.findViewById(id);
      if (boySuitL1 == null) {
        break missingId;
      }

      id = R.id.boy_suit_pic;
      ImageView boySuitPic = rootView.findViewById(id);
      if (boySuitPic == null) {
        break missingId;
      }

      id = R.id.boy_top;
      RelativeLayout boyTop = rootView.findViewById(id);
      if (boyTop == null) {
        break missingId;
      }

      id = R.id.boy_top_L1;
      TextView boyTopL1 = rootView.findViewById(id);
      if (boyTopL1 == null) {
        break missingId;
      }

      id = R.id.boy_top_L2;
      TextView boyTopL2 = rootView.findViewById(id);
      if (boyTopL2 == null) {
        break missingId;
      }

      id = R.id.boy_top_pic;
      ImageView boyTopPic = rootView.findViewById(id);
      if (boyTopPic == null) {
        break missingId;
      }

      id = R.id.girl_bottom;
      RelativeLayout girlBottom = rootView.findViewById(id);
      if (girlBottom == null) {
        break missingId;
      }

      id = R.id.girl_bottom_L1;
      TextView girlBottomL1 = rootView.findViewById(id);
      if (girlBottomL1 == null) {
        break missingId;
      }

      id = R.id.girl_bottom_L2;
      TextView girlBottomL2 = rootView.findViewById(id);
      if (girlBottomL2 == null) {
        break missingId;
      }

      id = R.id.girl_bottom_pic;
      ImageView girlBottomPic = rootView.findViewById(id);
      if (girlBottomPic == null) {
        break missingId;
      }

      id = R.id.girl_coat;
      RelativeLayout girlCoat = rootView.findViewById(id);
      if (girlCoat == null) {
        break missingId;
      }

      id = R.id.girl_coat_L1;
      TextView girlCoatL1 = rootView.findViewById(id);
      if (girlCoatL1 == null) {
        break missingId;
      }

      id = R.id.girl_coat_pic;
      ImageView girlCoatPic = rootView.findViewById(id);
      if (girlCoatPic == null) {
        break missingId;
      }

      id = R.id.girl_dress;
      RelativeLayout girlDress = rootView.findViewById(id);
      if (girlDress == null) {
        break missingId;
      }

      id = R.id.girl_dress_L1;
      TextView girlDressL1 = rootView.findViewById(id);
      if (girlDressL1 == null) {
        break missingId;
      }

      id = R.id.girl_dress_pic;
      ImageView girlDressPic = rootView.findViewById(id);
      if (girlDressPic == null) {
        break missingId;
      }

      id = R.id.girl_top;
      RelativeLayout girlTop = rootView.findViewById(id);
      if (girlTop == null) {
        break missingId;
      }

      id = R.id.girl_top_L1;
      TextView girlTopL1 = rootView.findViewById(id);
      if (girlTopL1 == null) {
        break missingId;
      }

      id = R.id.girl_top_L2;
      TextView girlTopL2 = rootView.findViewById(id);
      if (girlTopL2 == null) {
        break missingId;
      }

      id = R.id.girl_top_pic;
      ImageView girlTopPic = rootView.findViewById(id);
      if (girlTopPic == null) {
        break missingId;
      }

      id = R.id.life_daily_needs;
      RelativeLayout lifeDailyNeeds = rootView.findViewById(id);
      if (lifeDailyNeeds == null) {
        break missingId;
      }

      id = R.id.life_daily_needs_L1;
      TextView lifeDailyNeedsL1 = rootView.findViewById(id);
      if (lifeDailyNeedsL1 == null) {
        break missingId;
      }

      id = R.id.life_daily_needs_L2;
      TextView lifeDailyNeedsL2 = rootView.findViewById(id);
      if (lifeDailyNeedsL2 == null) {
        break missingId;
      }

      id = R.id.life_daily_needs_pic;
      ImageView lifeDailyNeedsPic = rootView.findViewById(id);
      if (lifeDailyNeedsPic == null) {
        break missingId;
      }

      id = R.id.life_food;
      RelativeLayout lifeFood = rootView.findViewById(id);
      if (lifeFood == null) {
        break missingId;
      }

      id = R.id.life_food_L1;
      TextView lifeFoodL1 = rootView.findViewById(id);
      if (lifeFoodL1 == null) {
        break missingId;
      }

      id = R.id.life_food_L2;
      TextView lifeFoodL2 = rootView.findViewById(id);
      if (lifeFoodL2 == null) {
        break missingId;
      }

      id = R.id.life_food_pic;
      ImageView lifeFoodPic = rootView.findViewById(id);
      if (lifeFoodPic == null) {
        break missingId;
      }

      id = R.id.life_pic;
      ImageView lifePic = rootView.findViewById(id);
      if (lifePic == null) {
        break missingId;
      }

      id = R.id.life_table;
      TableLayout lifeTable = rootView.findViewById(id);
      if (lifeTable == null) {
        break missingId;
      }

      id = R.id.man_pic;
      ImageView manPic = rootView.findViewById(id);
      if (manPic == null) {
        break missingId;
      }

      id = R.id.man_table;
      TableLayout manTable = rootView.findViewById(id);
      if (manTable == null) {
        break missingId;
      }

      // A ViewStub removes itself from its parent when inflated. Binding a tree whose stub was
      // already inflated therefore fails at this lookup.
      id = android.R.id.progress;
      ViewStub progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      LinearLayout title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.woman_pic;
      ImageView womanPic = rootView.findViewById(id);
      if (womanPic == null) {
        break missingId;
      }

      id = R.id.woman_table;
      TableLayout womanTable = rootView.findViewById(id);
      if (womanTable == null) {
        break missingId;
      }

      // Reached only when all 44 lookups succeeded. A root that is not a FrameLayout throws
      // ClassCastException here, after every child was found.
      return new StoFragmentImageSearchCategoryBinding((FrameLayout) rootView, boyBottom, boyBottomL1,
          boyBottomL2, boyBottomPic, boyCoat, boyCoatL1, boyCoatPic, boySuit, boySuitL1, boySuitPic,
          boyTop, boyTopL1, boyTopL2, boyTopPic, girlBottom, girlBottomL1, girlBottomL2,
          girlBottomPic, girlCoat, girlCoatL1, girlCoatPic, girlDress, girlDressL1, girlDressPic,
          girlTop, girlTopL1, girlTopL2, girlTopPic, lifeDailyNeeds, lifeDailyNeedsL1,
          lifeDailyNeedsL2, lifeDailyNeedsPic, lifeFood, lifeFoodL1, lifeFoodL2, lifeFoodPic,
          lifePic, lifeTable, manPic, manTable, progress, title, womanPic, womanTable);
    }
    // getResourceName turns the int ID into its package:type/entry name, so the message shows
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
