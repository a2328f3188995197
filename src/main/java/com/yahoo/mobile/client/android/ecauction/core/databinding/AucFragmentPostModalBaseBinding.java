/*
 * Inflates or wraps the base layout of a post modal, exposing its header, content and footer
 * containers, title, cancel icon and three capsule buttons as typed fields. Callers use inflate,
 * which builds the tree and calls bind, or call bind directly on an existing view. Bind looks up
 * each child by id in field order and throws a NullPointerException naming the first missing one.
 * The constructor runs only when all lookups succeed. The root itself is exposed twice: through
 * getRoot and through vgPostModalBase.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.auction.ui.AucCapsuleButton;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

public final class AucFragmentPostModalBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This button and btnPostModelBaseFooterSecond use the AucCapsuleButton type, while
   * cbPostModelBaseConfirm uses the plain CapsuleButton. Code calling these fields must use the
   * matching type.
   */
  @NonNull
  public final AucCapsuleButton btnPostModelBaseFooterConfirm;

  @NonNull
  public final AucCapsuleButton btnPostModelBaseFooterSecond;

  @NonNull
  public final CapsuleButton cbPostModelBaseConfirm;

  @NonNull
  public final ImageView ivPostModelBaseCancel;

  @NonNull
  public final LinearLayout llPostModelBaseFooter;

  @NonNull
  public final TextView tvPostModelBaseTitle;

  /**
   * Holds the same object as rootView, because bind casts the root instead of searching for a
   * child.
   */
  @NonNull
  public final ConstraintLayout vgPostModalBase;

  @NonNull
  public final FrameLayout vgPostModelBaseContent;

  @NonNull
  public final FrameLayout vgPostModelBaseHeader;

  /**
   * Private so that a binding exists only after bind has located every view.
   */
  private AucFragmentPostModalBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull AucCapsuleButton btnPostModelBaseFooterConfirm,
      @NonNull AucCapsuleButton btnPostModelBaseFooterSecond,
      @NonNull CapsuleButton cbPostModelBaseConfirm, @NonNull ImageView ivPostModelBaseCancel,
      @NonNull LinearLayout llPostModelBaseFooter, @NonNull TextView tvPostModelBaseTitle,
      @NonNull ConstraintLayout vgPostModalBase, @NonNull FrameLayout vgPostModelBaseContent,
      @NonNull FrameLayout vgPostModelBaseHeader) {
    this.rootView = rootView;
    this.btnPostModelBaseFooterConfirm = btnPostModelBaseFooterConfirm;
    this.btnPostModelBaseFooterSecond = btnPostModelBaseFooterSecond;
    this.cbPostModelBaseConfirm = cbPostModelBaseConfirm;
    this.ivPostModelBaseCancel = ivPostModelBaseCancel;
    this.llPostModelBaseFooter = llPostModelBaseFooter;
    this.tvPostModelBaseTitle = tvPostModelBaseTitle;
    this.vgPostModalBase = vgPostModalBase;
    this.vgPostModelBaseContent = vgPostModelBaseContent;
    this.vgPostModelBaseHeader = vgPostModelBaseHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentPostModalBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentPostModalBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here and uses the parent only for layout params. The
    // manual addView below requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.auc_fragment_post_modal_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentPostModalBaseBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Six lookups run before the root cast and two after it. For example, if the header frame
      // alone is absent, every earlier view is found and the exception names
      // vg_post_model_base_header.
      id = R.id.btn_post_model_base_footer_confirm;
      AucCapsuleButton btnPostModelBaseFooterConfirm = rootView.findViewById(id);
      if (btnPostModelBaseFooterConfirm == null) {
        break missingId;
      }

      id = R.id.btn_post_model_base_footer_second;
      AucCapsuleButton btnPostModelBaseFooterSecond = rootView.findViewById(id);
      if (btnPostModelBaseFooterSecond == null) {
        break missingId;
      }

      id = R.id.cb_post_model_base_confirm;
      CapsuleButton cbPostModelBaseConfirm = rootView.findViewById(id);
      if (cbPostModelBaseConfirm == null) {
        break missingId;
      }

      id = R.id.iv_post_model_base_cancel;
      ImageView ivPostModelBaseCancel = rootView.findViewById(id);
      if (ivPostModelBaseCancel == null) {
        break missingId;
      }

      id = R.id.ll_post_model_base_footer;
      LinearLayout llPostModelBaseFooter = rootView.findViewById(id);
      if (llPostModelBaseFooter == null) {
        break missingId;
      }

      id = R.id.tv_post_model_base_title;
      TextView tvPostModelBaseTitle = rootView.findViewById(id);
      if (tvPostModelBaseTitle == null) {
        break missingId;
      }

      // No lookup or null check is needed, because the root always exists. The id variable still
      // holds the title's id at this point, but no break can occur before it is reassigned.
      ConstraintLayout vgPostModalBase = (ConstraintLayout) rootView;

      // The content and header frames are searched only after the root cast. A missing one is
      // still reported by its own id, since id is set just before each lookup.
      id = R.id.vg_post_model_base_content;
      FrameLayout vgPostModelBaseContent = rootView.findViewById(id);
      if (vgPostModelBaseContent == null) {
        break missingId;
      }

      id = R.id.vg_post_model_base_header;
      FrameLayout vgPostModelBaseHeader = rootView.findViewById(id);
      if (vgPostModelBaseHeader == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout both here and in the earlier cast.
      return new AucFragmentPostModalBaseBinding((ConstraintLayout) rootView,
          btnPostModelBaseFooterConfirm, btnPostModelBaseFooterSecond, cbPostModelBaseConfirm,
          ivPostModelBaseCancel, llPostModelBaseFooter, tvPostModelBaseTitle, vgPostModalBase,
          vgPostModelBaseContent, vgPostModelBaseHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
