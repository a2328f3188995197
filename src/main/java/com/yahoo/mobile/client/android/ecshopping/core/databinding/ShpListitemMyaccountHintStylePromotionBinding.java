/*
 * Binds the hint-style promotion layout, a FrameLayout root with an action button, a close image
 * and a message text. Callers either inflate, which loads the layout and then binds, or call bind
 * on an existing view. In both cases bind checks hint_action, hint_close and hint_message in that
 * order and throws on the first missing one. A returned binding therefore always has all three
 * views.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemMyaccountHintStylePromotionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The view under this id must be an AppCompatButton. findViewById's generic result is cast at
   * assignment, so a different widget type throws ClassCastException in bind.
   */
  @NonNull
  public final AppCompatButton hintAction;

  @NonNull
  public final AppCompatImageView hintClose;

  @NonNull
  public final TextView hintMessage;

  private ShpListitemMyaccountHintStylePromotionBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton hintAction, @NonNull AppCompatImageView hintClose,
      @NonNull TextView hintMessage) {
    this.rootView = rootView;
    this.hintAction = hintAction;
    this.hintClose = hintClose;
    this.hintMessage = hintMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemMyaccountHintStylePromotionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemMyaccountHintStylePromotionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the FrameLayout as the returned view. Attaching is done below and requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.shp_listitem_myaccount_hint_style_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemMyaccountHintStylePromotionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      // Order matters only for the error: when several views are missing, the first in this
      // sequence is reported.
      id = R.id.hint_action;
      AppCompatButton hintAction = rootView.findViewById(id);
      if (hintAction == null) {
        break missingId;
      }

      id = R.id.hint_close;
      AppCompatImageView hintClose = rootView.findViewById(id);
      if (hintClose == null) {
        break missingId;
      }

      id = R.id.hint_message;
      TextView hintMessage = rootView.findViewById(id);
      if (hintMessage == null) {
        break missingId;
      }

      // Requires a FrameLayout root, else ClassCastException.
      return new ShpListitemMyaccountHintStylePromotionBinding((FrameLayout) rootView, hintAction,
          hintClose, hintMessage);
    }
    // id holds the failing lookup's id only because each check assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
