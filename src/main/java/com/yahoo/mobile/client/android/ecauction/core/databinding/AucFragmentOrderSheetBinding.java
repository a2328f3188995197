/*
 * Binds a layout whose LinearLayout root holds a content area with two image views, each paired
 * with a text view, and a footer with two buttons. inflate creates the tree and passes it to bind,
 * which looks up eight children in a fixed order and returns a holder of final references; bind
 * can also wrap a root inflated elsewhere. The image fields use the project's UriImageView type,
 * so the layout must declare those ids with that class, or the assignment in bind throws
 * ClassCastException.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentOrderSheetBinding implements ViewBinding {
  /**
   * Root of the layout; base holds the same reference.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout base;

  @NonNull
  public final Button btnSaveImg;

  @NonNull
  public final Button btnSendMail;

  /**
   * Declared as UriImageView, so the view with this id must be that class or a subclass.
   */
  @NonNull
  public final UriImageView ivSheetDeliver;

  @NonNull
  public final UriImageView ivSheetPostage;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final LinearLayout layoutOrderActionFooter;

  @NonNull
  public final TextView tvSheetDeliver;

  @NonNull
  public final TextView tvSheetPostage;

  /**
   * Called only by bind, after all eight children were found.
   */
  private AucFragmentOrderSheetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout base,
      @NonNull Button btnSaveImg, @NonNull Button btnSendMail, @NonNull UriImageView ivSheetDeliver,
      @NonNull UriImageView ivSheetPostage, @NonNull RelativeLayout layoutContent,
      @NonNull LinearLayout layoutOrderActionFooter, @NonNull TextView tvSheetDeliver,
      @NonNull TextView tvSheetPostage) {
    this.rootView = rootView;
    this.base = base;
    this.btnSaveImg = btnSaveImg;
    this.btnSendMail = btnSendMail;
    this.ivSheetDeliver = ivSheetDeliver;
    this.ivSheetPostage = ivSheetPostage;
    this.layoutContent = layoutContent;
    this.layoutOrderActionFooter = layoutOrderActionFooter;
    this.tvSheetDeliver = tvSheetDeliver;
    this.tvSheetPostage = tvSheetPostage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is neither attached nor given parent-derived layout params.
   */
  @NonNull
  public static AucFragmentOrderSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentOrderSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_fragment_order_sheet, parent, false);
    // parent must be non-null when attachToParent is true, since the root is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentOrderSheetBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Throws ClassCastException if the root is not a LinearLayout, before any lookup.
      LinearLayout base = (LinearLayout) rootView;

      // The lookup order decides which id is reported when several views are missing.
      id = R.id.btn_save_img;
      Button btnSaveImg = rootView.findViewById(id);
      if (btnSaveImg == null) {
        break missingId;
      }

      id = R.id.btn_send_mail;
      Button btnSendMail = rootView.findViewById(id);
      if (btnSendMail == null) {
        break missingId;
      }

      id = R.id.iv_sheet_deliver;
      // The generic findViewById casts to UriImageView on assignment, so a plain ImageView with
      // this id would throw ClassCastException instead of reaching the null check.
      UriImageView ivSheetDeliver = rootView.findViewById(id);
      if (ivSheetDeliver == null) {
        break missingId;
      }

      id = R.id.iv_sheet_postage;
      UriImageView ivSheetPostage = rootView.findViewById(id);
      if (ivSheetPostage == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_order_action_footer;
      LinearLayout layoutOrderActionFooter = rootView.findViewById(id);
      if (layoutOrderActionFooter == null) {
        break missingId;
      }

      id = R.id.tv_sheet_deliver;
      TextView tvSheetDeliver = rootView.findViewById(id);
      if (tvSheetDeliver == null) {
        break missingId;
      }

      id = R.id.tv_sheet_postage;
      TextView tvSheetPostage = rootView.findViewById(id);
      if (tvSheetPostage == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null views.
      return new AucFragmentOrderSheetBinding((LinearLayout) rootView, base, btnSaveImg, btnSendMail,
          ivSheetDeliver, ivSheetPostage, layoutContent, layoutOrderActionFooter, tvSheetDeliver,
          tvSheetPostage);
    }
    // For example, with both buttons missing, the message names only btn_save_img, because it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
