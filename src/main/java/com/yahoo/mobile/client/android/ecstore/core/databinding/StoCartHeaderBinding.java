/*
 * Gives typed access to the sto_cart_header layout: a RelativeLayout root with a banner image, a
 * close image, a title and a placeholder view. The placeholder is itself bound through
 * StoCartPreviewBinding, so the holder exposes a nested binding rather than a raw view. inflate
 * builds the tree and delegates to bind, which checks the four ids in order and throws naming the
 * first one it cannot find.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoCartHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ECSuperImageView cartHeaderBanner;

  @NonNull
  public final ImageView cartHeaderCloseButton;

  /**
   * Holds a nested binding. The view found under cart_header_preview_placeholder is passed to
   * StoCartPreviewBinding.bind, and the returned object is stored here in place of the view
   * itself.
   */
  @NonNull
  public final StoCartPreviewBinding cartHeaderPreviewPlaceholder;

  @NonNull
  public final TextView cartHeaderTitle;

  private StoCartHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ECSuperImageView cartHeaderBanner, @NonNull ImageView cartHeaderCloseButton,
      @NonNull StoCartPreviewBinding cartHeaderPreviewPlaceholder,
      @NonNull TextView cartHeaderTitle) {
    this.rootView = rootView;
    this.cartHeaderBanner = cartHeaderBanner;
    this.cartHeaderCloseButton = cartHeaderCloseButton;
    this.cartHeaderPreviewPlaceholder = cartHeaderPreviewPlaceholder;
    this.cartHeaderTitle = cartHeaderTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoCartHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoCartHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. With attachToRoot false the call returns the layout
    // root for bind, and attaching is handled after inflation if requested.
    View root = inflater.inflate(R.layout.sto_cart_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoCartHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The order is banner, close button, placeholder, then title. If the close button is missing,
    // id holds R.id.cart_header_close_button and neither the placeholder nor the title is looked
    // up.
    missingId: {
      id = R.id.cart_header_banner;
      ECSuperImageView cartHeaderBanner = rootView.findViewById(id);
      if (cartHeaderBanner == null) {
        break missingId;
      }

      id = R.id.cart_header_close_button;
      ImageView cartHeaderCloseButton = rootView.findViewById(id);
      if (cartHeaderCloseButton == null) {
        break missingId;
      }

      id = R.id.cart_header_preview_placeholder;
      // Looked up as a plain View because it is used only as the root handed to the nested bind.
      View cartHeaderPreviewPlaceholder = rootView.findViewById(id);
      if (cartHeaderPreviewPlaceholder == null) {
        break missingId;
      }
      // Runs before the title lookup. Any exception thrown by the nested bind leaves this method
      // directly, skipping the missing-id message below, even when cart_header_title is also
      // absent.
      StoCartPreviewBinding binding_cartHeaderPreviewPlaceholder = StoCartPreviewBinding.bind(cartHeaderPreviewPlaceholder);

      id = R.id.cart_header_title;
      TextView cartHeaderTitle = rootView.findViewById(id);
      if (cartHeaderTitle == null) {
        break missingId;
      }

      // Reached only once all four lookups and the nested bind have succeeded. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new StoCartHeaderBinding((RelativeLayout) rootView, cartHeaderBanner,
          cartHeaderCloseButton, binding_cartHeaderPreviewPlaceholder, cartHeaderTitle);
    }
    // Turns the id of the first missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
