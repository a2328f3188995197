/*
 * Wraps the purchasing-note layout so callers reach its scroll container, notes container, two
 * guidelines and two text views as typed fields instead of repeated lookups. Both inflate
 * overloads end in bind, and callers that already hold an inflated view can call bind directly.
 * bind resolves every child once and builds the holder, or throws naming the first required view
 * it could not find, so a caller never receives a partially filled binding.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoFragmentBoothPurchasingNoteBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NestedScrollView boothPurchasingNote;

  @NonNull
  public final LinearLayout layoutNotesContainer;

  @NonNull
  public final Guideline left;

  @NonNull
  public final TextView productExchangeUnsupportedHint;

  @NonNull
  public final TextView purchasingNote;

  @NonNull
  public final Guideline right;

  private StoFragmentBoothPurchasingNoteBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView boothPurchasingNote, @NonNull LinearLayout layoutNotesContainer,
      @NonNull Guideline left, @NonNull TextView productExchangeUnsupportedHint,
      @NonNull TextView purchasingNote, @NonNull Guideline right) {
    this.rootView = rootView;
    this.boothPurchasingNote = boothPurchasingNote;
    this.layoutNotesContainer = layoutNotesContainer;
    this.left = left;
    this.productExchangeUnsupportedHint = productExchangeUnsupportedHint;
    this.purchasingNote = purchasingNote;
    this.right = right;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentBoothPurchasingNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-derived layout params, and the caller must add
    // the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentBoothPurchasingNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is always false, so it returns the layout root rather than the
    // parent; a non-null parent only supplies layout params, and attaching happens explicitly
    // below.
    View root = inflater.inflate(R.layout.sto_fragment_booth_purchasing_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentBoothPurchasingNoteBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so after a break it still names the view that failed;
    // e.g. if R.id.left is absent, layout_notes_container has already passed and the error names
    // left.
    missingId: {
      // The root itself serves as boothPurchasingNote, so no lookup is done; a root of another
      // type fails here with a ClassCastException, not the missing-view exception.
      NestedScrollView boothPurchasingNote = (NestedScrollView) rootView;

      id = R.id.layout_notes_container;
      LinearLayout layoutNotesContainer = rootView.findViewById(id);
      if (layoutNotesContainer == null) {
        break missingId;
      }

      id = R.id.left;
      Guideline left = rootView.findViewById(id);
      if (left == null) {
        break missingId;
      }

      id = R.id.product_exchange_unsupported_hint;
      TextView productExchangeUnsupportedHint = rootView.findViewById(id);
      if (productExchangeUnsupportedHint == null) {
        break missingId;
      }

      id = R.id.purchasing_note;
      TextView purchasingNote = rootView.findViewById(id);
      if (purchasingNote == null) {
        break missingId;
      }

      id = R.id.right;
      Guideline right = rootView.findViewById(id);
      if (right == null) {
        break missingId;
      }

      return new StoFragmentBoothPurchasingNoteBinding((NestedScrollView) rootView,
          boothPurchasingNote, layoutNotesContainer, left, productExchangeUnsupportedHint,
          purchasingNote, right);
    }
    // Reached only through a break; the numeric id is turned into its resource name so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
