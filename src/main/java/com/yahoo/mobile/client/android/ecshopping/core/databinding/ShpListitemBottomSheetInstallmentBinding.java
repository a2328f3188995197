/*
 * Binds shp_listitem_bottom_sheet_installment, a ConstraintLayout with six AppCompatTextView
 * children (bank, banks, count, each, price, rate) and one AppCompatImageButton named expand.
 * inflate inflates the layout and delegates to bind, which runs seven ID lookups in a fixed order.
 * Only when all seven succeed does it call the private constructor. Otherwise it throws a
 * NullPointerException carrying the resource name of the first absent view.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemBottomSheetInstallmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView bank;

  @NonNull
  public final AppCompatTextView banks;

  @NonNull
  public final AppCompatTextView count;

  @NonNull
  public final AppCompatTextView each;

  @NonNull
  public final AppCompatImageButton expand;

  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final AppCompatTextView rate;

  /**
   * The constructor takes views already checked by bind and stores them unchanged. The argument
   * order must match the call at the end of bind.
   */
  private ShpListitemBottomSheetInstallmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView bank, @NonNull AppCompatTextView banks,
      @NonNull AppCompatTextView count, @NonNull AppCompatTextView each,
      @NonNull AppCompatImageButton expand, @NonNull AppCompatTextView price,
      @NonNull AppCompatTextView rate) {
    this.rootView = rootView;
    this.bank = bank;
    this.banks = banks;
    this.count = count;
    this.each = each;
    this.expand = expand;
    this.price = price;
    this.rate = rate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemBottomSheetInstallmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemBottomSheetInstallmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Because attach is false, the inflater returns
    // the layout root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.shp_listitem_bottom_sheet_installment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemBottomSheetInstallmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. For example, if each and rate are both missing, bank, banks
    // and count succeed, the break fires with id equal to R.id.each, and rate is never checked, so
    // the message names each only.
    missingId: {
      id = R.id.bank;
      AppCompatTextView bank = rootView.findViewById(id);
      if (bank == null) {
        break missingId;
      }

      id = R.id.banks;
      AppCompatTextView banks = rootView.findViewById(id);
      if (banks == null) {
        break missingId;
      }

      id = R.id.count;
      AppCompatTextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      id = R.id.each;
      AppCompatTextView each = rootView.findViewById(id);
      if (each == null) {
        break missingId;
      }

      id = R.id.expand;
      AppCompatImageButton expand = rootView.findViewById(id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.price;
      AppCompatTextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.rate;
      AppCompatTextView rate = rootView.findViewById(id);
      if (rate == null) {
        break missingId;
      }

      // All seven views are non-null here. The cast requires the layout root to be a
      // ConstraintLayout.
      return new ShpListitemBottomSheetInstallmentBinding((ConstraintLayout) rootView, bank, banks,
          count, each, expand, price, rate);
    }
    // Reached only through a break. id still holds the ID that failed, which getResourceName turns
    // into readable text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
