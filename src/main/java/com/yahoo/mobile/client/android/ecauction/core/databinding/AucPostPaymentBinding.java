/*
 * Binds the post payment layout, whose root is a ScrollView, and exposes a LinearLayout container
 * and a text view as typed fields. inflate builds the view detached, adds it to parent only when
 * asked, then hands it to bind. bind finds both views by id and fails with the first missing one's
 * resource name.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucPostPaymentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout paymentEasyPay;

  @NonNull
  public final TextView tvPaymentEasyPaySelectAll;

  private AucPostPaymentBinding(@NonNull ScrollView rootView, @NonNull LinearLayout paymentEasyPay,
      @NonNull TextView tvPaymentEasyPaySelectAll) {
    this.rootView = rootView;
    this.paymentEasyPay = paymentEasyPay;
    this.tvPaymentEasyPaySelectAll = tvPaymentEasyPaySelectAll;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucPostPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucPostPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attachToParent true with a null parent fails at addView
    // below.
    View root = inflater.inflate(R.layout.auc_post_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucPostPaymentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order payment_easy_pay, then tv_payment_easy_pay_select_all, and id keeps
    // whichever was tried last for the error message.
    missingId: {
      id = R.id.payment_easy_pay;
      LinearLayout paymentEasyPay = rootView.findViewById(id);
      if (paymentEasyPay == null) {
        break missingId;
      }

      id = R.id.tv_payment_easy_pay_select_all;
      TextView tvPaymentEasyPaySelectAll = rootView.findViewById(id);
      if (tvPaymentEasyPaySelectAll == null) {
        break missingId;
      }

      // Requires the root to be a ScrollView; any other root type throws ClassCastException here.
      return new AucPostPaymentBinding((ScrollView) rootView, paymentEasyPay,
          tvPaymentEasyPaySelectAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
