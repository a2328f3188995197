/*
 * Binds the shp_coupon_acquire_action_view content, inflated straight into a caller-given parent,
 * to typed fields for a Loader, a LottieAnimationView and a text view. inflate attaches the
 * content to parent and binds parent itself, so getRoot returns that parent and the children are
 * found beneath it. A missing child throws a NullPointerException naming its id.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.libs.mango.Loader;

public final class ShpCouponAcquireActionViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Loader loader;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final TextView text;

  private ShpCouponAcquireActionViewBinding(@NonNull View rootView, @NonNull Loader loader,
      @NonNull LottieAnimationView lottie, @NonNull TextView text) {
    this.rootView = rootView;
    this.loader = loader;
    this.lottie = lottie;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpCouponAcquireActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent fails here by name instead of
    // inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.shp_coupon_acquire_action_view, parent);
    // The two-argument inflate attaches to parent and returns parent, so parent is bound as the
    // root.
    return bind(parent);
  }

  @NonNull
  public static ShpCouponAcquireActionViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.loader;
      Loader loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = rootView.findViewById(id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any parent type works as the root.
      return new ShpCouponAcquireActionViewBinding(rootView, loader, lottie, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
