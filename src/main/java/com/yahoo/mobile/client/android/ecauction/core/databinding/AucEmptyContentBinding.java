/*
 * Binds a layout made of a LinearLayout root holding an action Button, an ImageView and a
 * TextView. inflate creates the tree from the layout resource and passes it to bind. bind fills
 * the three child fields by id and reuses the root itself as noResultView, so getRoot() and
 * noResultView return the same object. A missing child stops binding with a NullPointerException
 * naming that child's resource id, while a root that is not a LinearLayout fails on the cast
 * instead.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucEmptyContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEmptyContentAction;

  @NonNull
  public final ImageView noResultImg;

  @NonNull
  public final TextView noResultText;

  /**
   * Same instance as rootView; it has no lookup of its own.
   */
  @NonNull
  public final LinearLayout noResultView;

  private AucEmptyContentBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnEmptyContentAction, @NonNull ImageView noResultImg,
      @NonNull TextView noResultText, @NonNull LinearLayout noResultView) {
    this.rootView = rootView;
    this.btnEmptyContentAction = btnEmptyContentAction;
    this.noResultImg = noResultImg;
    this.noResultText = noResultText;
    this.noResultView = noResultView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucEmptyContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucEmptyContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_empty_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucEmptyContentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Lookups go button, image, text; the first one that comes back null is the id reported.
      id = R.id.btn_empty_content_action;
      Button btnEmptyContentAction = rootView.findViewById(id);
      if (btnEmptyContentAction == null) {
        break missingId;
      }

      id = R.id.no_result_img;
      ImageView noResultImg = rootView.findViewById(id);
      if (noResultImg == null) {
        break missingId;
      }

      id = R.id.no_result_text;
      TextView noResultText = rootView.findViewById(id);
      if (noResultText == null) {
        break missingId;
      }

      // No id is set here because the root itself fills this field, so there is nothing to look
      // up; the cast throws ClassCastException if the root is another type.
      LinearLayout noResultView = (LinearLayout) rootView;

      return new AucEmptyContentBinding((LinearLayout) rootView, btnEmptyContentAction,
          noResultImg, noResultText, noResultView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
