/*
 * Binds the sto_fragment_voucher_detail_instruction layout, a ScrollView holding a GridLayout, two
 * JustifiedTextView labels and many TextView fields, so a fragment can fill them by field. Both
 * inflate overloads funnel into bind. bind looks up all eighteen child views in a fixed order and
 * throws a NullPointerException naming the first absent id, so no field of a built binding is
 * null. The root is kept privately and exposed only through getRoot. Field and id names are kept
 * as they appear in the layout, including their spelling, because bind resolves each one through
 * its R.id constant.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.JustifiedTextView;

public final class StoFragmentVoucherDetailInstructionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The only container among the bound views, typed as GridLayout. Its own children are not bound
   * here, only the grid itself.
   */
  @NonNull
  public final GridLayout escrowData;

  @NonNull
  public final TextView escrowTitle;

  @NonNull
  public final TextView prizeDesc;

  @NonNull
  public final TextView prizeDescTitle;

  @NonNull
  public final TextView textInstruction;

  @NonNull
  public final TextView voucherAddress;

  @NonNull
  public final TextView voucherAppealPhone;

  @NonNull
  public final TextView voucherAppealPhoneColon;

  /**
   * One of two fields typed as JustifiedTextView rather than TextView. The lookup in bind assigns
   * to that type, so a plain TextView under this id throws ClassCastException.
   */
  @NonNull
  public final JustifiedTextView voucherAppealPhoneLabel;

  @NonNull
  public final TextView voucherBusinessRegistrationCode;

  @NonNull
  public final TextView voucherDetailContent;

  @NonNull
  public final TextView voucherEcsrowBank;

  @NonNull
  public final TextView voucherEcsrowDuration;

  @NonNull
  public final TextView voucherEcsrowMonetary;

  /**
   * The field name matches the voucher_persion_resposible id spelling, which bind uses to find it.
   */
  @NonNull
  public final TextView voucherPersionResposible;

  @NonNull
  public final TextView voucherPublishEmail;

  @NonNull
  public final TextView voucherPublishEmailColon;

  @NonNull
  public final JustifiedTextView voucherPublishEmailLabel;

  @NonNull
  public final TextView voucherPublisher;

  private StoFragmentVoucherDetailInstructionBinding(@NonNull ScrollView rootView,
      @NonNull GridLayout escrowData, @NonNull TextView escrowTitle, @NonNull TextView prizeDesc,
      @NonNull TextView prizeDescTitle, @NonNull TextView textInstruction,
      @NonNull TextView voucherAddress, @NonNull TextView voucherAppealPhone,
      @NonNull TextView voucherAppealPhoneColon,
      @NonNull JustifiedTextView voucherAppealPhoneLabel,
      @NonNull TextView voucherBusinessRegistrationCode, @NonNull TextView voucherDetailContent,
      @NonNull TextView voucherEcsrowBank, @NonNull TextView voucherEcsrowDuration,
      @NonNull TextView voucherEcsrowMonetary, @NonNull TextView voucherPersionResposible,
      @NonNull TextView voucherPublishEmail, @NonNull TextView voucherPublishEmailColon,
      @NonNull JustifiedTextView voucherPublishEmailLabel, @NonNull TextView voucherPublisher) {
    this.rootView = rootView;
    this.escrowData = escrowData;
    this.escrowTitle = escrowTitle;
    this.prizeDesc = prizeDesc;
    this.prizeDescTitle = prizeDescTitle;
    this.textInstruction = textInstruction;
    this.voucherAddress = voucherAddress;
    this.voucherAppealPhone = voucherAppealPhone;
    this.voucherAppealPhoneColon = voucherAppealPhoneColon;
    this.voucherAppealPhoneLabel = voucherAppealPhoneLabel;
    this.voucherBusinessRegistrationCode = voucherBusinessRegistrationCode;
    this.voucherDetailContent = voucherDetailContent;
    this.voucherEcsrowBank = voucherEcsrowBank;
    this.voucherEcsrowDuration = voucherEcsrowDuration;
    this.voucherEcsrowMonetary = voucherEcsrowMonetary;
    this.voucherPersionResposible = voucherPersionResposible;
    this.voucherPublishEmail = voucherPublishEmail;
    this.voucherPublishEmailColon = voucherPublishEmailColon;
    this.voucherPublishEmailLabel = voucherPublishEmailLabel;
    this.voucherPublisher = voucherPublisher;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentVoucherDetailInstructionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentVoucherDetailInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent only gives layout parameters. Attaching happens
    // through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_fragment_voucher_detail_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentVoucherDetailInstructionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in declaration order, and each null breaks out with id set to that view's id.
    // For example, a layout lacking both voucher_address and voucher_publisher reports
    // voucher_address, because the later lookups are skipped. With eighteen checks, only the first
    // missing view is ever reported, so fixing a layout may surface further missing ids one at a
    // time.
    missingId: {
      id = R.id.escrow_data;
      GridLayout escrowData = rootView.findViewById(id);
      if (escrowData == null) {
        break missingId;
      }

      id = R.id.escrow_title;
      TextView escrowTitle = rootView.findViewById(id);
      if (escrowTitle == null) {
        break missingId;
      }

      id = R.id.prize_desc;
      TextView prizeDesc = rootView.findViewById(id);
      if (prizeDesc == null) {
        break missingId;
      }

      id = R.id.prize_desc_title;
      TextView prizeDescTitle = rootView.findViewById(id);
      if (prizeDescTitle == null) {
        break missingId;
      }

      id = R.id.text_instruction;
      TextView textInstruction = rootView.findViewById(id);
      if (textInstruction == null) {
        break missingId;
      }

      id = R.id.voucher_address;
      TextView voucherAddress = rootView.findViewById(id);
      if (voucherAddress == null) {
        break missingId;
      }

      id = R.id.voucher_appeal_phone;
      TextView voucherAppealPhone = rootView.findViewById(id);
      if (voucherAppealPhone == null) {
        break missingId;
      }

      id = R.id.voucher_appeal_phone_colon;
      TextView voucherAppealPhoneColon = rootView.findViewById(id);
      if (voucherAppealPhoneColon == null) {
        break missingId;
      }

      // Assigning the generic findViewById result to JustifiedTextView casts it. A wrong view
      // class fails with ClassCastException here, not with the missing-view message.
      id = R.id.voucher_appeal_phone_label;
      JustifiedTextView voucherAppealPhoneLabel = rootView.findViewById(id);
      if (voucherAppealPhoneLabel == null) {
        break missingId;
      }

      id = R.id.voucher_business_registration_code;
      TextView voucherBusinessRegistrationCode = rootView.findViewById(id);
      if (voucherBusinessRegistrationCode == null) {
        break missingId;
      }

      id = R.id.voucher_detail_content;
      TextView voucherDetailContent = rootView.findViewById(id);
      if (voucherDetailContent == null) {
        break missingId;
      }

      id = R.id.voucher_ecsrow_bank;
      TextView voucherEcsrowBank = rootView.findViewById(id);
      if (voucherEcsrowBank == null) {
        break missingId;
      }

      id = R.id.voucher_ecsrow_duration;
      TextView voucherEcsrowDuration = rootView.findViewById(id);
      if (voucherEcsrowDuration == null) {
        break missingId;
      }

      id = R.id.voucher_ecsrow_monetary;
      TextView voucherEcsrowMonetary = rootView.findViewById(id);
      if (voucherEcsrowMonetary == null) {
        break missingId;
      }

      id = R.id.voucher_persion_resposible;
      TextView voucherPersionResposible = rootView.findViewById(id);
      if (voucherPersionResposible == null) {
        break missingId;
      }

      id = R.id.voucher_publish_email;
      TextView voucherPublishEmail = rootView.findViewById(id);
      if (voucherPublishEmail == null) {
        break missingId;
      }

      id = R.id.voucher_publish_email_colon;
      TextView voucherPublishEmailColon = rootView.findViewById(id);
      if (voucherPublishEmailColon == null) {
        break missingId;
      }

      // The second JustifiedTextView label, checked the same way as the phone label.
      id = R.id.voucher_publish_email_label;
      JustifiedTextView voucherPublishEmailLabel = rootView.findViewById(id);
      if (voucherPublishEmailLabel == null) {
        break missingId;
      }

      id = R.id.voucher_publisher;
      TextView voucherPublisher = rootView.findViewById(id);
      if (voucherPublisher == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all eighteen lookups succeed, so a root of
      // another class throws ClassCastException here, not a missing-view error.
      return new StoFragmentVoucherDetailInstructionBinding((ScrollView) rootView, escrowData,
          escrowTitle, prizeDesc, prizeDescTitle, textInstruction, voucherAddress,
          voucherAppealPhone, voucherAppealPhoneColon, voucherAppealPhoneLabel,
          voucherBusinessRegistrationCode, voucherDetailContent, voucherEcsrowBank,
          voucherEcsrowDuration, voucherEcsrowMonetary, voucherPersionResposible,
          voucherPublishEmail, voucherPublishEmailColon, voucherPublishEmailLabel, voucherPublisher);
    }
    // The full resource name of the failed id, in package:type/entry form, makes the missing view
    // identifiable in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
