/*
 * Binds the sto_fragment_user_feedback form: a send button, four EditText fields, and a TextView
 * for the order-query link, all under a ScrollView root. Both inflate overloads end in bind. bind
 * finds the six views in a fixed order and, on the first null, throws a NullPointerException
 * naming that id. A binding is therefore only built when every form view is present, and callers
 * can read the fields without null checks.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoFragmentUserFeedbackBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSendFeedback;

  @NonNull
  public final EditText feedbackFormEmail;

  /**
   * Unlike the other form fields, this is a TextView rather than an EditText.
   */
  @NonNull
  public final TextView feedbackFormGotoOrderQuery;

  @NonNull
  public final EditText feedbackFormMsg;

  @NonNull
  public final EditText feedbackFormName;

  @NonNull
  public final EditText feedbackFormPhone;

  private StoFragmentUserFeedbackBinding(@NonNull ScrollView rootView,
      @NonNull Button btnSendFeedback, @NonNull EditText feedbackFormEmail,
      @NonNull TextView feedbackFormGotoOrderQuery, @NonNull EditText feedbackFormMsg,
      @NonNull EditText feedbackFormName, @NonNull EditText feedbackFormPhone) {
    this.rootView = rootView;
    this.btnSendFeedback = btnSendFeedback;
    this.feedbackFormEmail = feedbackFormEmail;
    this.feedbackFormGotoOrderQuery = feedbackFormGotoOrderQuery;
    this.feedbackFormMsg = feedbackFormMsg;
    this.feedbackFormName = feedbackFormName;
    this.feedbackFormPhone = feedbackFormPhone;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentUserFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentUserFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the parent only gives layout
    // parameters. The flag is handled by addView below, which requires a non-null parent when
    // true.
    View root = inflater.inflate(R.layout.sto_fragment_user_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentUserFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup jumps past the constructor with id still naming the view it sought. The
    // order is send button, email, order-query link, message, name, phone. So a layout missing
    // both the name and phone fields reports feedback_form_name, and the phone lookup never runs.
    missingId: {
      id = R.id.btn_send_feedback;
      Button btnSendFeedback = rootView.findViewById(id);
      if (btnSendFeedback == null) {
        break missingId;
      }

      id = R.id.feedback_form_email;
      EditText feedbackFormEmail = rootView.findViewById(id);
      if (feedbackFormEmail == null) {
        break missingId;
      }

      id = R.id.feedback_form_gotoOrderQuery;
      // The generic findViewById result is cast on assignment, so a view of another class under
      // this id throws ClassCastException rather than breaking out.
      TextView feedbackFormGotoOrderQuery = rootView.findViewById(id);
      if (feedbackFormGotoOrderQuery == null) {
        break missingId;
      }

      id = R.id.feedback_form_msg;
      EditText feedbackFormMsg = rootView.findViewById(id);
      if (feedbackFormMsg == null) {
        break missingId;
      }

      id = R.id.feedback_form_name;
      EditText feedbackFormName = rootView.findViewById(id);
      if (feedbackFormName == null) {
        break missingId;
      }

      id = R.id.feedback_form_phone;
      EditText feedbackFormPhone = rootView.findViewById(id);
      if (feedbackFormPhone == null) {
        break missingId;
      }

      // The ScrollView cast comes only after all six lookups pass, so a root of another class
      // fails here with ClassCastException instead of a missing-view message.
      return new StoFragmentUserFeedbackBinding((ScrollView) rootView, btnSendFeedback,
          feedbackFormEmail, feedbackFormGotoOrderQuery, feedbackFormMsg, feedbackFormName,
          feedbackFormPhone);
    }
    // The failing id's full resource name is used so the message points to the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
