/*
 * Binds the store coupon shortcut card, whose one child is the wording text view. inflate creates
 * the layout and passes the root to bind, which finds that view and wraps it with the CardView
 * root.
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

public final class StoStoreCouponShortcutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView wording;

  private StoStoreCouponShortcutBinding(@NonNull CardView rootView, @NonNull TextView wording) {
    this.rootView = rootView;
    this.wording = wording;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoStoreCouponShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoStoreCouponShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent by hand only when attachToParent is true, so parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.sto_store_coupon_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoStoreCouponShortcutBinding bind(@NonNull View rootView) {
    // With one lookup there is no chain to break out of, so the failure is handled right here.
    int id = R.id.wording;
    TextView wording = rootView.findViewById(id);
    if (wording == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a CardView; another type throws ClassCastException once wording has been
    // found.
    return new StoStoreCouponShortcutBinding((CardView) rootView, wording);
  }
}
