/*
 * Bottom sheet that lists the color options held in the activity-scoped UserFeedbackViewModel and
 * records which one the user taps. The list and the checked position come from the model when the
 * view is built. A tap writes the new index back to the model, notifies the dismiss listener and
 * closes the sheet.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ColorsBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private UserFeedbackViewModel mUserFeedbackModel;

    /**
     * Scoped to the activity, so this sheet shares one model instance with the other fragments of
     * that activity.
     */
    @VisibleForTesting
    UserFeedbackViewModel getUserFeedbackViewModel() {
        return new ViewModelProvider(requireActivity()).get(UserFeedbackViewModel.class);
    }

    @Nullable
    @Override
    protected View onBottomSheetViewCreated() {
        mUserFeedbackModel = getUserFeedbackViewModel();

        // Without an activity no view is built, and the base class leaves the dialog without
        // content.
        if (getActivity() != null) {
            View bottomSheetView = getActivity().getLayoutInflater().inflate(R.layout.feedback_bottom_sheet_layout, null);
            ((TextView) bottomSheetView.findViewById(R.id.feedback_dialog_tv_title)).setText(R.string.feedback_spinner_colors_title);

            RecyclerView rvContent = bottomSheetView.findViewById(R.id.feedback_dialog_rv_content);

            BottomSheetDialogAdapter mAdapter = new BottomSheetDialogAdapter(
                    new ArrayList<>(mUserFeedbackModel.getColorList()),
                    mUserFeedbackModel.getSelectedColorIndex());

            mAdapter.setBottomSheetDialogAdapterListener(this);

            rvContent.setAdapter(mAdapter);
            return bottomSheetView;
        }
        return null;
    }

    @Override
    public void onTapBottomSheetItem(int position) {
        mUserFeedbackModel.setSelectedColorIndex(position);
        if (mOnBottomSheetDismissedListener != null) {
            mOnBottomSheetDismissedListener.onBottomSheetDismissed();
        }
        dismiss();
    }
}
