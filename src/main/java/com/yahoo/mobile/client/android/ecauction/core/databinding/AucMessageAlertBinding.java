/*
 * Wraps the message alert layout in typed fields: a FrameLayout root holding an ImageView, a
 * LinearLayout and a TextView. Inflate builds the tree and hands its root to bind, which looks up
 * the children in order and throws, naming the first id it cannot find. The root is exposed twice,
 * through getRoot and as messageAlert.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucMessageAlertBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivMessageAlert;

  @NonNull
  public final LinearLayout layoutMessageAlert;

  /**
   * This is the same object as rootView, because bind fills it from the root itself rather than
   * from a lookup.
   */
  @NonNull
  public final FrameLayout messageAlert;

  @NonNull
  public final TextView tvMessageAlert;

  private AucMessageAlertBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivMessageAlert,
      @NonNull LinearLayout layoutMessageAlert, @NonNull FrameLayout messageAlert,
      @NonNull TextView tvMessageAlert) {
    this.rootView = rootView;
    this.ivMessageAlert = ivMessageAlert;
    this.layoutMessageAlert = layoutMessageAlert;
    this.messageAlert = messageAlert;
    this.tvMessageAlert = tvMessageAlert;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucMessageAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucMessageAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout params only, and addView attaches
    // the view afterwards, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_message_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucMessageAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each break leaves id at the lookup that failed, so the message below names it, for example
    // R.id.tv_message_alert when the text view is absent.
    missingId: {
      id = R.id.iv_message_alert;
      ImageView ivMessageAlert = rootView.findViewById(id);
      if (ivMessageAlert == null) {
        break missingId;
      }

      id = R.id.layout_message_alert;
      LinearLayout layoutMessageAlert = rootView.findViewById(id);
      if (layoutMessageAlert == null) {
        break missingId;
      }

      // No id is recorded for this cast, so a root of another type raises ClassCastException
      // instead of the missing-view exception.
      FrameLayout messageAlert = (FrameLayout) rootView;

      id = R.id.tv_message_alert;
      TextView tvMessageAlert = rootView.findViewById(id);
      if (tvMessageAlert == null) {
        break missingId;
      }

      return new AucMessageAlertBinding((FrameLayout) rootView, ivMessageAlert, layoutMessageAlert,
          messageAlert, tvMessageAlert);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
