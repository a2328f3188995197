/*
 * Builds a report dialog for a live room. The dialog has a two-line title whose second line is red
 * and smaller, a radio group of reasons, and a content line filled with the room and host ids.
 * newInstance prepares everything on an AlertDialog.Builder and passes it to the private
 * constructor. show then creates and displays a dialog from that builder. On confirm, the listener
 * gets the label of the checked radio button as the reason.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLiveReportBinding;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom;

public class LiveReportDialogView {

    public interface LiveReportDialogEventListener {
        void onConfirmReport(String reason);
    }

    /**
     * The size is in dip because the AbsoluteSizeSpan is created with dip set to true.
     */
    private static final int DIALOG_SUB_TITLE_TEXT_SIZE_IN_DIP = 14;

    TextView mContentTv;

    private View mContentView;
    private final AlertDialog.Builder mAlertDialogBuilder;

    private LiveReportDialogView(Context context, AlertDialog.Builder alertDialogBuilder, AucLiveReportBinding binding, ECLiveRoom liveRoom) {
        mContentTv = binding.tvContent;
        mContentView = binding.getRoot();
        mAlertDialogBuilder = alertDialogBuilder;

        if (liveRoom != null) {
            // A missing host becomes an empty host id. Without a room, the layout's own text
            // stays.
            mContentTv.setText(context.getString(R.string.auc_live_report_dialog_content, liveRoom.getId(), liveRoom.getHost() == null? "" : liveRoom.getHost().getId()));
        }
    }

    public static LiveReportDialogView newInstance(Context context, ECLiveRoom liveRoom, LiveReportDialogEventListener listener) {
        final AucLiveReportBinding binding = AucLiveReportBinding.inflate(LayoutInflater.from(context));
        final View contentView = binding.getRoot();
        // The radio group is captured by the confirm lambda and read only when the button is
        // pressed.
        final RadioGroup radioGroup = contentView.findViewById(R.id.radio_group_reason);

        final String subTitle = context.getString(R.string.auc_live_report_dialog_subtitle);
        final String title = context.getString(R.string.auc_live_report_dialog_title) + "\n" + subTitle;
        // The spans run from the subtitle's start to the end of the title, so only the second line
        // is restyled.
        int subTitlePos = title.indexOf(subTitle);

        int s = title.length();
        SpannableString spannableString = new SpannableString(title);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DIALOG_SUB_TITLE_TEXT_SIZE_IN_DIP, true);
        // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the span is not styled.
        spannableString.setSpan(foregroundColorSpan, subTitlePos, s, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(absoluteSizeSpan, subTitlePos, s, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final AlertDialog.Builder alertDialogBuilder = new ECDialogBuilder(context)
                .setTitle(spannableString)
                .setPositiveButton(R.string.auc_btn_confirm, (dialog, which) -> {
                    if (listener != null) {
                        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                        // The reason passed on is the checked button's displayed label, not its
                        // id.
                        listener.onConfirmReport(((RadioButton)radioGroup.findViewById(checkedRadioButtonId)).getText().toString());
                    }
                })
                .setNegativeButton(R.string.auc_btn_cancel, null);

        alertDialogBuilder.setView(contentView);

        return new LiveReportDialogView(context, alertDialogBuilder, binding, liveRoom);
    }

    public void show() {
        // Each call builds a new dialog from the same builder and reuses the same content view
        // instance.
        final AlertDialog dialog = mAlertDialogBuilder.show();
        dialog.setView(mContentView);
    }
}
