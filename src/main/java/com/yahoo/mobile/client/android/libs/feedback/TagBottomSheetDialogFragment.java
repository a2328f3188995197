/*
 * Shows the issue tags from the activity-scoped UserFeedbackViewModel as a list in a bottom sheet,
 * and writes the tapped row back as the selected tag. onBottomSheetViewCreated builds the sheet's
 * content and hooks this fragment to the adapter as its tap listener. onTapBottomSheetItem stores
 * the choice, then notifies the dismiss listener, then dismisses.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Bottom sheet that lists the issue tags of the {@link UserFeedbackFragment}, with the selected
 * one checked.
 */
public class TagBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private UserFeedbackViewModel mUserFeedbackModel;

    @Nullable
    @Override
    protected View onBottomSheetViewCreated() {
        // With no activity there is neither a shared view model nor an inflater, so no content
        // view is returned.
        if (getActivity() == null) {
            return null;
        }
        // Fetching from the activity's provider gives the same instance that the feedback form
        // uses, so a selection made here is seen there.
        mUserFeedbackModel = new ViewModelProvider(requireActivity()).get(UserFeedbackViewModel.class);

        View bottomSheetView = getActivity().getLayoutInflater().inflate(R.layout.feedback_bottom_sheet_layout, null);
        ((TextView) bottomSheetView.findViewById(R.id.feedback_dialog_tv_title)).setText(R.string.feedback_spinner_tag_title);

        RecyclerView rvContent = bottomSheetView.findViewById(R.id.feedback_dialog_rv_content);
        // The adapter gets its own copy of the tag list in the same order, so the tapped position
        // is also an index into the model's list. The model's tag list must already be set,
        // because copying a null list throws.
        BottomSheetDialogAdapter adapter = new BottomSheetDialogAdapter(
                new ArrayList<>(mUserFeedbackModel.getIssueTagList()), mUserFeedbackModel.getSelectedIssueTag());
        adapter.setBottomSheetDialogAdapterListener(this);
        rvContent.setAdapter(adapter);
        return bottomSheetView;
    }

    @Override
    public void onTapBottomSheetItem(int position) {
        // The model is updated before the listener is told, so the listener already reads the new
        // selection.
        mUserFeedbackModel.setSelectedIssueTag(position);
        if (mOnBottomSheetDismissedListener != null) {
            mOnBottomSheetDismissedListener.onBottomSheetDismissed();
        }
        dismiss();
    }
}
