/*
 * Binds the views of the smart rating helper layout (buttons, three input fields, labels, and the
 * alert and success containers) to typed fields. The two inflate overloads produce the layout's
 * root and pass it to bind. bind looks up each of the sixteen views by ID in a fixed order and
 * feeds them to the private constructor. A missing view stops the lookups and raises a
 * NullPointerException naming its resource ID. All fields are final and set once, so the binding
 * only mirrors the view tree.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentSmartRatingHelperBinding implements ViewBinding {
  /**
   * Root RelativeLayout, exposed through getRoot. bind casts the passed view to this type when it
   * builds the instance.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final FrameLayout smartRatingHelpAlert;

  @NonNull
  public final TextView smartRatingHelpAlertDesc;

  @NonNull
  public final EditText smartRatingHelpIssueInput;

  @NonNull
  public final TextView smartRatingHelpIssueText;

  @NonNull
  public final EditText smartRatingHelpMailInput;

  @NonNull
  public final TextView smartRatingHelpMailText;

  @NonNull
  public final RelativeLayout smartRatingHelpMain;

  @NonNull
  public final EditText smartRatingHelpPhoneInput;

  @NonNull
  public final TextView smartRatingHelpPhoneText;

  /**
   * Found by ID inside the tree. It cannot be the root itself, which bind requires to be a
   * RelativeLayout.
   */
  @NonNull
  public final ScrollView smartRatingHelpScrollview;

  @NonNull
  public final LinearLayout smartRatingHelpSuccess;

  @NonNull
  public final TextView smartRatingHelpSuccessDesc;

  @NonNull
  public final TextView smartRatingHelpTitle;

  /**
   * Private, so instances come only from bind, after each argument has passed its null check.
   */
  private AucFragmentSmartRatingHelperBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnConfirm, @NonNull LinearLayout footer,
      @NonNull FrameLayout smartRatingHelpAlert, @NonNull TextView smartRatingHelpAlertDesc,
      @NonNull EditText smartRatingHelpIssueInput, @NonNull TextView smartRatingHelpIssueText,
      @NonNull EditText smartRatingHelpMailInput, @NonNull TextView smartRatingHelpMailText,
      @NonNull RelativeLayout smartRatingHelpMain, @NonNull EditText smartRatingHelpPhoneInput,
      @NonNull TextView smartRatingHelpPhoneText, @NonNull ScrollView smartRatingHelpScrollview,
      @NonNull LinearLayout smartRatingHelpSuccess, @NonNull TextView smartRatingHelpSuccessDesc,
      @NonNull TextView smartRatingHelpTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.footer = footer;
    this.smartRatingHelpAlert = smartRatingHelpAlert;
    this.smartRatingHelpAlertDesc = smartRatingHelpAlertDesc;
    this.smartRatingHelpIssueInput = smartRatingHelpIssueInput;
    this.smartRatingHelpIssueText = smartRatingHelpIssueText;
    this.smartRatingHelpMailInput = smartRatingHelpMailInput;
    this.smartRatingHelpMailText = smartRatingHelpMailText;
    this.smartRatingHelpMain = smartRatingHelpMain;
    this.smartRatingHelpPhoneInput = smartRatingHelpPhoneInput;
    this.smartRatingHelpPhoneText = smartRatingHelpPhoneText;
    this.smartRatingHelpScrollview = smartRatingHelpScrollview;
    this.smartRatingHelpSuccess = smartRatingHelpSuccess;
    this.smartRatingHelpSuccessDesc = smartRatingHelpSuccessDesc;
    this.smartRatingHelpTitle = smartRatingHelpTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root carries no layout parameters from a container.
   */
  @NonNull
  public static AucFragmentSmartRatingHelperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is passed to addView.
   */
  @NonNull
  public static AucFragmentSmartRatingHelperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater returning the layout's own root. The parent, if any, only supplies
    // layout parameters, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.auc_fragment_smart_rating_helper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds the expected IDs. The root must be a RelativeLayout, or the
   * cast at construction throws ClassCastException.
   */
  @NonNull
  public static AucFragmentSmartRatingHelperBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID kept, so the exception can name it.
    int id;
    missingId: {
      // The order of these checks decides which ID gets reported. If both buttons are absent, the
      // break happens while id is R.id.btn_cancel, so btn_confirm is never looked up.
      id = R.id.btn_cancel;
      // The typed assignment casts the result of findViewById. A view with this ID but another
      // class throws ClassCastException instead of being reported as missing.
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.smart_rating_help_alert;
      FrameLayout smartRatingHelpAlert = rootView.findViewById(id);
      if (smartRatingHelpAlert == null) {
        break missingId;
      }

      id = R.id.smart_rating_help_alert_desc;
      TextView smartRatingHelpAlertDesc = rootView.findViewById(id);
      if (smartRatingHelpAlertDesc == null) {
        break missingId;
      }

      id = R.id.smart_rating_help_issue_input;
      EditText smartRatingHelpIssueInput = rootView.findViewById(id);
      if (smartRatingHelpIssueInput == null) {
        break missingId;
      }

      id = R.id.smart_rating_help_issue_text;
      TextView smartRatingHelpIssueText = rootView.findViewById(id);
      if (smartRatingHelpIssueText == null) {
        break missingId;
      }

      id = R.id.smart_rating_help_mail_input;
      EditText smartRatingHelpMailInput = rootView.findViewById(id);
      if (smartRatingHelpMailInput == null) {
        break missingId;
      }

      id = R.id.smart_rating_help_mail_text;
      TextView smartRatingHelpMailText = rootView.findViewById(id);
      if (smartRatingHelpMailText == null) {
        break missingId;
      }

      id = R.id.smart_rating_help_main;
      RelativeLayout smartRatingHelpMain = rootView.findViewById(id);
      if (smartRatingHelpMain == null) {
        break missingId;
      }

      id = R.id.smart_rating_help_phone_input;
      EditText smartRatingHelpPhoneInput = rootView.findViewById(id);
      if (smartRatingHelpPhoneInput == null) {
        break missingId;
      }

      id = R.id.smart_rating_help_phone_text;
      TextView smartRatingHelpPhoneText = rootView.findViewById(id);
      if (smartRatingHelpPhoneText == null) {
        break missingId;
      }

      id = R.id.smart_rating_help_scrollview;
      ScrollView smartRatingHelpScrollview = rootView.findViewById(id);
      if (smartRatingHelpScrollview == null) {
        break missingId;
      }

      id = R.id.smart_rating_help_success;
      LinearLayout smartRatingHelpSuccess = rootView.findViewById(id);
      if (smartRatingHelpSuccess == null) {
        break missingId;
      }

      id = R.id.smart_rating_help_success_desc;
      TextView smartRatingHelpSuccessDesc = rootView.findViewById(id);
      if (smartRatingHelpSuccessDesc == null) {
        break missingId;
      }

      id = R.id.smart_rating_help_title;
      TextView smartRatingHelpTitle = rootView.findViewById(id);
      if (smartRatingHelpTitle == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups found a view. The root is cast to RelativeLayout
      // here, after the lookups.
      return new AucFragmentSmartRatingHelperBinding((RelativeLayout) rootView, btnCancel,
          btnConfirm, footer, smartRatingHelpAlert, smartRatingHelpAlertDesc, smartRatingHelpIssueInput,
          smartRatingHelpIssueText, smartRatingHelpMailInput, smartRatingHelpMailText,
          smartRatingHelpMain, smartRatingHelpPhoneInput, smartRatingHelpPhoneText,
          smartRatingHelpScrollview, smartRatingHelpSuccess, smartRatingHelpSuccessDesc,
          smartRatingHelpTitle);
    }
    // Turns the ID left in id by the break into its full resource name, in package:id/entry form,
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
