/*
 * Holds typed references to the views of the shp_fragment_fullsite_banner_dialog_v2 layout: a
 * RelativeLayout root with three MaterialButtons, three TextViews and a URLImageView. Either
 * inflate overload builds the view tree and passes it to bind. bind looks up each child by id, in
 * a fixed order, and builds the instance through the private constructor. bind can also be called
 * on a tree that was inflated elsewhere.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpFragmentFullsiteBannerDialogV2Binding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton actionBtn;

  @NonNull
  public final MaterialButton cancelBtn;

  @NonNull
  public final MaterialButton confirmBtn;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final URLImageView imageView;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  private ShpFragmentFullsiteBannerDialogV2Binding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton actionBtn, @NonNull MaterialButton cancelBtn,
      @NonNull MaterialButton confirmBtn, @NonNull TextView firstText,
      @NonNull URLImageView imageView, @NonNull TextView secondText, @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.firstText = firstText;
    this.imageView = imageView;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentFullsiteBannerDialogV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes give no layout parameters and nothing is
    // attached, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentFullsiteBannerDialogV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, and parent only supplies layout parameters for the root.
    // Attaching happens through addView below, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.shp_fragment_fullsite_banner_dialog_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentFullsiteBannerDialogV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // A failed lookup breaks out of this block while id still holds the resource that was not
    // found. Example: if cancel_btn is absent, action_btn resolves, id becomes R.id.cancel_btn,
    // the break fires and the message names cancel_btn.
    missingId: {
      id = R.id.action_btn;
      MaterialButton actionBtn = rootView.findViewById(id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      MaterialButton cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      MaterialButton confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.first_text;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.image_view;
      URLImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = rootView.findViewById(id);
      if (thirdText == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ShpFragmentFullsiteBannerDialogV2Binding((RelativeLayout) rootView, actionBtn,
          cancelBtn, confirmBtn, firstText, imageView, secondText, thirdText);
    }
    // getResourceName gives the full package:type/entry name, so the exception text identifies the
    // view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
