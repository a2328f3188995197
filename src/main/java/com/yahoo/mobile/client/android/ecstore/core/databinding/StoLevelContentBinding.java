/*
 * Wraps sto_level_content, a LinearLayout root holding a description TextView and a title
 * TextView. The inflate overloads build the tree and pass it to bind. bind looks up both text
 * views by id, description first, then title. It either returns a binding with both set or throws
 * NullPointerException naming the first id it could not find.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

/**
 * Created only by bind once both text views are found, so neither field is null.
 */
public final class StoLevelContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentDescriptionTextview;

  @NonNull
  public final TextView contentTitleTextview;

  private StoLevelContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contentDescriptionTextview, @NonNull TextView contentTitleTextview) {
    this.rootView = rootView;
    this.contentDescriptionTextview = contentDescriptionTextview;
    this.contentTitleTextview = contentTitleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoLevelContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoLevelContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the inflater layout params for the root. The view is attached only
    // by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_level_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoLevelContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The description is checked before the title, so if both are missing the message names
      // content_description_textview.
      id = R.id.content_description_textview;
      TextView contentDescriptionTextview = rootView.findViewById(id);
      if (contentDescriptionTextview == null) {
        break missingId;
      }

      id = R.id.content_title_textview;
      TextView contentTitleTextview = rootView.findViewById(id);
      if (contentTitleTextview == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, otherwise ClassCastException.
      return new StoLevelContentBinding((LinearLayout) rootView, contentDescriptionTextview,
          contentTitleTextview);
    }
    // Maps the id that was current at the break to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
