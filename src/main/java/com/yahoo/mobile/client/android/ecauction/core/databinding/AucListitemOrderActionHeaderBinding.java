/*
 * Binds the order-action header layout, a LinearLayout root holding a carrier Spinner and a
 * listing header TextView, to typed fields. inflate creates the layout and passes its root to
 * bind. bind checks the spinner first and the header second and throws NullPointerException naming
 * the first id it cannot find. A returned binding therefore holds two non-null children and the
 * root it was built from.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucListitemOrderActionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner spinnerOrderActionCarrier;

  @NonNull
  public final TextView tvOrderActionListingHeader;

  private AucListitemOrderActionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner spinnerOrderActionCarrier, @NonNull TextView tvOrderActionListingHeader) {
    this.rootView = rootView;
    this.spinnerOrderActionCarrier = spinnerOrderActionCarrier;
    this.tvOrderActionListingHeader = tvOrderActionListingHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemOrderActionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemOrderActionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to size the layout params during inflation; attaching happens
    // separately below so that bind gets the layout root, not the parent.
    View root = inflater.inflate(R.layout.auc_listitem_order_action_header, parent, false);
    // Requires a non-null parent when true; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemOrderActionHeaderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the code after the labeled block can name the missing view.
    int id;
    missingId: {
      id = R.id.spinner_order_action_carrier;
      Spinner spinnerOrderActionCarrier = rootView.findViewById(id);
      if (spinnerOrderActionCarrier == null) {
        break missingId;
      }

      id = R.id.tv_order_action_listing_header;
      TextView tvOrderActionListingHeader = rootView.findViewById(id);
      if (tvOrderActionListingHeader == null) {
        break missingId;
      }

      // Reached only when both views were found; the cast to LinearLayout throws
      // ClassCastException if the root is another type.
      return new AucListitemOrderActionHeaderBinding((LinearLayout) rootView,
          spinnerOrderActionCarrier, tvOrderActionListingHeader);
    }
    // With the spinner missing, the message ends in id/spinner_order_action_carrier, and the
    // header is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
