/*
 * Binds a layout whose FrameLayout root holds a header with a cancel image, a content frame, a
 * ConstraintLayout base, and a footer wrapper around a CapsuleButton. Both inflate overloads
 * inflate the layout and hand its root to bind. bind fetches each child by ID and builds the
 * binding only when all of them are found. The root is exposed twice: as rootView through getRoot,
 * and as the animationLayer field.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

public final class AucFragmentProductItemSpecChooserBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not a child: bind fills this with the root itself, so it is the same FrameLayout that getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout animationLayer;

  @NonNull
  public final ConstraintLayout base;

  @NonNull
  public final CapsuleButton cbFooterAction;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ImageView ivItemSpecChooserCancel;

  @NonNull
  public final FrameLayout wrapperFooterAction;

  private AucFragmentProductItemSpecChooserBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout animationLayer, @NonNull ConstraintLayout base,
      @NonNull CapsuleButton cbFooterAction, @NonNull FrameLayout content,
      @NonNull LinearLayout header, @NonNull ImageView ivItemSpecChooserCancel,
      @NonNull FrameLayout wrapperFooterAction) {
    this.rootView = rootView;
    this.animationLayer = animationLayer;
    this.base = base;
    this.cbFooterAction = cbFooterAction;
    this.content = content;
    this.header = header;
    this.ivItemSpecChooserCancel = ivItemSpecChooserCancel;
    this.wrapperFooterAction = wrapperFooterAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentProductItemSpecChooserBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentProductItemSpecChooserBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, and the parent, if given, only
    // supplies layout parameters. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.auc_fragment_product_item_spec_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentProductItemSpecChooserBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      // Taken from the root by a cast before any ID is assigned, so a root that is not a
      // FrameLayout throws ClassCastException here. Because no break can happen before id is first
      // set below, id is definitely assigned on the error path.
      FrameLayout animationLayer = (FrameLayout) rootView;

      id = R.id.base;
      ConstraintLayout base = rootView.findViewById(id);
      if (base == null) {
        break missingId;
      }

      id = R.id.cb_footer_action;
      CapsuleButton cbFooterAction = rootView.findViewById(id);
      if (cbFooterAction == null) {
        break missingId;
      }

      // findViewById only searches rootView and its descendants, and this ID comes from this
      // module's R rather than android.R. So the lookup finds the layout's own content frame.
      id = R.id.content;
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_item_spec_chooser_cancel;
      ImageView ivItemSpecChooserCancel = rootView.findViewById(id);
      if (ivItemSpecChooserCancel == null) {
        break missingId;
      }

      id = R.id.wrapper_footer_action;
      FrameLayout wrapperFooterAction = rootView.findViewById(id);
      if (wrapperFooterAction == null) {
        break missingId;
      }

      return new AucFragmentProductItemSpecChooserBinding((FrameLayout) rootView, animationLayer,
          base, cbFooterAction, content, header, ivItemSpecChooserCancel, wrapperFooterAction);
    }
    // At this point id holds the first ID whose lookup failed. For example, if base,
    // cb_footer_action and content were found but header was not, id is R.id.header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
