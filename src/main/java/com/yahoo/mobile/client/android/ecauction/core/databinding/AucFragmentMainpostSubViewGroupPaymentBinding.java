/*
 * Binds the auc_fragment_mainpost_sub_view_group_payment layout, a LinearLayout with a title
 * TextView and a description TextView. bind looks up tv_title, then tv_desc, and throws with the
 * resource name of the first one not found.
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

public final class AucFragmentMainpostSubViewGroupPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The tv_title id is also used by the price, quantity, shipping-date and spec bindings.
   * findViewById searches only the given root and its descendants, so each binding gets the title
   * of its own layout.
   */
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDesc;

  private AucFragmentMainpostSubViewGroupPaymentBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentMainpostSubViewGroupPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for layout params even when the root is not attached. With attachToParent true,
   * it must not be null.
   */
  @NonNull
  public static AucFragmentMainpostSubViewGroupPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_fragment_mainpost_sub_view_group_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentMainpostSubViewGroupPaymentBinding bind(@NonNull View rootView) {
    int id;
    // A null from either lookup breaks out here to the throw, leaving id set to the lookup that
    // failed.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      return new AucFragmentMainpostSubViewGroupPaymentBinding((LinearLayout) rootView, tvTitle, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
