/*
 * Binds the easy-pay payment layout into an existing parent. `inflate` adds the layout's views
 * straight into `parent`, and `bind` then searches `parent` for the four children by id. The
 * parent itself becomes the root, so `getRoot` returns the container passed in rather than a new
 * view.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.mango.Tag;

public final class AucItemPaymentEasyPayViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView easyPayLabel;

  @NonNull
  public final Tag easyPayTag;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  private AucItemPaymentEasyPayViewBinding(@NonNull View rootView,
      @NonNull TextView easyPayLabel, @NonNull Tag easyPayTag, @NonNull ImageView icon,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.easyPayLabel = easyPayLabel;
    this.easyPayTag = easyPayTag;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The only `inflate` variant, with no overload lacking a parent, because the views are always
   * added into one.
   */
  @NonNull
  public static AucItemPaymentEasyPayViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, `LayoutInflater` attaches the inflated views to
    // `parent`. That is why `bind` is given `parent`, not the value this call returns.
    inflater.inflate(R.layout.auc_item_payment_easy_pay_view, parent);
    return bind(parent);
  }

  @NonNull
  public static AucItemPaymentEasyPayViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Lookups run over `parent` and everything already in it, so each field takes the first view
    // found under its id anywhere in that container.
    missingId: {
      id = R.id.easy_pay_label;
      TextView easyPayLabel = rootView.findViewById(id);
      if (easyPayLabel == null) {
        break missingId;
      }

      id = R.id.easy_pay_tag;
      Tag easyPayTag = rootView.findViewById(id);
      if (easyPayTag == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // `rootView` is kept as a plain `View` with no cast, so any view type can serve as the root
      // here.
      return new AucItemPaymentEasyPayViewBinding(rootView, easyPayLabel, easyPayTag, icon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
