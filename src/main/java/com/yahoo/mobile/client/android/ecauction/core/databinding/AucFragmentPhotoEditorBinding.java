/*
 * Binds a layout with a ConstraintLayout root that holds a content FrameLayout, a vertical
 * Guideline and four text views for cancel, crop, finish and rotate. inflate builds the tree and
 * passes it to bind, which resolves the six children by id and returns a holder of final
 * references. Unlike the LinearLayout-rooted bindings, this one keeps no base field and casts the
 * root only when constructing, after all lookups. A missing child ends in a NullPointerException
 * naming its id.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentPhotoEditorBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, which the cast in bind enforces.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerPhotoEditorContent;

  /**
   * A Guideline only positions other children and draws nothing, yet bind still requires it, so
   * removing it from the layout breaks binding.
   */
  @NonNull
  public final Guideline guidelinePhotoEditorVertical;

  @NonNull
  public final TextView tvPhotoEditorCancel;

  @NonNull
  public final TextView tvPhotoEditorCrop;

  @NonNull
  public final TextView tvPhotoEditorFinish;

  @NonNull
  public final TextView tvPhotoEditorRotate;

  /**
   * Reached only from bind, once all six children were found.
   */
  private AucFragmentPhotoEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerPhotoEditorContent,
      @NonNull Guideline guidelinePhotoEditorVertical, @NonNull TextView tvPhotoEditorCancel,
      @NonNull TextView tvPhotoEditorCrop, @NonNull TextView tvPhotoEditorFinish,
      @NonNull TextView tvPhotoEditorRotate) {
    this.rootView = rootView;
    this.containerPhotoEditorContent = containerPhotoEditorContent;
    this.guidelinePhotoEditorVertical = guidelinePhotoEditorVertical;
    this.tvPhotoEditorCancel = tvPhotoEditorCancel;
    this.tvPhotoEditorCrop = tvPhotoEditorCrop;
    this.tvPhotoEditorFinish = tvPhotoEditorFinish;
    this.tvPhotoEditorRotate = tvPhotoEditorRotate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentPhotoEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentPhotoEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the explicit addView below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.auc_fragment_photo_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentPhotoEditorBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // No cast comes before the lookups here, so a root of the wrong type still runs every lookup
      // and fails only at the constructor call.
      id = R.id.container_photo_editor_content;
      FrameLayout containerPhotoEditorContent = rootView.findViewById(id);
      if (containerPhotoEditorContent == null) {
        break missingId;
      }

      id = R.id.guideline_photo_editor_vertical;
      Guideline guidelinePhotoEditorVertical = rootView.findViewById(id);
      if (guidelinePhotoEditorVertical == null) {
        break missingId;
      }

      id = R.id.tv_photo_editor_cancel;
      TextView tvPhotoEditorCancel = rootView.findViewById(id);
      if (tvPhotoEditorCancel == null) {
        break missingId;
      }

      id = R.id.tv_photo_editor_crop;
      TextView tvPhotoEditorCrop = rootView.findViewById(id);
      if (tvPhotoEditorCrop == null) {
        break missingId;
      }

      id = R.id.tv_photo_editor_finish;
      TextView tvPhotoEditorFinish = rootView.findViewById(id);
      if (tvPhotoEditorFinish == null) {
        break missingId;
      }

      id = R.id.tv_photo_editor_rotate;
      TextView tvPhotoEditorRotate = rootView.findViewById(id);
      if (tvPhotoEditorRotate == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only here; a root of another type throws
      // ClassCastException after all six lookups have passed.
      return new AucFragmentPhotoEditorBinding((ConstraintLayout) rootView,
          containerPhotoEditorContent, guidelinePhotoEditorVertical, tvPhotoEditorCancel,
          tvPhotoEditorCrop, tvPhotoEditorFinish, tvPhotoEditorRotate);
    }
    // For example, a missing rotate text gives a message ending in id/tv_photo_editor_rotate; if
    // crop is also missing, crop is named instead, since it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
