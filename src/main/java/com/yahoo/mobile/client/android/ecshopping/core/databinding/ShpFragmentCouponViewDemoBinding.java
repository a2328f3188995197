/*
 * Binds the coupon view demo layout, a LinearLayout root holding nine material buttons and seven
 * CouponView fields, to typed references. inflate builds the tree from the layout resource and
 * passes it to bind, and bind can also be called on an existing tree. bind looks up all sixteen
 * children by ID in a fixed order, buttons first and coupons after, and fails fast on the first
 * absent one, so a returned binding never holds a null view. The fields are final and set once in
 * the private constructor, so the binding stays tied to the tree it was made from.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.CouponView;

public final class ShpFragmentCouponViewDemoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton button1;

  @NonNull
  public final MaterialButton button2;

  @NonNull
  public final MaterialButton button3;

  @NonNull
  public final MaterialButton button4;

  @NonNull
  public final MaterialButton button5;

  @NonNull
  public final MaterialButton button6;

  @NonNull
  public final MaterialButton button7;

  @NonNull
  public final MaterialButton button8;

  @NonNull
  public final MaterialButton button9;

  @NonNull
  public final CouponView coupon1;

  @NonNull
  public final CouponView coupon2;

  @NonNull
  public final CouponView coupon3;

  @NonNull
  public final CouponView coupon4;

  @NonNull
  public final CouponView coupon5;

  @NonNull
  public final CouponView coupon6;

  @NonNull
  public final CouponView coupon7;

  /**
   * Reachable only through bind, and the argument order must match the call at the end of bind:
   * the buttons share one type and the coupons another, so a swap would still compile.
   */
  private ShpFragmentCouponViewDemoBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton button1, @NonNull MaterialButton button2,
      @NonNull MaterialButton button3, @NonNull MaterialButton button4,
      @NonNull MaterialButton button5, @NonNull MaterialButton button6,
      @NonNull MaterialButton button7, @NonNull MaterialButton button8,
      @NonNull MaterialButton button9, @NonNull CouponView coupon1, @NonNull CouponView coupon2,
      @NonNull CouponView coupon3, @NonNull CouponView coupon4, @NonNull CouponView coupon5,
      @NonNull CouponView coupon6, @NonNull CouponView coupon7) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.coupon1 = coupon1;
    this.coupon2 = coupon2;
    this.coupon3 = coupon3;
    this.coupon4 = coupon4;
    this.coupon5 = coupon5;
    this.coupon6 = coupon6;
    this.coupon7 = coupon7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentCouponViewDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentCouponViewDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; a non-null parent only shapes layout params, and the explicit
    // addView below does the attaching, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.shp_fragment_coupon_view_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, so both paths go through the same
    // ID checks.
    return bind(root);
  }

  @NonNull
  public static ShpFragmentCouponViewDemoBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: any null lookup breaks out with id naming the missing view and skips the
    // constructor call. If button_3 is absent, for example, button_1 and button_2 are found, id is
    // left at R.id.button_3, the exception reports that name, and the views after it are never
    // checked.
    missingId: {
      id = R.id.button_1;
      // findViewById searches the root and its descendants and returns the first match; if the
      // matched view is not a MaterialButton, the assignment throws ClassCastException instead of
      // breaking out.
      MaterialButton button1 = rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button_2;
      MaterialButton button2 = rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button_3;
      MaterialButton button3 = rootView.findViewById(id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button_4;
      MaterialButton button4 = rootView.findViewById(id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button_5;
      MaterialButton button5 = rootView.findViewById(id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button_6;
      MaterialButton button6 = rootView.findViewById(id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button_7;
      MaterialButton button7 = rootView.findViewById(id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.button_8;
      MaterialButton button8 = rootView.findViewById(id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.button_9;
      MaterialButton button9 = rootView.findViewById(id);
      if (button9 == null) {
        break missingId;
      }

      // Coupons are checked only after all nine buttons resolve, so a layout missing both a button
      // and a coupon reports the button.
      id = R.id.coupon_1;
      CouponView coupon1 = rootView.findViewById(id);
      if (coupon1 == null) {
        break missingId;
      }

      id = R.id.coupon_2;
      CouponView coupon2 = rootView.findViewById(id);
      if (coupon2 == null) {
        break missingId;
      }

      id = R.id.coupon_3;
      CouponView coupon3 = rootView.findViewById(id);
      if (coupon3 == null) {
        break missingId;
      }

      id = R.id.coupon_4;
      CouponView coupon4 = rootView.findViewById(id);
      if (coupon4 == null) {
        break missingId;
      }

      id = R.id.coupon_5;
      CouponView coupon5 = rootView.findViewById(id);
      if (coupon5 == null) {
        break missingId;
      }

      id = R.id.coupon_6;
      CouponView coupon6 = rootView.findViewById(id);
      if (coupon6 == null) {
        break missingId;
      }

      id = R.id.coupon_7;
      CouponView coupon7 = rootView.findViewById(id);
      if (coupon7 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here; a root of another type fails with
      // ClassCastException, but only after every lookup has succeeded.
      return new ShpFragmentCouponViewDemoBinding((LinearLayout) rootView, button1, button2,
          button3, button4, button5, button6, button7, button8, button9, coupon1, coupon2, coupon3,
          coupon4, coupon5, coupon6, coupon7);
    }
    // Reached only through a break, so id still holds the ID of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
