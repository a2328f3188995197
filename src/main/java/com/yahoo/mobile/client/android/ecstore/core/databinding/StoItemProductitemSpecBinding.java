/*
 * Gives typed access to the sto_item_productitem_spec layout: a LinearLayout root with a plain
 * TextView and a JustifiedTextView. Both inflate overloads inflate the layout and pass the root to
 * bind. bind looks up spec and then spec_label, and throws naming the first one it cannot find.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.JustifiedTextView;

public final class StoItemProductitemSpecBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView spec;

  @NonNull
  public final JustifiedTextView specLabel;

  private StoItemProductitemSpecBinding(@NonNull LinearLayout rootView, @NonNull TextView spec,
      @NonNull JustifiedTextView specLabel) {
    this.rootView = rootView;
    this.spec = spec;
    this.specLabel = specLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemProductitemSpecBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemProductitemSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from parent; attaching happens separately so bind receives the
    // inflated root.
    View root = inflater.inflate(R.layout.sto_item_productitem_spec, parent, false);
    // Passing true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemProductitemSpecBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Assigning id before each lookup lets a break carry the failing id out. If both views are
    // missing, only spec is reported, because it is checked first.
    missingId: {
      id = R.id.spec;
      TextView spec = rootView.findViewById(id);
      if (spec == null) {
        break missingId;
      }

      id = R.id.spec_label;
      JustifiedTextView specLabel = rootView.findViewById(id);
      if (specLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new StoItemProductitemSpecBinding((LinearLayout) rootView, spec, specLabel);
    }
    // The id is turned into its resource name so the exception message says which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
