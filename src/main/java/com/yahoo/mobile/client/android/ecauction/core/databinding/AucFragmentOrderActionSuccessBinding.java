/*
 * Binds a layout whose LinearLayout root holds a single ListView. Whether it is reached through
 * inflate or called directly, bind looks up the list by id and throws a NullPointerException
 * naming that id if the list is absent.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentOrderActionSuccessBinding implements ViewBinding {
  /**
   * The same object as base; both refer to the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout base;

  /**
   * The only child bind requires; its adapter and content are left to the caller.
   */
  @NonNull
  public final ListView lvOrderActionSuccess;

  private AucFragmentOrderActionSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout base, @NonNull ListView lvOrderActionSuccess) {
    this.rootView = rootView;
    this.base = base;
    this.lvOrderActionSuccess = lvOrderActionSuccess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentOrderActionSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentOrderActionSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; attaching happens below only when requested, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.auc_fragment_order_action_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentOrderActionSuccessBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The root itself cast to LinearLayout; a root of another type throws ClassCastException
      // here.
      LinearLayout base = (LinearLayout) rootView;

      id = R.id.lv_order_action_success;
      ListView lvOrderActionSuccess = rootView.findViewById(id);
      if (lvOrderActionSuccess == null) {
        break missingId;
      }

      return new AucFragmentOrderActionSuccessBinding((LinearLayout) rootView, base,
          lvOrderActionSuccess);
    }
    // Only one lookup can fail, so the message always names lv_order_action_success.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
