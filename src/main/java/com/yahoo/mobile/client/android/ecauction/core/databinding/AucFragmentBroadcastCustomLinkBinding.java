/*
 * Gives typed access to the views of the auc_fragment_broadcast_custom_link layout. Both inflate
 * overloads build the view tree and then hand it to bind, which looks up seven child views by ID
 * and returns a binding only when all of them are present; otherwise it throws a
 * NullPointerException naming the first absent ID. getRoot returns the top-level ConstraintLayout,
 * and the public fields expose the children. Nothing changes after construction, since every field
 * is final.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

/**
 * Instances come only from bind because the constructor is private, so each public field is
 * non-null once a binding exists.
 */
public final class AucFragmentBroadcastCustomLinkBinding implements ViewBinding {
  /**
   * Top of the layout; bind casts the view it receives to ConstraintLayout, so binding a view of
   * another class fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBroadcastCustomLinkOk;

  @NonNull
  public final EditText etBroadcastCustomLinkInput;

  @NonNull
  public final TextView etBroadcastCustomLinkSubtitle;

  @NonNull
  public final ImageButton ibBroadcastCustomLinkClose;

  @NonNull
  public final ScrollView scrollviewBroadcastEditorContent;

  @NonNull
  public final TextView tvBroadcastCustomLinkTitle;

  @NonNull
  public final View viewDivider;

  private AucFragmentBroadcastCustomLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnBroadcastCustomLinkOk, @NonNull EditText etBroadcastCustomLinkInput,
      @NonNull TextView etBroadcastCustomLinkSubtitle, @NonNull ImageButton ibBroadcastCustomLinkClose,
      @NonNull ScrollView scrollviewBroadcastEditorContent,
      @NonNull TextView tvBroadcastCustomLinkTitle, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnBroadcastCustomLinkOk = btnBroadcastCustomLinkOk;
    this.etBroadcastCustomLinkInput = etBroadcastCustomLinkInput;
    this.etBroadcastCustomLinkSubtitle = etBroadcastCustomLinkSubtitle;
    this.ibBroadcastCustomLinkClose = ibBroadcastCustomLinkClose;
    this.scrollviewBroadcastEditorContent = scrollviewBroadcastEditorContent;
    this.tvBroadcastCustomLinkTitle = tvBroadcastCustomLinkTitle;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentBroadcastCustomLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_ attributes on the layout's root element are not turned
    // into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentBroadcastCustomLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attach set to false so the inflater can still derive layout parameters
    // from it; attaching, when asked for, is done separately below.
    View root = inflater.inflate(R.layout.auc_fragment_broadcast_custom_link, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentBroadcastCustomLinkBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    // Lookups run in a fixed order, so when several views are absent the message names the
    // earliest; for example, with both the OK button and the input missing it reports
    // btn_broadcast_custom_link_ok.
    missingId: {
      id = R.id.btn_broadcast_custom_link_ok;
      Button btnBroadcastCustomLinkOk = rootView.findViewById(id);
      if (btnBroadcastCustomLinkOk == null) {
        break missingId;
      }

      id = R.id.et_broadcast_custom_link_input;
      EditText etBroadcastCustomLinkInput = rootView.findViewById(id);
      if (etBroadcastCustomLinkInput == null) {
        break missingId;
      }

      id = R.id.et_broadcast_custom_link_subtitle;
      TextView etBroadcastCustomLinkSubtitle = rootView.findViewById(id);
      if (etBroadcastCustomLinkSubtitle == null) {
        break missingId;
      }

      id = R.id.ib_broadcast_custom_link_close;
      ImageButton ibBroadcastCustomLinkClose = rootView.findViewById(id);
      if (ibBroadcastCustomLinkClose == null) {
        break missingId;
      }

      id = R.id.scrollview_broadcast_editor_content;
      ScrollView scrollviewBroadcastEditorContent = rootView.findViewById(id);
      if (scrollviewBroadcastEditorContent == null) {
        break missingId;
      }

      id = R.id.tv_broadcast_custom_link_title;
      TextView tvBroadcastCustomLinkTitle = rootView.findViewById(id);
      if (tvBroadcastCustomLinkTitle == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned a view.
      return new AucFragmentBroadcastCustomLinkBinding((ConstraintLayout) rootView,
          btnBroadcastCustomLinkOk, etBroadcastCustomLinkInput, etBroadcastCustomLinkSubtitle,
          ibBroadcastCustomLinkClose, scrollviewBroadcastEditorContent, tvBroadcastCustomLinkTitle,
          viewDivider);
    }
    // Converts the numeric ID into its resource name, in package:type/entry form, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
