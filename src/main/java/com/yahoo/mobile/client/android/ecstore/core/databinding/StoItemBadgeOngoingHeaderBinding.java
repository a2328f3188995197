/*
 * Binds the header of the ongoing badge list, a LinearLayout root holding one Button kept in
 * ongoingBadgeAllButton. inflate creates the layout and calls bind, which looks up the button and
 * either builds the binding or throws if the button is absent.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

// The binding class for the sto_item_badge_ongoing_header.xml

public final class StoItemBadgeOngoingHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button ongoingBadgeAllButton;

  private StoItemBadgeOngoingHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull Button ongoingBadgeAllButton) {
    this.rootView = rootView;
    this.ongoingBadgeAllButton = ongoingBadgeAllButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemBadgeOngoingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemBadgeOngoingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params, but the inflater never attaches the root. addView below
    // attaches it only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.sto_item_badge_ongoing_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemBadgeOngoingHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is only one break in this block, so reaching the code after it means this lookup
      // returned null. The reported name is then that of R.id.ongoing_badge_all_button.
      id = R.id.ongoing_badge_all_button;
      Button ongoingBadgeAllButton = rootView.findViewById(id);
      if (ongoingBadgeAllButton == null) {
        break missingId;
      }

      return new StoItemBadgeOngoingHeaderBinding((LinearLayout) rootView, ongoingBadgeAllButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
