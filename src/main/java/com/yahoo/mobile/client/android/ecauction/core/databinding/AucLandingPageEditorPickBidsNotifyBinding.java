/*
 * Holds typed references to the two text views of the layout
 * auc_landing_page_editor_pick_bids_notify, whose root must be a LinearLayout. inflate inflates
 * the layout and passes the root to bind. bind finds both ids or throws, naming the first one
 * missing.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLandingPageEditorPickBidsNotifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvModuleNotifyIcon;

  @NonNull
  public final TextView tvModuleNotifyMsg;

  private AucLandingPageEditorPickBidsNotifyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvModuleNotifyIcon, @NonNull TextView tvModuleNotifyMsg) {
    this.rootView = rootView;
    this.tvModuleNotifyIcon = tvModuleNotifyIcon;
    this.tvModuleNotifyMsg = tvModuleNotifyMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach. The caller adds getRoot() to a container when
   * needed.
   */
  @NonNull
  public static AucLandingPageEditorPickBidsNotifyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageEditorPickBidsNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout params without attaching.
    // addView then attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_landing_page_editor_pick_bids_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static AucLandingPageEditorPickBidsNotifyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Because id is set before each lookup, a missing tv_module_notify_icon is reported even when
    // tv_module_notify_msg is missing too.
    missingId: {
      id = R.id.tv_module_notify_icon;
      TextView tvModuleNotifyIcon = rootView.findViewById(id);
      if (tvModuleNotifyIcon == null) {
        break missingId;
      }

      id = R.id.tv_module_notify_msg;
      TextView tvModuleNotifyMsg = rootView.findViewById(id);
      if (tvModuleNotifyMsg == null) {
        break missingId;
      }

      return new AucLandingPageEditorPickBidsNotifyBinding((LinearLayout) rootView,
          tvModuleNotifyIcon, tvModuleNotifyMsg);
    }
    // The id is resolved to its full resource name so the NullPointerException message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
