/*
 * Wraps the store Q&A submit layout so callers get typed references to its app bar, toolbar, two
 * text inputs with their layouts, and the submit button, without looking views up themselves.
 * Either inflate overload builds the view tree and hands it to bind. bind finds every required
 * child by id and throws one NullPointerException naming the first id it cannot find. The root
 * CoordinatorLayout is held twice: privately for getRoot and publicly as mainFlagshipContent, and
 * both are the same object.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpFragmentStoreQnaSubmitBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextInputEditText descEditText;

  @NonNull
  public final TextInputLayout descLayout;

  /**
   * Not looked up by id; bind casts the root itself to this type, so this always equals getRoot().
   */
  @NonNull
  public final CoordinatorLayout mainFlagshipContent;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextInputEditText topicEditText;

  @NonNull
  public final TextInputLayout topicLayout;

  private ShpFragmentStoreQnaSubmitBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull TextInputEditText descEditText,
      @NonNull TextInputLayout descLayout, @NonNull CoordinatorLayout mainFlagshipContent,
      @NonNull MaterialButton submitButton, @NonNull MaterialToolbar toolbar,
      @NonNull TextInputEditText topicEditText, @NonNull TextInputLayout topicLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.descEditText = descEditText;
    this.descLayout = descLayout;
    this.mainFlagshipContent = mainFlagshipContent;
    this.submitButton = submitButton;
    this.toolbar = toolbar;
    this.topicEditText = topicEditText;
    this.topicLayout = topicLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentStoreQnaSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentStoreQnaSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so parent only supplies layout params, and attachment is
    // done by addView below. When attachToParent is true, parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.shp_fragment_store_qna_submit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentStoreQnaSubmitBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a break leaves this labeled block it still holds the
    // id that came back null. Because lookups run in this order, the first missing view is the one
    // reported. For example, if appbar and desc_edit_text are found but desc_layout is not, id is
    // R.id.desc_layout at the break, and the later lookups never run.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.desc_edit_text;
      TextInputEditText descEditText = (TextInputEditText) rootView.findViewById(id);
      if (descEditText == null) {
        break missingId;
      }

      id = R.id.desc_layout;
      TextInputLayout descLayout = (TextInputLayout) rootView.findViewById(id);
      if (descLayout == null) {
        break missingId;
      }

      // The root is reused rather than searched for. If the root is not a CoordinatorLayout, this
      // cast throws ClassCastException instead of the missing-view exception.
      CoordinatorLayout mainFlagshipContent = (CoordinatorLayout) rootView;

      id = R.id.submit_button;
      MaterialButton submitButton = (MaterialButton) rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topic_edit_text;
      TextInputEditText topicEditText = (TextInputEditText) rootView.findViewById(id);
      if (topicEditText == null) {
        break missingId;
      }

      id = R.id.topic_layout;
      TextInputLayout topicLayout = (TextInputLayout) rootView.findViewById(id);
      if (topicLayout == null) {
        break missingId;
      }

      return new ShpFragmentStoreQnaSubmitBinding((CoordinatorLayout) rootView, appbar, descEditText,
          descLayout, mainFlagshipContent, submitButton, toolbar, topicEditText, topicLayout);
    }
    // Reached only through a break; it turns the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
