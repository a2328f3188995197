/*
 * Binds the auc_fragment_broadcast_editor layout: a ConstraintLayout root plus thirteen child
 * views exposed as typed fields. The inflate overloads create the view tree and pass it to bind,
 * which finds each child by ID in a fixed order and builds the binding only if none is absent; the
 * first absent one aborts binding with a NullPointerException carrying its resource name. Two
 * fields use project view classes, ECSuperImageView and RoundedFrameLayout, so the layout must
 * declare those exact types at their IDs. All references are final and set once.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.RoundedFrameLayout;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

/**
 * The private constructor means instances come only from bind, which has already checked that each
 * view exists.
 */
public final class AucFragmentBroadcastEditorBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout; a root of another class makes bind throw
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBroadcastEditorPreview;

  @NonNull
  public final EditText etBroadcastEditorTitle;

  @NonNull
  public final ImageView ivBroadcastEditorClear;

  @NonNull
  public final ECSuperImageView ivBroadcastEditorImage;

  @NonNull
  public final ProgressBar progressBarBroadcastEditorImage;

  @NonNull
  public final ScrollView scrollviewBroadcastEditorContent;

  @NonNull
  public final TextView tvBroadcastEditorAction;

  @NonNull
  public final TextView tvBroadcastEditorSectionTitle;

  @NonNull
  public final TextView tvBroadcastEditorSelectImage;

  @NonNull
  public final TextView tvBroadcastEditorTitleCount;

  /**
   * A ConstraintLayout nested inside the layout, distinct from rootView even though both share the
   * same class.
   */
  @NonNull
  public final ConstraintLayout vgBroadcastEditorImage;

  @NonNull
  public final RoundedFrameLayout vgRoundedBroadcastEditorImage;

  @NonNull
  public final View viewBroadcastEditorTitleUnderline;

  private AucFragmentBroadcastEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnBroadcastEditorPreview, @NonNull EditText etBroadcastEditorTitle,
      @NonNull ImageView ivBroadcastEditorClear, @NonNull ECSuperImageView ivBroadcastEditorImage,
      @NonNull ProgressBar progressBarBroadcastEditorImage,
      @NonNull ScrollView scrollviewBroadcastEditorContent,
      @NonNull TextView tvBroadcastEditorAction, @NonNull TextView tvBroadcastEditorSectionTitle,
      @NonNull TextView tvBroadcastEditorSelectImage,
      @NonNull TextView tvBroadcastEditorTitleCount,
      @NonNull ConstraintLayout vgBroadcastEditorImage,
      @NonNull RoundedFrameLayout vgRoundedBroadcastEditorImage,
      @NonNull View viewBroadcastEditorTitleUnderline) {
    this.rootView = rootView;
    this.btnBroadcastEditorPreview = btnBroadcastEditorPreview;
    this.etBroadcastEditorTitle = etBroadcastEditorTitle;
    this.ivBroadcastEditorClear = ivBroadcastEditorClear;
    this.ivBroadcastEditorImage = ivBroadcastEditorImage;
    this.progressBarBroadcastEditorImage = progressBarBroadcastEditorImage;
    this.scrollviewBroadcastEditorContent = scrollviewBroadcastEditorContent;
    this.tvBroadcastEditorAction = tvBroadcastEditorAction;
    this.tvBroadcastEditorSectionTitle = tvBroadcastEditorSectionTitle;
    this.tvBroadcastEditorSelectImage = tvBroadcastEditorSelectImage;
    this.tvBroadcastEditorTitleCount = tvBroadcastEditorTitleCount;
    this.vgBroadcastEditorImage = vgBroadcastEditorImage;
    this.vgRoundedBroadcastEditorImage = vgRoundedBroadcastEditorImage;
    this.viewBroadcastEditorTitleUnderline = viewBroadcastEditorTitleUnderline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentBroadcastEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root element's layout_ attributes produce no layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentBroadcastEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets layout parameters come from parent while
    // leaving the choice to attach to the flag below.
    View root = inflater.inflate(R.layout.auc_fragment_broadcast_editor, parent, false);
    // A true attachToParent needs a non-null parent, because addView is invoked on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentBroadcastEditorBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    // The order here decides which ID is reported; if the preview button and the title field are
    // both absent, the message names btn_broadcast_editor_preview because it is checked first.
    missingId: {
      id = R.id.btn_broadcast_editor_preview;
      Button btnBroadcastEditorPreview = rootView.findViewById(id);
      if (btnBroadcastEditorPreview == null) {
        break missingId;
      }

      id = R.id.et_broadcast_editor_title;
      EditText etBroadcastEditorTitle = rootView.findViewById(id);
      if (etBroadcastEditorTitle == null) {
        break missingId;
      }

      id = R.id.iv_broadcast_editor_clear;
      ImageView ivBroadcastEditorClear = rootView.findViewById(id);
      if (ivBroadcastEditorClear == null) {
        break missingId;
      }

      id = R.id.iv_broadcast_editor_image;
      // The result of findViewById is cast to ECSuperImageView here, so a view of another class
      // under this ID throws ClassCastException instead of taking the missing-view path.
      ECSuperImageView ivBroadcastEditorImage = rootView.findViewById(id);
      if (ivBroadcastEditorImage == null) {
        break missingId;
      }

      id = R.id.progress_bar_broadcast_editor_image;
      ProgressBar progressBarBroadcastEditorImage = rootView.findViewById(id);
      if (progressBarBroadcastEditorImage == null) {
        break missingId;
      }

      // Same ID name as in the custom-link layout; the lookup only searches rootView's own tree,
      // so the two layouts do not interfere.
      id = R.id.scrollview_broadcast_editor_content;
      ScrollView scrollviewBroadcastEditorContent = rootView.findViewById(id);
      if (scrollviewBroadcastEditorContent == null) {
        break missingId;
      }

      id = R.id.tv_broadcast_editor_action;
      TextView tvBroadcastEditorAction = rootView.findViewById(id);
      if (tvBroadcastEditorAction == null) {
        break missingId;
      }

      id = R.id.tv_broadcast_editor_section_title;
      TextView tvBroadcastEditorSectionTitle = rootView.findViewById(id);
      if (tvBroadcastEditorSectionTitle == null) {
        break missingId;
      }

      id = R.id.tv_broadcast_editor_select_image;
      TextView tvBroadcastEditorSelectImage = rootView.findViewById(id);
      if (tvBroadcastEditorSelectImage == null) {
        break missingId;
      }

      id = R.id.tv_broadcast_editor_title_count;
      TextView tvBroadcastEditorTitleCount = rootView.findViewById(id);
      if (tvBroadcastEditorTitleCount == null) {
        break missingId;
      }

      id = R.id.vg_broadcast_editor_image;
      ConstraintLayout vgBroadcastEditorImage = rootView.findViewById(id);
      if (vgBroadcastEditorImage == null) {
        break missingId;
      }

      id = R.id.vg_rounded_broadcast_editor_image;
      // As with the image view, a view under this ID that is not a RoundedFrameLayout fails the
      // cast rather than counting as missing.
      RoundedFrameLayout vgRoundedBroadcastEditorImage = rootView.findViewById(id);
      if (vgRoundedBroadcastEditorImage == null) {
        break missingId;
      }

      id = R.id.view_broadcast_editor_title_underline;
      View viewBroadcastEditorTitleUnderline = rootView.findViewById(id);
      if (viewBroadcastEditorTitleUnderline == null) {
        break missingId;
      }

      // Runs only once all thirteen lookups have succeeded.
      return new AucFragmentBroadcastEditorBinding((ConstraintLayout) rootView,
          btnBroadcastEditorPreview, etBroadcastEditorTitle, ivBroadcastEditorClear,
          ivBroadcastEditorImage, progressBarBroadcastEditorImage, scrollviewBroadcastEditorContent,
          tvBroadcastEditorAction, tvBroadcastEditorSectionTitle, tvBroadcastEditorSelectImage,
          tvBroadcastEditorTitleCount, vgBroadcastEditorImage, vgRoundedBroadcastEditorImage,
          viewBroadcastEditorTitleUnderline);
    }
    // Resolves the failing ID to its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
