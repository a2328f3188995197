/*
 * Binds the empty-result view: a description text, a headline text, an image and an option button
 * inside a LinearLayout root. bind looks up four children by id in order and reuses the root
 * itself for the noResultView field, so getRoot and noResultView return the same object. A missing
 * child stops construction with a NullPointerException carrying its resource name.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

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

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoEmptyContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noResultDesc;

  @NonNull
  public final ImageView noResultImg;

  @NonNull
  public final TextView noResultText;

  /**
   * Not a child: bind fills it with the root view, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout noResultView;

  @NonNull
  public final Button optionButton;

  private StoEmptyContentBinding(@NonNull LinearLayout rootView, @NonNull TextView noResultDesc,
      @NonNull ImageView noResultImg, @NonNull TextView noResultText,
      @NonNull LinearLayout noResultView, @NonNull Button optionButton) {
    this.rootView = rootView;
    this.noResultDesc = noResultDesc;
    this.noResultImg = noResultImg;
    this.noResultText = noResultText;
    this.noResultView = noResultView;
    this.optionButton = optionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoEmptyContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached instance, so getRoot must be added to a parent before it can be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoEmptyContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation plus a manual addView; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_empty_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoEmptyContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.no_result_desc;
      TextView noResultDesc = rootView.findViewById(id);
      if (noResultDesc == null) {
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

      // This cast sits in the middle of the lookups, so a root that is not a LinearLayout throws
      // ClassCastException here, before option_button is checked, even if that button is also
      // missing.
      LinearLayout noResultView = (LinearLayout) rootView;

      id = R.id.option_button;
      Button optionButton = rootView.findViewById(id);
      if (optionButton == null) {
        break missingId;
      }

      // The same root object fills both the rootView and the noResultView parameters.
      return new StoEmptyContentBinding(noResultView, noResultDesc, noResultImg,
          noResultText, noResultView, optionButton);
    }
    // For example, when only option_button is absent, every earlier lookup and the cast succeed,
    // and this names option_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
