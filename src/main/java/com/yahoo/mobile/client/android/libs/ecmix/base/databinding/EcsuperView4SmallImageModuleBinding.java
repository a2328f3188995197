/*
 * Binds the ecsuper_view_4_small_image_module layout by inflating it straight into a
 * caller-supplied parent, so the binding's root is that parent rather than a view created here.
 * bind then searches the parent's tree for a divider, four ECSuperImageViews and a title, and
 * builds the binding only if all six are present. Any absent view ends bind with a
 * NullPointerException naming its id.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.ecmix.base.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class EcsuperView4SmallImageModuleBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever container was passed to inflate or bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ECSuperImageView image1;

  @NonNull
  public final ECSuperImageView image2;

  @NonNull
  public final ECSuperImageView image3;

  @NonNull
  public final ECSuperImageView image4;

  @NonNull
  public final TextView title;

  private EcsuperView4SmallImageModuleBinding(@NonNull View rootView, @NonNull View divider,
      @NonNull ECSuperImageView image1, @NonNull ECSuperImageView image2,
      @NonNull ECSuperImageView image3, @NonNull ECSuperImageView image4,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperView4SmallImageModuleBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // parent is mandatory because the layout is inflated into it and then bound through it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so there is no separate
    // addView step and no detached overload.
    inflater.inflate(R.layout.ecsuper_view_4_small_image_module, parent);
    // Binding parent, not the inflated result, means lookups run over everything in parent; a view
    // elsewhere in it that carries one of these ids and is found first would be bound instead.
    return bind(parent);
  }

  @NonNull
  public static EcsuperView4SmallImageModuleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order divider, image1 to image4, title; the first null breaks out with id
    // still set to that view's id.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image1;
      ECSuperImageView image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ECSuperImageView image2 = rootView.findViewById(id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      ECSuperImageView image3 = rootView.findViewById(id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image4;
      ECSuperImageView image4 = rootView.findViewById(id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // rootView is stored uncast, so any container type is accepted.
      return new EcsuperView4SmallImageModuleBinding(rootView, divider, image1, image2, image3,
          image4, title);
    }
    // Reached only through a break; converts the recorded id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
