/*
 * Bottom sheet for choosing which contact identity feedback is sent under: the manager's known
 * users, a custom email entry, or anonymous. The option list is built once and kept in the
 * activity-scoped view model, so reopening the sheet reuses it along with the saved selection. A
 * tap stores the chosen position and copies that item's text into FeedbackManager as the selected
 * user id. It also stores the item's type in the model, notifies the dismiss listener, then
 * dismisses.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet that shows contact info options in the {@link UserFeedbackFragment}.
 * Initializes the contact info list and selected contact info number.
 */
public class ContactInfoBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private FeedbackManager mFeedbackManager;
    private UserFeedbackViewModel mUserFeedbackModel;

    @VisibleForTesting
    UserFeedbackViewModel getUserFeedbackViewModel() {
        return new ViewModelProvider(requireActivity()).get(UserFeedbackViewModel.class);
    }

    @Nullable
    @Override
    protected View onBottomSheetViewCreated() {
        // Returns before touching the manager or model, so the base class leaves the dialog
        // without content when there is no activity.
        if (getActivity() == null || getActivity().getResources() == null) {
            return null;
        }

        mFeedbackManager = FeedbackManager.getInstance();
        mUserFeedbackModel = getUserFeedbackViewModel();

        // The order is fixed: given users first, then custom email, then anonymous last. With two
        // users, positions 0 and 1 are those users, 2 is custom email and 3 is anonymous.
        if (mUserFeedbackModel.getContactInfoList() == null) {
            List<BottomSheetContactInfoItem> contactList = new ArrayList<>();

            // A null user list leaves only the custom email and anonymous entries.
            if (mFeedbackManager.getUserList() != null) {
                for (String user : mFeedbackManager.getUserList()) {
                    contactList.add(new BottomSheetContactInfoItem
                            (user, UserFeedbackFragment.ContactInfoType.GIVEN_CONTACT_INFO));
                }
            }

            String notListedEmail = getActivity().getResources().getString(
                    R.string.feedback_option_custom_email);
            String anonymousUser = getActivity().getResources().getString(
                    R.string.feedback_anonymous);

            contactList.add(new BottomSheetContactInfoItem(
                    notListedEmail, UserFeedbackFragment.ContactInfoType.CUSTOM_EMAIL));
            contactList.add(new BottomSheetContactInfoItem
                    (anonymousUser, UserFeedbackFragment.ContactInfoType.ANONYMOUS));

            mUserFeedbackModel.setContactInfoList(contactList);
        }

        View bottomSheetView = getActivity().getLayoutInflater().inflate(R.layout.feedback_bottom_sheet_layout, null);
        ((TextView) bottomSheetView.findViewById(R.id.feedback_dialog_tv_title)).setText(R.string.feedback_spinner_contact_title);

        RecyclerView rvContent = bottomSheetView.findViewById(R.id.feedback_dialog_rv_content);

        BottomSheetDialogAdapter mAdapter = new BottomSheetDialogAdapter(
                new ArrayList<>(mUserFeedbackModel.getContactInfoList()),
                mUserFeedbackModel.getSelectedContactInfo());

        mAdapter.setBottomSheetDialogAdapterListener(this);

        rvContent.setAdapter(mAdapter);
        return bottomSheetView;
    }

    @Override
    public void onTapBottomSheetItem(int position) {
        mUserFeedbackModel.setSelectContactInfo(position);
        // The item is looked up through the index just stored in the model.
        BottomSheetContactInfoItem contactItem =
                (BottomSheetContactInfoItem) mUserFeedbackModel
                        .getContactInfoList().get(mUserFeedbackModel.getSelectedContactInfo());
        // The item's display text becomes the user id, so for the custom email and anonymous
        // entries it is their label.
        mFeedbackManager.setSelectedUserId(contactItem.content);
        mUserFeedbackModel.setSelectContactInfoType(contactItem.contactInfoType);
        if (mOnBottomSheetDismissedListener != null) {
            mOnBottomSheetDismissedListener.onBottomSheetDismissed();
        }

        dismiss();
    }
}
