/*
 * Binds the NPS entry layout, whose root is a ConstraintLayout, to typed fields for its close
 * icon, two text views, container and head image. inflate builds the layout detached, optionally
 * adds it to the parent, then hands the root to bind. bind resolves each child by id in a fixed
 * order and throws on the first one that is absent, so an instance exists only after every lookup
 * has succeeded.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoNpsEntryLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeEntry;

  @NonNull
  public final TextView entry;

  @NonNull
  public final TextView hint;

  /**
   * Always the same object as rootView, because bind takes it from the root rather than by an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout npsEntryContainer;

  @NonNull
  public final ImageView yahooHead;

  private StoNpsEntryLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeEntry, @NonNull TextView entry, @NonNull TextView hint,
      @NonNull ConstraintLayout npsEntryContainer, @NonNull ImageView yahooHead) {
    this.rootView = rootView;
    this.closeEntry = closeEntry;
    this.entry = entry;
    this.hint = hint;
    this.npsEntryContainer = npsEntryContainer;
    this.yahooHead = yahooHead;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoNpsEntryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so parent only supplies layout parameters. Attaching
   * happens through addView when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static StoNpsEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_nps_entry_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks close_entry, entry, hint, then yahoo_head. The first null result breaks out while id
   * still holds that lookup's id.
   */
  @NonNull
  public static StoNpsEntryLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.close_entry;
      ImageView closeEntry = rootView.findViewById(id);
      if (closeEntry == null) {
        break missingId;
      }

      id = R.id.entry;
      TextView entry = rootView.findViewById(id);
      if (entry == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      // No lookup here: the container is the root itself, cast to ConstraintLayout. A root of any
      // other type fails with ClassCastException before yahoo_head is checked.
      ConstraintLayout npsEntryContainer = (ConstraintLayout) rootView;

      id = R.id.yahoo_head;
      ImageView yahooHead = rootView.findViewById(id);
      if (yahooHead == null) {
        break missingId;
      }

      return new StoNpsEntryLayoutBinding((ConstraintLayout) rootView, closeEntry, entry, hint,
          npsEntryContainer, yahooHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
