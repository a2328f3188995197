/*
 * Binds the sto_promotion_filter_reminder layout, a CardView root, to its single TextView. Both
 * inflate overloads pass the inflated root to bind, which throws if that one view is absent.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoPromotionFilterReminderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView iKnowText;

  private StoPromotionFilterReminderBinding(@NonNull CardView rootView,
      @NonNull TextView iKnowText) {
    this.rootView = rootView;
    this.iKnowText = iKnowText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoPromotionFilterReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoPromotionFilterReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_promotion_filter_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoPromotionFilterReminderBinding bind(@NonNull View rootView) {
    // With only one required view there is nothing to stop early from, so a plain null check
    // replaces the labelled block the other bindings use.
    int id = R.id.i_know_text;
    TextView iKnowText = rootView.findViewById(id);
    if (iKnowText == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }

    // Requires the root to be a CardView; any other view type throws ClassCastException here.
    return new StoPromotionFilterReminderBinding((CardView) rootView, iKnowText);
  }
}
