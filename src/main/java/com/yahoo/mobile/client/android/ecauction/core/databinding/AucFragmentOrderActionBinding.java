/*
 * Binds the order-action layout, whose LinearLayout root is also exposed as base, to a confirm
 * button, a footer LinearLayout and a ListView. inflate builds the hierarchy and passes it to
 * bind. bind looks up the three children by id in order and throws an exception naming the first
 * one that is absent. getRoot and base return the same object.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentOrderActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id; it is the root view itself cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout base;

  @NonNull
  public final Button btnOrderActionConfirm;

  @NonNull
  public final LinearLayout layoutOrderActionFooter;

  @NonNull
  public final ListView lvOrderAction;

  private AucFragmentOrderActionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout base,
      @NonNull Button btnOrderActionConfirm, @NonNull LinearLayout layoutOrderActionFooter,
      @NonNull ListView lvOrderAction) {
    this.rootView = rootView;
    this.base = base;
    this.btnOrderActionConfirm = btnOrderActionConfirm;
    this.layoutOrderActionFooter = layoutOrderActionFooter;
    this.lvOrderAction = lvOrderAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentOrderActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentOrderActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, so attachToParent set to true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.auc_fragment_order_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentOrderActionBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a LinearLayout therefore fails with
      // ClassCastException before any missing-view check takes place.
      LinearLayout base = (LinearLayout) rootView;

      id = R.id.btn_order_action_confirm;
      Button btnOrderActionConfirm = rootView.findViewById(id);
      if (btnOrderActionConfirm == null) {
        break missingId;
      }

      id = R.id.layout_order_action_footer;
      LinearLayout layoutOrderActionFooter = rootView.findViewById(id);
      if (layoutOrderActionFooter == null) {
        break missingId;
      }

      id = R.id.lv_order_action;
      ListView lvOrderAction = rootView.findViewById(id);
      if (lvOrderAction == null) {
        break missingId;
      }

      // Reached only when all three children are found.
      return new AucFragmentOrderActionBinding((LinearLayout) rootView, base, btnOrderActionConfirm,
          layoutOrderActionFooter, lvOrderAction);
    }
    // For example, if the button and footer resolve but the list does not, id holds
    // R.id.lv_order_action and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
