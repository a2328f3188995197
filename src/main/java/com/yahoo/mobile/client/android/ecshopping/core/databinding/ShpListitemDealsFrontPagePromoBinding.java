/*
 * Binds the list-item layout shp_listitem_deals_front_page_promo to typed references. inflate
 * loads the layout, bind walks the view tree and looks up each required child by id, and the
 * private constructor stores them in final fields alongside the ConstraintLayout root. The lookups
 * run in a fixed order inside one labeled block. The first id that finds nothing breaks out and is
 * reported by name in a NullPointerException, so a binding only exists when all thirty-one
 * children are present. Callers reach the views through the public fields and the root through
 * getRoot.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemDealsFrontPagePromoBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it receives to ConstraintLayout, so this is
   * the same object that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The ImageView fields from a1 through d33 are each filled in bind from the id of the same name,
   * for example a1 from R.id.a1; none of them is null once the constructor has run.
   */
  @NonNull
  public final ImageView a1;

  @NonNull
  public final ImageView a2;

  @NonNull
  public final ImageView a3;

  @NonNull
  public final ImageView a4;

  @NonNull
  public final ImageView a5;

  @NonNull
  public final ImageView a6;

  @NonNull
  public final ImageView a7;

  @NonNull
  public final ImageView a8;

  @NonNull
  public final ImageView b;

  @NonNull
  public final ImageView c1;

  @NonNull
  public final ImageView c2;

  @NonNull
  public final ImageView c3;

  @NonNull
  public final ImageView c4;

  @NonNull
  public final ImageView d11;

  @NonNull
  public final ImageView d12;

  @NonNull
  public final ImageView d13;

  @NonNull
  public final ImageView d14;

  @NonNull
  public final ImageView d21;

  @NonNull
  public final ImageView d22;

  @NonNull
  public final ImageView d23;

  @NonNull
  public final ImageView d24;

  @NonNull
  public final ImageView d31;

  @NonNull
  public final ImageView d32;

  @NonNull
  public final ImageView d33;

  /**
   * Flow is a ConstraintLayout helper that positions the views whose ids it references; here it is
   * looked up by R.id.flow like any other child.
   */
  @NonNull
  public final Flow flow;

  /**
   * The six Layer helpers come from the ids layer_a, layer_b, layer_c, layer_d1, layer_d2 and
   * layer_d3, so the snake-case resource ids map to camel-case field names.
   */
  @NonNull
  public final Layer layerA;

  @NonNull
  public final Layer layerB;

  @NonNull
  public final Layer layerC;

  @NonNull
  public final Layer layerD1;

  @NonNull
  public final Layer layerD2;

  @NonNull
  public final Layer layerD3;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its null check by the time it arrives here.
   */
  private ShpListitemDealsFrontPagePromoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView a1, @NonNull ImageView a2, @NonNull ImageView a3, @NonNull ImageView a4,
      @NonNull ImageView a5, @NonNull ImageView a6, @NonNull ImageView a7, @NonNull ImageView a8,
      @NonNull ImageView b, @NonNull ImageView c1, @NonNull ImageView c2, @NonNull ImageView c3,
      @NonNull ImageView c4, @NonNull ImageView d11, @NonNull ImageView d12,
      @NonNull ImageView d13, @NonNull ImageView d14, @NonNull ImageView d21,
      @NonNull ImageView d22, @NonNull ImageView d23, @NonNull ImageView d24,
      @NonNull ImageView d31, @NonNull ImageView d32, @NonNull ImageView d33, @NonNull Flow flow,
      @NonNull Layer layerA, @NonNull Layer layerB, @NonNull Layer layerC, @NonNull Layer layerD1,
      @NonNull Layer layerD2, @NonNull Layer layerD3) {
    this.rootView = rootView;
    this.a1 = a1;
    this.a2 = a2;
    this.a3 = a3;
    this.a4 = a4;
    this.a5 = a5;
    this.a6 = a6;
    this.a7 = a7;
    this.a8 = a8;
    this.b = b;
    this.c1 = c1;
    this.c2 = c2;
    this.c3 = c3;
    this.c4 = c4;
    this.d11 = d11;
    this.d12 = d12;
    this.d13 = d13;
    this.d14 = d14;
    this.d21 = d21;
    this.d22 = d22;
    this.d23 = d23;
    this.d24 = d24;
    this.d31 = d31;
    this.d32 = d32;
    this.d33 = d33;
    this.flow = flow;
    this.layerA = layerA;
    this.layerB = layerB;
    this.layerC = layerC;
    this.layerD1 = layerD1;
    this.layerD2 = layerD2;
    this.layerD3 = layerD3;
  }

  /**
   * Returns the view bind received, cast to ConstraintLayout; every child field lives beneath it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout attributes are not resolved
   * against any parent and the caller must add the root to a hierarchy itself.
   */
  @NonNull
  public static ShpListitemDealsFrontPagePromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout params to the inflater; attaching happens
   * afterwards through addView when requested, and bind then runs on the new root either way.
   */
  @NonNull
  public static ShpListitemDealsFrontPagePromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root rather than the parent, which is the
    // view bind needs.
    View root = inflater.inflate(R.layout.shp_listitem_deals_front_page_promo, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child with findViewById, which searches rootView and all its descendants, and
   * stops at the first miss.
   */
  @NonNull
  public static ShpListitemDealsFrontPagePromoBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that after a break it still holds the id that failed.
    int id;
    // Labeled block used as an early exit: a break skips the constructor call and lands on the
    // exception code below, which is reached no other way because the block otherwise ends in a
    // return.
    missingId: {
      // Lookup order decides which id is reported when several are missing; with both a3 and flow
      // absent, the break happens at a3 and only a3 is named.
      id = R.id.a1;
      ImageView a1 = rootView.findViewById(id);
      if (a1 == null) {
        break missingId;
      }

      id = R.id.a2;
      ImageView a2 = rootView.findViewById(id);
      if (a2 == null) {
        break missingId;
      }

      id = R.id.a3;
      ImageView a3 = rootView.findViewById(id);
      if (a3 == null) {
        break missingId;
      }

      id = R.id.a4;
      ImageView a4 = rootView.findViewById(id);
      if (a4 == null) {
        break missingId;
      }

      id = R.id.a5;
      ImageView a5 = rootView.findViewById(id);
      if (a5 == null) {
        break missingId;
      }

      id = R.id.a6;
      ImageView a6 = rootView.findViewById(id);
      if (a6 == null) {
        break missingId;
      }

      id = R.id.a7;
      ImageView a7 = rootView.findViewById(id);
      if (a7 == null) {
        break missingId;
      }

      id = R.id.a8;
      ImageView a8 = rootView.findViewById(id);
      if (a8 == null) {
        break missingId;
      }

      id = R.id.b;
      ImageView b = rootView.findViewById(id);
      if (b == null) {
        break missingId;
      }

      id = R.id.c1;
      ImageView c1 = rootView.findViewById(id);
      if (c1 == null) {
        break missingId;
      }

      id = R.id.c2;
      ImageView c2 = rootView.findViewById(id);
      if (c2 == null) {
        break missingId;
      }

      id = R.id.c3;
      ImageView c3 = rootView.findViewById(id);
      if (c3 == null) {
        break missingId;
      }

      id = R.id.c4;
      ImageView c4 = rootView.findViewById(id);
      if (c4 == null) {
        break missingId;
      }

      id = R.id.d11;
      ImageView d11 = rootView.findViewById(id);
      if (d11 == null) {
        break missingId;
      }

      id = R.id.d12;
      ImageView d12 = rootView.findViewById(id);
      if (d12 == null) {
        break missingId;
      }

      id = R.id.d13;
      ImageView d13 = rootView.findViewById(id);
      if (d13 == null) {
        break missingId;
      }

      id = R.id.d14;
      ImageView d14 = rootView.findViewById(id);
      if (d14 == null) {
        break missingId;
      }

      id = R.id.d21;
      ImageView d21 = rootView.findViewById(id);
      if (d21 == null) {
        break missingId;
      }

      id = R.id.d22;
      ImageView d22 = rootView.findViewById(id);
      if (d22 == null) {
        break missingId;
      }

      id = R.id.d23;
      ImageView d23 = rootView.findViewById(id);
      if (d23 == null) {
        break missingId;
      }

      id = R.id.d24;
      ImageView d24 = rootView.findViewById(id);
      if (d24 == null) {
        break missingId;
      }

      id = R.id.d31;
      ImageView d31 = rootView.findViewById(id);
      if (d31 == null) {
        break missingId;
      }

      id = R.id.d32;
      ImageView d32 = rootView.findViewById(id);
      if (d32 == null) {
        break missingId;
      }

      id = R.id.d33;
      ImageView d33 = rootView.findViewById(id);
      if (d33 == null) {
        break missingId;
      }

      // The Flow and Layer lookups come after all the image views, so a missing helper is only
      // reported when every image view was found.
      id = R.id.flow;
      Flow flow = rootView.findViewById(id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.layer_a;
      Layer layerA = rootView.findViewById(id);
      if (layerA == null) {
        break missingId;
      }

      id = R.id.layer_b;
      Layer layerB = rootView.findViewById(id);
      if (layerB == null) {
        break missingId;
      }

      id = R.id.layer_c;
      Layer layerC = rootView.findViewById(id);
      if (layerC == null) {
        break missingId;
      }

      id = R.id.layer_d1;
      Layer layerD1 = rootView.findViewById(id);
      if (layerD1 == null) {
        break missingId;
      }

      id = R.id.layer_d2;
      Layer layerD2 = rootView.findViewById(id);
      if (layerD2 == null) {
        break missingId;
      }

      id = R.id.layer_d3;
      Layer layerD3 = rootView.findViewById(id);
      if (layerD3 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all lookups succeed, so a root of another
      // type throws ClassCastException here rather than the missing-view exception.
      return new ShpListitemDealsFrontPagePromoBinding((ConstraintLayout) rootView, a1, a2, a3, a4,
          a5, a6, a7, a8, b, c1, c2, c3, c4, d11, d12, d13, d14, d21, d22, d23, d24, d31, d32, d33,
          flow, layerA, layerB, layerC, layerD1, layerD2, layerD3);
    }
    // getResourceName gives the full resource name of the failed id, in the form
    // package:type/entry, so the message names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
