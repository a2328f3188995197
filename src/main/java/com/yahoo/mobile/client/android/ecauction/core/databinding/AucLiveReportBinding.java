/*
 * Binds the live-report layout, a CardView holding a RadioGroup of reason options and a content
 * TextView. inflate creates the card and hands it to bind, which looks up the group, five radio
 * buttons and the text view by ID in a fixed order. The first lookup that fails ends binding with
 * an exception naming that ID, so each public field is non-null once a binding exists.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLiveReportBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RadioGroup radioGroupReason;

  @NonNull
  public final RadioButton rbtnCheat;

  @NonNull
  public final RadioButton rbtnDealPrivately;

  @NonNull
  public final RadioButton rbtnOther;

  @NonNull
  public final RadioButton rbtnPorn;

  @NonNull
  public final RadioButton rbtnViolence;

  @NonNull
  public final TextView tvContent;

  private AucLiveReportBinding(@NonNull CardView rootView, @NonNull RadioGroup radioGroupReason,
      @NonNull RadioButton rbtnCheat, @NonNull RadioButton rbtnDealPrivately,
      @NonNull RadioButton rbtnOther, @NonNull RadioButton rbtnPorn,
      @NonNull RadioButton rbtnViolence, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.radioGroupReason = radioGroupReason;
    this.rbtnCheat = rbtnCheat;
    this.rbtnDealPrivately = rbtnDealPrivately;
    this.rbtnOther = rbtnOther;
    this.rbtnPorn = rbtnPorn;
    this.rbtnViolence = rbtnViolence;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveReportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card comes back detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches afterwards with addView only when asked;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.auc_live_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveReportBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report which one is missing.
    int id;
    // Each button is found by its own ID from the root, not through radioGroupReason, so binding
    // needs only that every ID exists somewhere under the root.
    missingId: {
      id = R.id.radio_group_reason;
      RadioGroup radioGroupReason = rootView.findViewById(id);
      if (radioGroupReason == null) {
        break missingId;
      }

      id = R.id.rbtn_cheat;
      RadioButton rbtnCheat = rootView.findViewById(id);
      if (rbtnCheat == null) {
        break missingId;
      }

      id = R.id.rbtn_deal_privately;
      RadioButton rbtnDealPrivately = rootView.findViewById(id);
      if (rbtnDealPrivately == null) {
        break missingId;
      }

      id = R.id.rbtn_other;
      RadioButton rbtnOther = rootView.findViewById(id);
      if (rbtnOther == null) {
        break missingId;
      }

      id = R.id.rbtn_porn;
      RadioButton rbtnPorn = rootView.findViewById(id);
      if (rbtnPorn == null) {
        break missingId;
      }

      id = R.id.rbtn_violence;
      RadioButton rbtnViolence = rootView.findViewById(id);
      if (rbtnViolence == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a CardView; another type throws
      // ClassCastException.
      return new AucLiveReportBinding((CardView) rootView, radioGroupReason, rbtnCheat,
          rbtnDealPrivately, rbtnOther, rbtnPorn, rbtnViolence, tvContent);
    }
    // For example, if the first four lookups succeed and rbtn_porn is absent, id still holds
    // R.id.rbtn_porn and the message ends in id/rbtn_porn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
