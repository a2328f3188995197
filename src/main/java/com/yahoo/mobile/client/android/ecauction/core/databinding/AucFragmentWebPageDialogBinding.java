/*
 * Binds the web page dialog layout, rooted in a ConstraintLayout, to an object with its action
 * bar, title, cancel image and a FragmentContainerView for the dialog's content. Both inflate
 * overloads end in bind, which checks the four required views in order and passes them to the
 * private constructor. If any of them is absent, bind throws with the missing ID.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentWebPageDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the container view itself, not a fragment; bind only checks that the view is present.
   */
  @NonNull
  public final FragmentContainerView containerWebPageDialogContent;

  @NonNull
  public final ImageView ivWebPageDialogCancel;

  @NonNull
  public final TextView tvWebPageDialogTitle;

  @NonNull
  public final LinearLayout vgWebPageDialogActionBar;

  private AucFragmentWebPageDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView containerWebPageDialogContent,
      @NonNull ImageView ivWebPageDialogCancel, @NonNull TextView tvWebPageDialogTitle,
      @NonNull LinearLayout vgWebPageDialogActionBar) {
    this.rootView = rootView;
    this.containerWebPageDialogContent = containerWebPageDialogContent;
    this.ivWebPageDialogCancel = ivWebPageDialogCancel;
    this.tvWebPageDialogTitle = tvWebPageDialogTitle;
    this.vgWebPageDialogActionBar = vgWebPageDialogActionBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentWebPageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentWebPageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root, which bind needs. Attaching, if
    // asked for, is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_fragment_web_page_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentWebPageDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Each step records the ID before looking it up, so breaking out leaves id on the first view
    // not found, and the return below is skipped.
    missingId: {
      id = R.id.container_web_page_dialog_content;
      FragmentContainerView containerWebPageDialogContent = rootView.findViewById(id);
      if (containerWebPageDialogContent == null) {
        break missingId;
      }

      id = R.id.iv_web_page_dialog_cancel;
      ImageView ivWebPageDialogCancel = rootView.findViewById(id);
      if (ivWebPageDialogCancel == null) {
        break missingId;
      }

      id = R.id.tv_web_page_dialog_title;
      TextView tvWebPageDialogTitle = rootView.findViewById(id);
      if (tvWebPageDialogTitle == null) {
        break missingId;
      }

      id = R.id.vg_web_page_dialog_action_bar;
      LinearLayout vgWebPageDialogActionBar = rootView.findViewById(id);
      if (vgWebPageDialogActionBar == null) {
        break missingId;
      }

      // Runs only when all four lookups found their views; the cast assumes a ConstraintLayout
      // root.
      return new AucFragmentWebPageDialogBinding((ConstraintLayout) rootView,
          containerWebPageDialogContent, ivWebPageDialogCancel, tvWebPageDialogTitle,
          vgWebPageDialogActionBar);
    }
    // Example: without iv_web_page_dialog_cancel, the second check breaks out and the message
    // names R.id.iv_web_page_dialog_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
