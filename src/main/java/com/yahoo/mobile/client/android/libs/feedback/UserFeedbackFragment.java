/*
 * Runs the feedback form screen. On view creation it takes shared state from an activity-scoped
 * UserFeedbackViewModel and settings from the FeedbackManager singleton, then sets up the
 * troubleshooting, contact-info, corporate-ID, tag, description and screenshot sections in that
 * order. Choices made in the bottom-sheet dialogs are written into the view model and manager, and
 * each dismiss listener refreshes the matching text here. Screenshots come from a capture of the
 * manager's activity on cold start or from the system image picker; they are kept as a list in the
 * view model and shown in a ScreenshotAdapter grid. On submit the form is validated, built into a
 * Feedback, optionally replaced by an app intercept callback, and handed to FeedbackSender with a
 * wrapped callback that dismisses the progress dialog.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.libs.feedback.data.Feedback;
import com.yahoo.mobile.client.android.libs.feedback.network.FeedbackSender;
import com.yahoo.mobile.client.android.libs.feedback.network.FeedbackSentCallback;
import com.yahoo.mobile.client.android.libs.feedback.utils.IssueType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * User Feedback Fragment class.
 */
public class UserFeedbackFragment extends Fragment implements OnScreenshotBlurredListener, OnQueryCompletedListener {
    /**
     * Used by sendFeedback to log the outgoing Feedback at info level and to log a send
     * IOException at error level.
     */
    private static final String LOG_TAG = "UseFeedbackFragment";
    /**
     * Back-stack tag given to the ScreenshotFragment that showScreenshotPreviewFragment swaps in
     * for this form.
     */
    private static final String SCREENSHOT_FRAGMENT_TAG = "tagScreenshots";
    /**
     * Tag passed to showDialogFragment when the contact-info bottom sheet is opened.
     */
    private static final String CONTACT_INFO_BOTTOM_SHEET = "contactInfoBottomSheet";
    private static final String TAG_BOTTOM_SHEET = "tagBottomSheet";
    private static final String SHARED_PREF_FEEDBACK_SUFFIX = "_feedback_shared_preferences";
    /**
     * Preferences file that onViewCreated reads the cached corporate ID from and sendFeedback
     * writes it to; both must use this same name for the value to carry over between sessions.
     */
    private static final String SHARED_PREF_PATH = "com.yahoo.mobile.client.android.libs.feedback_feedback_shared_preferences";
    private static final String KEY_PREF_CORPORATE_ID = "feedback_key_corporate_id";
    /**
     * Which contact source the form uses, kept in the view model. GIVEN_CONTACT_INFO shows an
     * entry from the manager's user list, CUSTOM_EMAIL shows the typed address field, and
     * ANONYMOUS shows the spinner row with the anonymous message.
     */
    enum ContactInfoType {
        GIVEN_CONTACT_INFO, CUSTOM_EMAIL, ANONYMOUS
    }

    /**
     * Request code for the image picker; onActivityResult matches it to tell a picked image apart
     * from any other result.
     */
    private static final int REQUEST_CODE_PICTURE = 1001;

    /**
     * Grid of screenshot tiles, fed by the ScreenshotAdapter built in initScreenshotRecyclerView.
     */
    private RecyclerView mScreenshotsRecyclerView;
    /**
     * Root scroll view; touching it hides the keyboard, and its scroll offset is saved before the
     * preview opens and restored after an image is added.
     */
    private NestedScrollView mRootNestedScrollView;
    /**
     * Scoped to the host activity, so the selections, screenshots and scroll offsets it holds
     * outlive this fragment's view when the preview fragment replaces it.
     */
    private UserFeedbackViewModel mUserFeedbackViewModel;
    /**
     * Placeholder image shown when the screenshot list is empty; its visibility decides whether
     * the select-files button sits below it or below the grid.
     */
    private ImageView mScreenshotSpaceHolderImageView;
    private RelativeLayout mContactInfoSpinnerLayout;
    /**
     * Opens the image picker; disabled once the screenshot list holds five images. It stays null
     * when screenshots are turned off in the manager.
     */
    private Button mSelectFilesButton;
    private ClickableSpan mContactHintClickableSpan;
    private TextView mContactInfoHintTextView;
    private ImageView mScreenshotImageView;
    private TextView mTagTextView;
    private EditText mEditText;
    private EditText mCustomEmailAddress;
    private Group mCustomEmailGroup;
    private ConstraintLayout mAppTroubleshootingSectionLayout;
    private Button mAppTroubleshootingSectionButton;
    private ConstraintLayout mScreenshotLayout;
    private TextView mContactInfoTextView;
    private TextView mUserAnonymousMsg;
    /**
     * Unblurred screenshot shown when the blur switch is turned off.
     */
    private Bitmap mScreenshotBitmap;
    /**
     * Cached blur result, so turning blur back on reuses it instead of starting another
     * BlurBitmapAsyncTask.
     */
    private Bitmap mBlurredBitmap;
    private Toolbar mToolbar;
    /**
     * Created in showProgressBarDialog once a send has started, and dismissed from the sender
     * callback wrapper.
     */
    private Dialog mProgressBarDialog;
    /**
     * Set by onQueryTaskCompleted, and only to a non-empty result.
     */
    private String mBackyardId;
    private String mTagForFeedback;
    // corporate ID is something internal-only and required for some productIds.
    private String mCachedCorporateId;
    /**
     * Read by sendFeedback even when its layout is hidden, in which case its text is empty.
     */
    private EditText mEditTextCorporateId;

    // Feedback Manager Singleton
    private FeedbackManager mFeedbackManager;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the image picker result: it decodes the chosen URI into a bitmap, appends it to
        // the view model's list, refreshes the adapter and updates the placeholder and button
        // state.
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or a cancelled pick, is ignored.
        if (requestCode == REQUEST_CODE_PICTURE && resultCode == Activity.RESULT_OK) {
            Uri selectedImage = data.getData();
            try {
                if (getActivity() != null) {
                    ScreenshotAdapter adapter = (ScreenshotAdapter) mScreenshotsRecyclerView.getAdapter();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                            getActivity().getContentResolver(), selectedImage);
                    // The image joins the view model's list first, so it is kept even if the
                    // adapter has not been set.
                    mUserFeedbackViewModel.getScreenshots().add(new ScreenshotImage(bitmap));

                    if (adapter != null) {
                        adapter.updateScreenshots(mUserFeedbackViewModel.getScreenshots());
                        // Restores the scroll offset saved in the view model, so the form does not
                        // jump after returning from the picker.
                        mRootNestedScrollView.scrollTo(mUserFeedbackViewModel.getScrollX(),
                                mUserFeedbackViewModel.getScrollY());

                        // Only the first image needs this step: the placeholder is hidden and the
                        // select-files button is re-anchored below the grid instead of below the
                        // placeholder.
                        if (mScreenshotSpaceHolderImageView.getVisibility() == View.VISIBLE) {
                            mScreenshotSpaceHolderImageView.setVisibility(View.GONE);
                            adjustSelectFileButtonPosition(R.id.feedback_fragment_rv_screenshots);
                        }
                    }

                    // Caps the list at five images. For example, after the fourth pick the size is
                    // 4 and the button stays enabled; the fifth pick makes it 5 and disables it.
                    if (5 == mUserFeedbackViewModel.getScreenshots().size()) {
                        mSelectFilesButton.setEnabled(false);
                    } else {
                        mSelectFilesButton.setEnabled(true);
                    }
                }
            } catch (IOException e) {
                // Do Nothing if the selected image is invalid, just stay at the current page
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Without a context there is no theme to apply, so no view is created.
        if (getContext() == null) {
            return null;
        }
        // The feedback theme is applied to the context before inflation so the layout's theme
        // attributes resolve against it.
        setTheme(getContext());
        return inflater.inflate(
                com.yahoo.mobile.client.android.libs.feedback.R.layout.feedback_view, container, false);
    }

    @Override
    public void onQueryTaskCompleted(@Nullable String output) {
        // A null or empty query result leaves any earlier mBackyardId unchanged.
        if (!TextUtils.isEmpty(output)) {
            mBackyardId = output;
        }
    }

    @Override
    public void onScreenshotBlurred(@Nullable Bitmap bitmap) {
        // The blurred bitmap is cached and shown only while the image view exists.
        if (mScreenshotImageView != null) {
            mBlurredBitmap = bitmap;
            mScreenshotImageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters here: the view model and manager are fetched first because every init
        // method reads them, and the troubleshooting section is set up before initTags, which
        // toggles its visibility.
        super.onViewCreated(view, savedInstanceState);

        mUserFeedbackViewModel = getUserFeedbackViewModel();
        mFeedbackManager = FeedbackManager.getInstance();

        mRootNestedScrollView = view.findViewById(R.id.feedback_fragment_nsv_root);
        // Touching the scroll area hides the keyboard; onScrollViewTouched returns false, so the
        // scroll view still handles the touch.
        mRootNestedScrollView.setOnTouchListener((v, event) -> onScrollViewTouched(v, event));

        initAppTroubleshootingSection(view);

        initCustomEmailAddress(view);
        initContactInfoList(view);

        // The ID query runs only on dogfood builds when the named package is installed; its result
        // comes back through onQueryTaskCompleted.
        if(mFeedbackManager.isDogfood() && Util.doesPackageExist(getActivity(), "com.yahoo.mobile.client.android.yappstore")) {
            // Only do the Backyard ID query if it's a dogfood build.
            new BackgroundQueryProvider(getActivity(), this).execute();
        }

        LinearLayout oktaEditTextLayout = view.findViewById(R.id.feedback_fragment_ll_okta);
        mEditTextCorporateId = view.findViewById(R.id.feedback_fragment_et_okta);
        // The corporate-ID field appears only on dogfood builds. Otherwise mCachedCorporateId
        // stays null, which makes sendFeedback skip saving it.
        if (!mFeedbackManager.isDogfood()) {
            oktaEditTextLayout.setVisibility(View.GONE);
        } else {
            final Context context = getContext();
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences(SHARED_PREF_PATH, Context.MODE_PRIVATE);
            // Prefill order: the cached value wins, then the manager's hint, else the field stays
            // blank. For example, a cached "" with a hint "abc" fills in "abc".
            mCachedCorporateId = sharedPreferences.getString(KEY_PREF_CORPORATE_ID, "");
            if (!TextUtils.isEmpty(mCachedCorporateId)) {
                mEditTextCorporateId.setText(mCachedCorporateId);
            } else if (!TextUtils.isEmpty(mFeedbackManager.getCorporateIdHint())) {
                mEditTextCorporateId.setText(mFeedbackManager.getCorporateIdHint());
            }
        }

        initTags(view);
        initDescriptionSection(view);
        initScreenshotSection(view);

        mToolbar = view.findViewById(R.id.feedback_fragment_toolbar);
        // Runs last, after the view model has been fetched, because setupToolbar installs the
        // toolbar as the activity's action bar.
        setupToolbar();
    }

    @VisibleForTesting
    void adjustSelectFileButtonPosition(int targetId) {
        // Re-anchors the top of the select-files button to the bottom of targetId, using the 24dp
        // top-margin dimension. Cloning copies the layout's current constraints, so only this one
        // connection changes when the set is applied.
        if (getContext() != null && getContext().getResources() != null) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(mScreenshotLayout);
            int height = (int) getContext().getResources().getDimension(R.dimen.feedback_fragment_margin_top_24dp);
            constraintSet.connect(R.id.feedback_fragment_btn_select_files, ConstraintSet.TOP, targetId,
                    ConstraintSet.BOTTOM, height);
            constraintSet.applyTo(mScreenshotLayout);
        }
    }

    // This is a factory method to mock ContactInfoBottomSheetDialogFragment out in tests
    @VisibleForTesting
    ContactInfoBottomSheetDialogFragment createContactInfoSpinner() {
        return new ContactInfoBottomSheetDialogFragment();
    }

    // This is a factory method to mock ScreenshotAdapter out in tests
    @VisibleForTesting
    ScreenshotAdapter createScreenshotAdapter() {
        return new ScreenshotAdapter(mUserFeedbackViewModel.getScreenshots());
    }

    // This is a factory method to mock TagBottomSheetDialogFragment out in tests
    @VisibleForTesting
    TagBottomSheetDialogFragment createTagsSpinner() {
        return new TagBottomSheetDialogFragment();
    }

    @VisibleForTesting
    void dismissSoftKeyboard(View view) {
        // Hides the keyboard for the window that the given view belongs to; it does nothing
        // without a context or an input manager.
        if (getContext() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Generate a wrapper of {@link FeedbackSentCallback}
     *
     * @param callback feedback callback
     * @return feedback callback, including dismiss dialog, invoke from upper layer callback
     */
    @VisibleForTesting
    FeedbackSentCallback generateFeedbackSenderCallback(@Nullable FeedbackSentCallback callback) {
        // Wraps the caller's callback. In both paths the progress dialog is dismissed first; a
        // non-null caller callback replaces the default toast.
        return new FeedbackSentCallback() {
            @Override
            public void onFailedToSend(int statusCode, @NonNull String message) {
                // The toast uses the manager's stored activity rather than getActivity(), so it
                // can still appear after this fragment's own activity has been finished.
                final Activity activity = FeedbackManager.getInstance().getActivity();
                dismissProgressBarDialog();
                if (callback != null) {
                    callback.onFailedToSend(statusCode, message);
                } else if (activity != null) {
                    // The toast is posted through runOnUiThread so it shows on that activity's
                    // main thread, whatever thread delivers the failure.
                    activity.runOnUiThread(() -> Toast.makeText(activity.getApplicationContext(),
                            activity.getResources().getString(R.string.feedback_error), Toast.LENGTH_LONG).show());
                }
            }

            @Override
            public void onSent() {
                final Activity activity = FeedbackManager.getInstance().getActivity();
                dismissProgressBarDialog();
                // On success the feedback activity is finished before the caller's callback or the
                // thank-you toast runs.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                if (callback != null) {
                    callback.onSent();
                } else if (activity != null) {
                    activity.runOnUiThread(() -> Toast.makeText(activity.getApplicationContext(),
                            activity.getResources().getString(R.string.feedback_thanks), Toast.LENGTH_LONG).show());
                }
            }
        };
    }

    @VisibleForTesting
    OnClickAppTroubleshootingCallback generateOnClickAppTroubleshootingCallback(@Nullable OnClickAppTroubleshootingCallback callback) {
        // Forwards only when a callback was configured, so onAppTroubleshootingClicked can invoke
        // the result without a null check.
        return new OnClickAppTroubleshootingCallback() {
            @Override
            public void onClickAppTroubleshooting() {
                if(callback != null) {
                    callback.onClickAppTroubleshooting();
                }
            }
        };
    }

    // This is a factory method to getting handler out in tests
    Handler getScreenshotHandler() {
        // A new Handler bound to the calling thread's looper; here it is called on the main thread
        // during onViewCreated.
        return new Handler();
    }

    // This is a factory method to getting activity-level viewmodel out in tests
    @VisibleForTesting
    UserFeedbackViewModel getUserFeedbackViewModel() {
        // Scoped to requireActivity(), so every lookup from the same activity returns the same
        // view model instance.
        return new ViewModelProvider(requireActivity()).get(UserFeedbackViewModel.class);
    }

    private boolean onScrollViewTouched(final @NonNull View view, final @NonNull MotionEvent event) {
        dismissSoftKeyboard(view);
        // Returning false leaves the touch unconsumed, so scrolling still works.
        return false;
    }

    private void initCustomEmailAddress(final @NonNull View view) {
        // The address field validates itself when it loses focus, and mirrors its text into the
        // manager while custom-email mode is active.
        mCustomEmailAddress = view.findViewById(R.id.feedback_fragment_et_custom_email);
        mCustomEmailAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (getContext() == null) {
                    return;
                }
                String text = mCustomEmailAddress.getText().toString();
                // The check runs only when focus leaves a visible, non-empty field; regaining
                // focus resets the text to the default color, so a stale error color does not
                // persist while the user edits.
                if (!hasFocus && text.length() > 0 && v.getVisibility() == View.VISIBLE) {
                    if (Util.isValidEmail(text)) {
                        updateCustomEmailTextColor(R.attr.feedbackCorrectEmailColor);
                    } else {
                        updateCustomEmailTextColor(R.attr.feedbackIncorrectEmailColor);
                        Toast.makeText(getActivity(), getResources().getString(R.string.feedback_enter_valid_email),
                                Toast.LENGTH_LONG).show();
                    }
                } else if (hasFocus) {
                    updateCustomEmailTextColor(R.attr.feedbackDefaultEmailColor);
                }
            }
        });
        mCustomEmailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String currentEmail = mCustomEmailAddress.getText().toString();
                if (mUserFeedbackViewModel.getSelectedContactInfoType() == ContactInfoType.CUSTOM_EMAIL) {
                    mFeedbackManager.setSelectedUserId(currentEmail);
                }
            }
        });
    }

    // Sets the text color of mCustomEmailAddress from a theme color attribute.
    private void updateCustomEmailTextColor(int colorAttribute) {
        // getColorFromAttribute resolves the theme attribute to a color resource ID, which
        // getColor then turns into the actual color value.
        mCustomEmailAddress.setTextColor(getResources().getColor(
                getColorFromAttribute(getContext(), colorAttribute)));
    }

    private void initContactInfoList(final @NonNull View view) {
        // Restores or chooses the contact mode, opens the bottom sheet on tap, and builds the hint
        // text whose clickable part switches back from custom email.
        mContactInfoSpinnerLayout = view.findViewById(R.id.feedback_fragment_rl_contact_info_spinner);
        mContactInfoTextView = view.findViewById(R.id.feedback_fragment_tv_contact_info_content);
        mCustomEmailGroup = view.findViewById(R.id.feedback_fragment_group_custom_contact_info);
        mUserAnonymousMsg = view.findViewById(R.id.feedback_fragment_tv_contact_info_anonymous);

        // A null type means first setup: a non-empty user list selects its first entry as
        // GIVEN_CONTACT_INFO, otherwise the form falls back to CUSTOM_EMAIL. A restored type only
        // rebuilds the matching views.
        if (mUserFeedbackViewModel.getSelectedContactInfoType() == null) {
            // default state of the contact email view
            if (mFeedbackManager.getUserList() != null && mFeedbackManager.getUserList().size() > 0) {
                mFeedbackManager.setSelectedUserId(mFeedbackManager.getUserList().get(0));
                initRegularContactInfoList();
                mUserFeedbackViewModel.setSelectContactInfoType(ContactInfoType.GIVEN_CONTACT_INFO);
            } else {
                initCustomContactInfoList();
                mUserFeedbackViewModel.setSelectContactInfoType(ContactInfoType.CUSTOM_EMAIL);
            }
        } else {
            switch (mUserFeedbackViewModel.getSelectedContactInfoType()) {
                case CUSTOM_EMAIL:
                    initCustomContactInfoList();
                    break;
                case GIVEN_CONTACT_INFO:
                    initRegularContactInfoList();
                    break;
                case ANONYMOUS:
                    initRegularContactInfoList();
                    // Anonymous mode reuses the regular spinner row and adds the anonymous
                    // message.
                    mUserAnonymousMsg.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // One sheet is created for each view; when it is dismissed, updateContactInfoText
        // refreshes the row from the selection it stored.
        final ContactInfoBottomSheetDialogFragment contactInfoSpinner = createContactInfoSpinner();
        contactInfoSpinner.setOnBottomSheetDismissedListener(this::updateContactInfoText);

        mContactInfoSpinnerLayout.setOnClickListener((v) -> onContactInfoSectionClicked(contactInfoSpinner, v));

        String beginning = getContext().getString(R.string.feedback_custom_email_address_hint_part1);
        // The hint joins two strings with a single space. The span starts at beginning.length() +
        // 1 to skip part one and the space, so only part two is clickable; with a 10-character
        // part one, the span runs from 11 to the end.
        String fullHint = beginning + " " + getContext().getString(R.string.feedback_custom_email_address_hint_part2);
        SpannableString contactInfoHintSpannable = new SpannableString(fullHint);
        mContactHintClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                mContactInfoSpinnerLayout.setVisibility(View.VISIBLE);
                String newUserText;
                if (mFeedbackManager.getUserList() != null && mFeedbackManager.getUserList().size() > 0) {
                    newUserText = mFeedbackManager.getUserList().get(0);
                    // Resets the stored list selection to index 0, to match the first user now
                    // shown.
                    mUserFeedbackViewModel.setSelectContactInfo(0);
                    mUserFeedbackViewModel.setSelectContactInfoType(ContactInfoType.GIVEN_CONTACT_INFO);
                } else if (getActivity() != null && getActivity().getResources() != null){
                    newUserText = getActivity().getResources().getString(R.string.feedback_anonymous);
                    mUserAnonymousMsg.setVisibility(View.VISIBLE);
                    mUserFeedbackViewModel.setSelectContactInfoType(ContactInfoType.ANONYMOUS);
                } else {
                    newUserText = "";
                }

                mContactInfoTextView.setText(newUserText);
                // The shown text becomes the selected user ID, so in anonymous mode the ID is the
                // anonymous label. That non-empty value passes sendFeedback's empty check, and
                // hiding the custom group skips its format check.
                mFeedbackManager.setSelectedUserId(newUserText);
                mCustomEmailGroup.setVisibility(View.GONE);
            }
        };
        contactInfoHintSpannable.setSpan(mContactHintClickableSpan, beginning.length() + 1, fullHint.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // spannable's must call setMovementMethod(LinkMovementMethod.getInstance())
        // also need to remove highlight of clicked span
        mContactInfoHintTextView = view.findViewById(R.id.feedback_fragment_tv_contact_info_hint);
        mContactInfoHintTextView.setText(contactInfoHintSpannable);
        mContactInfoHintTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mContactInfoHintTextView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Shows the manager's current selected ID in the spinner row; callers must already have set
     * that ID.
     */
    private void initRegularContactInfoList() {
        mContactInfoSpinnerLayout.setVisibility(View.VISIBLE);
        mCustomEmailGroup.setVisibility(View.GONE);
        String selectedContactInfo = mFeedbackManager.getSelectedUserId();
        mContactInfoTextView.setText(selectedContactInfo);
    }

    private void initCustomContactInfoList() {
        // Case where there are no contact emails provided.
        mContactInfoSpinnerLayout.setVisibility(View.GONE);
        mCustomEmailGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Runs when the contact sheet is dismissed, and sets which views show based on the mode the
     * sheet stored in the view model.
     */
    private void updateContactInfoText() {
        if (mContactInfoTextView != null) {
            mContactInfoTextView.setText(mFeedbackManager.getSelectedUserId());
        }
        if (mUserFeedbackViewModel.getSelectedContactInfoType() == ContactInfoType.ANONYMOUS) {
            mContactInfoSpinnerLayout.setVisibility(View.VISIBLE);
            mUserAnonymousMsg.setVisibility(View.VISIBLE);
            mCustomEmailGroup.setVisibility(View.GONE);
        } else if (mUserFeedbackViewModel.getSelectedContactInfoType() == ContactInfoType.CUSTOM_EMAIL){
            mContactInfoSpinnerLayout.setVisibility(View.GONE);
            mUserAnonymousMsg.setVisibility(View.GONE);
            mCustomEmailGroup.setVisibility(View.VISIBLE);
            mCustomEmailAddress.setVisibility(View.VISIBLE);
            // Switching to custom email moves focus into the address field, so the user can type
            // right away.
            mCustomEmailAddress.requestFocus();
        } else {
            mContactInfoSpinnerLayout.setVisibility(View.VISIBLE);
            mUserAnonymousMsg.setVisibility(View.GONE);
            mCustomEmailGroup.setVisibility(View.GONE);
        }
    }

    private void onContactInfoSectionClicked(final ContactInfoBottomSheetDialogFragment contactInfoSpinner, View v) {
        showDialogFragment(contactInfoSpinner, CONTACT_INFO_BOTTOM_SHEET);
    }

    private void initTags(final @NonNull View view) {
        // Issue types take precedence over plain tags. If neither list has entries, the whole tag
        // section is hidden and the view model's tag list is left untouched.
        LinearLayout tagSectionLayout = view.findViewById(R.id.feedback_fragment_ll_tag_section);
        mTagTextView = view.findViewById(R.id.feedback_fragment_tv_tag_content);
        RelativeLayout tagLayout = view.findViewById(R.id.feedback_fragment_rl_tag);

        List<String> tagList = mFeedbackManager.getTagList();
        List<IssueType> issueTypes = mFeedbackManager.getIssueTypeList();
        List<BottomSheetItem> issueTagList = new ArrayList<>();

        if (issueTypes != null && issueTypes.size() > 0) {
            for (IssueType issueType : issueTypes) {
                issueTagList.add(new BottomSheetItem(issueType));
            }
        } else if (tagList != null && tagList.size() > 0) {
            for (String tag : tagList) {
                issueTagList.add(new BottomSheetItem(tag));
            }
        } else {
            tagSectionLayout.setVisibility(View.GONE);
            return;
        }

        // Stored in the view model so that refreshTagText and sendFeedback can index it with the
        // selected issue tag.
        mUserFeedbackViewModel.setIssueTagList(issueTagList);

        final TagBottomSheetDialogFragment tagSpinner = createTagsSpinner();
        // Sets the troubleshooting section for the issue type that is currently selected.
        toggleAppTroubleshootingSectionVisibility();

        tagSpinner.setOnBottomSheetDismissedListener(this::refreshTagText);

        tagLayout.setOnClickListener((v) -> onTagSectionClicked(tagSpinner, v));

        // The view model's selected index is used to look up the list that was just stored.
        mTagTextView.setText(mUserFeedbackViewModel.getIssueTagList().get(mUserFeedbackViewModel.getSelectedIssueTag()).content);
    }

    private void onTagSectionClicked(final TagBottomSheetDialogFragment tagSpinner, View v) {
        showDialogFragment(tagSpinner, TAG_BOTTOM_SHEET);
    }

    private void refreshTagText() {
        // Runs when the tag sheet is dismissed: the troubleshooting section is updated for the new
        // selection before the label is refreshed.
        toggleAppTroubleshootingSectionVisibility();
        if (mTagTextView != null) {
            mTagTextView.setText(mUserFeedbackViewModel.getIssueTagList().get(mUserFeedbackViewModel.getSelectedIssueTag()).content);
        }
    }

    private void initAppTroubleshootingSection(final @NonNull View view) {
        // The section starts hidden; only toggleAppTroubleshootingSectionVisibility shows it.
        mAppTroubleshootingSectionLayout = view.findViewById(R.id.feedback_fragment_app_troubleshooting_section);
        mAppTroubleshootingSectionButton = view.findViewById(R.id.feedback_fragment_btn_app_troubleshooting_screen);
        mAppTroubleshootingSectionButton.setOnClickListener(view1 -> onAppTroubleshootingClicked(view1));
        mAppTroubleshootingSectionLayout.setVisibility(View.GONE);
    }

    private void toggleAppTroubleshootingSectionVisibility() {
        List<IssueType> issueTypes = mFeedbackManager.getIssueTypeList();
        // With plain string tags there are no issue types, so the section stays hidden.
        if (issueTypes == null || issueTypes.size() <= 0) {
            return;
        }

        // Uses the same selected index as the tag list. The two line up because initTags builds
        // the tag list from the issue types whenever any exist.
        if (issueTypes.get(mUserFeedbackViewModel.getSelectedIssueTag()).getEnableTroubleshooting()) {
            mAppTroubleshootingSectionLayout.setVisibility(View.VISIBLE);
        } else {
            mAppTroubleshootingSectionLayout.setVisibility(View.GONE);
        }
    }

    private void onAppTroubleshootingClicked(View v) {
        // Takes the callback from the manager at click time, so a callback set after the form
        // opened is still used.
        OnClickAppTroubleshootingCallback callback =
                FeedbackManager.getInstance().getAppTroubleshootingSectionClickCallback();
        callback = generateOnClickAppTroubleshootingCallback(callback);

        callback.onClickAppTroubleshooting();
    }

    private void initDescriptionSection(final @NonNull View view) {
        // Submit stays disabled until the description holds a non-blank character; for example, "
        // " trims to length 0 and keeps it disabled.
        final TextView submitTextView = view.findViewById(R.id.feedback_fragment_tv_submit);
        submitTextView.setClickable(true);
        submitTextView.setEnabled(false);
        submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the sent callback from the manager at tap time, then sendFeedback wraps
                // it.
                sendFeedback(FeedbackManager.getInstance().getFeedbackSentCallback());
            }
        });

        mEditText = view.findViewById(R.id.feedback_fragment_et_comments);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    submitTextView.setEnabled(false);
                } else {
                    String strFeedback = s.toString().trim();
                    submitTextView.setEnabled(strFeedback.length() != 0);
                }
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard send action is checked separately, because the disabled submit view
                // does not guard this path; blank text returns false and nothing is sent.
                if (actionId == EditorInfo.IME_ACTION_SEND && mEditText.getText().toString().trim().length() != 0) {
                    sendFeedback(FeedbackManager.getInstance().getFeedbackSentCallback());
                    return true;
                }
                return false;
            }
        });
    }

    void setTheme(Context context) {
        if (context == null) {
            return;
        }
        // A theme ID of 0 means no custom theme was set, so the library default is applied
        // instead.
        if (ThemeManager.getThemeResId() != 0) {
            applyStyle(context, ThemeManager.getThemeResId());
        } else {
            applyStyle(context, R.style.Theme_Feedback_Default);
        }
    }

    void applyStyle(@NonNull Context context, int resourceId) {
        // With force set to false, only attributes the context's theme does not already define are
        // copied from the style.
        context.getTheme().applyStyle(resourceId, false);
    }

    private void initScreenshotSection(final @NonNull View view) {
        // These views are looked up before the early return, so the layout and placeholder
        // references are non-null even when screenshots are disabled.
        mScreenshotsRecyclerView = view.findViewById(R.id.feedback_fragment_rv_screenshots);
        mScreenshotSpaceHolderImageView = view.findViewById(R.id.feedback_fragment_iv_screenshot_space_holder);
        mScreenshotLayout = view.findViewById(R.id.feedback_fragment_cl_screenshots);

        if (!mFeedbackManager.isEnableScreenshot()) {
            return;
        }

        // The grid and blur option are set up only when the manager enables screenshots.
        initScreenshotRecyclerView(view);
        initScreenshotBlurSection(view);

        mScreenshotLayout.setVisibility(View.VISIBLE);

        Group screenshotBlurGroup = view.findViewById(R.id.feedback_fragment_group_screenshots);

        final SwitchCompat screenshotSwitch = view.findViewById(R.id.feedback_fragment_sc_screenshots);
        // The switch is restored from the view model, so the on/off choice survives the view being
        // recreated.
        screenshotSwitch.setChecked(mUserFeedbackViewModel.isScreenshotSectionActive());
        screenshotSwitch.setOnCheckedChangeListener((compoundButton, isChecked)
                -> onScreenshotSectionToggled(screenshotSwitch, screenshotBlurGroup, compoundButton, isChecked));

        mSelectFilesButton = view.findViewById(R.id.feedback_fragment_btn_select_files);
        mSelectFilesButton.setOnClickListener((v) -> onSelectFilesClicked(v));
    }

    private void onSelectFilesClicked(View v) {
        // Opens the system picker on external images; the chosen image comes back through
        // onActivityResult with REQUEST_CODE_PICTURE.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, REQUEST_CODE_PICTURE);
    }

    private void initScreenshotRecyclerView(final @NonNull View view) {
        final GridLayoutManager screenshotLayoutManager;
        // The column count is the screen width in pixels divided by the tile size plus margin,
        // using integer division; for a 1080-pixel width and a 270-pixel tile, that gives 4
        // columns.
        screenshotLayoutManager = new GridLayoutManager(view.getContext(), Resources.getSystem().getDisplayMetrics().widthPixels/ScreenshotAdapter.SCREENSHOT_SIDE_LENGTH_PLUS_MARGIN_IN_PIXEL);
        mScreenshotsRecyclerView.setLayoutManager(screenshotLayoutManager);

        final ScreenshotAdapter adapter = createScreenshotAdapter();
        adapter.setScreenshotSelectedListener(new OnScreenshotListener() {
            @Override
            public void onScreenshotSelected(int position) {
                // The tapped index and the current scroll offsets are saved in the view model
                // before this fragment is replaced by the preview.
                mUserFeedbackViewModel.setSelectedScreenshotIndex(position);
                mUserFeedbackViewModel.setScrollX(mRootNestedScrollView.getScrollX());
                mUserFeedbackViewModel.setScrollY(mRootNestedScrollView.getScrollY());

                showScreenshotPreviewFragment();
            }

            @Override
            public void onScreenshotSizeChanged() {
                // Runs whenever the adapter's list size changes; it shows the placeholder and
                // anchors the button below it when the list is empty, and below the grid
                // otherwise.
                if (mUserFeedbackViewModel.getScreenshots().size() == 0) {
                    mScreenshotSpaceHolderImageView.setVisibility(View.VISIBLE);
                    adjustSelectFileButtonPosition(R.id.feedback_fragment_iv_screenshot_space_holder);
                } else {
                    mScreenshotSpaceHolderImageView.setVisibility(View.GONE);
                    adjustSelectFileButtonPosition(R.id.feedback_fragment_rv_screenshots);
                }
            }
        });

        mScreenshotsRecyclerView.setAdapter(adapter);
        mScreenshotsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each tile gets half the margin above and below, so two rows are a full margin
                // apart; left and right get the full margin, so two columns are two margins apart.
                outRect.top = ScreenshotAdapter.SCREENSHOT_MARGIN_IN_PIXEL/2;
                outRect.bottom = ScreenshotAdapter.SCREENSHOT_MARGIN_IN_PIXEL/2;
                outRect.left = ScreenshotAdapter.SCREENSHOT_MARGIN_IN_PIXEL;
                outRect.right = ScreenshotAdapter.SCREENSHOT_MARGIN_IN_PIXEL;
            }
        });

        // on cold start, capture the calling activity's screen
        if (mUserFeedbackViewModel.isScreenshotColdStart()) {
            // The placeholder is hidden in advance because a capture is about to be added.
            mScreenshotSpaceHolderImageView.setVisibility(View.GONE);
            adjustSelectFileButtonPosition(R.id.feedback_fragment_rv_screenshots);
            // The capture runs 100 ms later through getScreenshotHandler instead of right away.
            getScreenshotHandler().postDelayed(() -> addCurrentScreenshot(adapter), 100);
        } else if (mUserFeedbackViewModel.getScreenshots().size() == 0) {
            mScreenshotSpaceHolderImageView.setVisibility(View.VISIBLE);
            adjustSelectFileButtonPosition(R.id.feedback_fragment_iv_screenshot_space_holder);
        } else {
            mScreenshotSpaceHolderImageView.setVisibility(View.GONE);
            adjustSelectFileButtonPosition(R.id.feedback_fragment_rv_screenshots);
        }
    }

    private void addCurrentScreenshot(final @NonNull ScreenshotAdapter adapter) {
        // get screenshot of current activity window
        Bitmap screenshot = takeScreenshot(mFeedbackManager.getActivity());

        mUserFeedbackViewModel.getScreenshots().add(new ScreenshotImage(screenshot));
        // Clears the cold-start flag, so a recreated view does not capture and add the same screen
        // again.
        mUserFeedbackViewModel.setIsScreenshotColdStart(false);
        adapter.updateScreenshots(mUserFeedbackViewModel.getScreenshots());
    }

    /**
     * Used to initialize the screenshot blur option
     */
    private void initScreenshotBlurSection(final @NonNull View view) {
        // The blur option group starts hidden.
        Group screenshotBlurGroup = view.findViewById(R.id.feedback_fragment_group_blur_option);
        screenshotBlurGroup.setVisibility(View.GONE);
        final SwitchCompat enableBlur = view.findViewById(R.id.feedback_fragment_sc_blur_screenshots);

        enableBlur.setOnCheckedChangeListener((buttonView, isChecked) -> onBlurSwitchChanged(buttonView, isChecked));
    }

    private void onBlurSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
        // The blur is computed once, on a background task, and arrives through
        // onScreenshotBlurred; after that, toggling only swaps the cached bitmaps.
        if (isChecked) {
            if (mBlurredBitmap == null) {
                new BlurBitmapAsyncTask(getContext(), mScreenshotBitmap, this).execute();
            } else {
                mScreenshotImageView.setImageBitmap(mBlurredBitmap);
            }
        } else {
            mScreenshotImageView.setImageBitmap(mScreenshotBitmap);
        }

    }

    private void onScreenshotSectionToggled(final SwitchCompat screenshotSwitch, final Group screenshotBlurGroup, final CompoundButton compoundButton, boolean isChecked) {
        // The choice goes to the view model first, and sendFeedback reads it there as the
        // include-screenshots flag.
        mUserFeedbackViewModel.setIsScreenshotSectionActive(isChecked);
        screenshotSwitch.setChecked(isChecked);

        if (isChecked) {
            screenshotBlurGroup.setVisibility(View.VISIBLE);

            // When the section is on, the placeholder shows only for an empty list; when it is
            // off, the placeholder is always hidden.
            if (mUserFeedbackViewModel.getScreenshots().size() == 0) {
                mScreenshotSpaceHolderImageView.setVisibility(View.VISIBLE);
            } else {
                mScreenshotSpaceHolderImageView.setVisibility(View.GONE);
            }
        } else {
            screenshotBlurGroup.setVisibility(View.GONE);
            mScreenshotSpaceHolderImageView.setVisibility(View.GONE);
        }
    }

    private void setupToolbar() {
        // An empty header text from the manager falls back to the built-in title string.
        if (TextUtils.isEmpty(mFeedbackManager.getFeedbackHeaderText())) {
            mToolbar.setTitle(R.string.feedback_provide_feedback);
        } else {
            mToolbar.setTitle(mFeedbackManager.getFeedbackHeaderText());
        }

        // Take the navigation icon from the feedback theme.
        final int[] attrs = new int[] {
                android.R.attr.homeAsUpIndicator
        };
        // Uses the same default-theme fallback as setTheme, so the up icon matches the theme that
        // was applied at inflation.
        int themeResId = ThemeManager.getThemeResId();
        if (themeResId == 0) {
            themeResId = R.style.Theme_Feedback_Default;
        }
        final TypedArray ta = requireContext().obtainStyledAttributes(themeResId, attrs);
        final Drawable navigationIcon = ta.getDrawable(0);
        // The TypedArray is recycled right after the drawable is read, because it is not used
        // again.
        ta.recycle();
        if (navigationIcon != null) {
            mToolbar.setNavigationIcon(navigationIcon);
        }

        // The host is assumed to be an AppCompatActivity; the toolbar becomes its action bar, and
        // the up button finishes that activity.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(mToolbar);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setHomeButtonEnabled(true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }
    }

    @VisibleForTesting
    void showDialogFragment(DialogFragment dialogFragment, final String tag) {
        // Skipped when the fragment is not attached, because getParentFragmentManager throws in
        // that state.
        if (isAdded()) {
            dialogFragment.show(getParentFragmentManager(), tag);
        }
    }

    void showScreenshotPreviewFragment() {
        if(getActivity() != null) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Replaces whatever fragment occupies this view's parent container with the preview,
            // and adds the step to the back stack so Back returns to the form.
            fragmentTransaction.replace(((ViewGroup)requireView().getParent()).getId(), new ScreenshotFragment(), SCREENSHOT_FRAGMENT_TAG);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    @VisibleForTesting
    Bitmap takeScreenshot(final Activity activity) {
        // Returns null when there is no activity, window or decor view, or when the drawing cache
        // is null or recycled.
        Bitmap screenshotBitmap = null;

        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            final View rootView = activity.getWindow().getDecorView();
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache();

            final Bitmap activityScreenshot = rootView.getDrawingCache();

            if (activityScreenshot != null && !activityScreenshot.isRecycled()) {
                // The cache is copied before destroyDrawingCache, so the returned bitmap stays
                // usable once the cache is released.
                screenshotBitmap = Bitmap.createBitmap(activityScreenshot);
            }

            rootView.destroyDrawingCache();
        }

        return screenshotBitmap;
    }

    private void sendFeedback(@Nullable FeedbackSentCallback callback) {
        // Check order: network, save the corporate ID, email present, email format (custom field
        // only), build, intercept, send, then show progress. An early failure toasts and returns
        // without sending.
        if (getContext() != null && !Util.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), com.yahoo.mobile.client.android.libs.feedback.R.string.feedback_network_error,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        String email = mFeedbackManager.getSelectedUserId();
        String corporateId = mEditTextCorporateId.getText().toString();
        // Saves the ID only when it differs from the cached value; a null cache, as on non-dogfood
        // builds, skips saving. For example, a cached "abc" and a typed "abd" writes "abd".
        if (getContext() != null && mCachedCorporateId != null && !mCachedCorporateId.equals(corporateId)) {
            final Context context = getContext();
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences(SHARED_PREF_PATH, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_PREF_CORPORATE_ID, corporateId);
            editor.apply();
        }

        // an email address is required to send feedback
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.feedback_enter_valid_email),
                    Toast.LENGTH_LONG).show();
            return;
        }

        // The format check applies only while the custom address field is visible; a listed user
        // or the anonymous label skips it.
        if (mCustomEmailAddress.getVisibility() == View.VISIBLE && !Util.isValidEmail(email)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.feedback_enter_valid_email),
                    Toast.LENGTH_LONG).show();
            return;
        }

        String description = mEditText.getText().toString();

        // The wrapped bitmaps are unwrapped into a plain list; whether they are included is sent
        // as a separate flag.
        List<Bitmap> screenshots = new ArrayList<>();
        for (ScreenshotImage screenshotImage : mUserFeedbackViewModel.getScreenshots()) {
            screenshots.add(screenshotImage.screenshot);
        }
        Feedback.FeedbackBuilder feedbackBuilder = new Feedback.FeedbackBuilder(mFeedbackManager.getProductId())
                .setDescription(description)
                .setScreenshots(screenshots)
                .setEmail(mFeedbackManager.getSelectedUserId())
                .setCorporateId(corporateId)
                .setIncludeScreenshots(mUserFeedbackViewModel.isScreenshotSectionActive())
                .setCustomFields(mFeedbackManager.getCustomFields());

        // A tag is attached only when initTags stored a non-empty list, at the selected index.
        if (mUserFeedbackViewModel.getIssueTagList() != null && mUserFeedbackViewModel.getIssueTagList().size() > 0) {
            feedbackBuilder.setTags(mUserFeedbackViewModel.getIssueTagList().get(mUserFeedbackViewModel.getSelectedIssueTag()).content);
        }

        Feedback feedback = feedbackBuilder.build();

        if (mFeedbackManager.getAppInterceptCallback() != null) {
            // The app's intercept callback may return a different Feedback, and that result is
            // what gets sent.
            feedback = mFeedbackManager.getAppInterceptCallback().onIntercept(feedback);
        }

        callback = generateFeedbackSenderCallback(callback);

        try {
            Log.i(LOG_TAG, feedback.toString());
            FeedbackSender.sendFeedback(getActivity(), feedback, callback);
        } catch (IOException e) {
            Log.e(LOG_TAG, "Exception while sending feedback. Message - " + e.getMessage());
            Toast.makeText(getActivity(), getResources().getString(R.string.feedback_error),
                    Toast.LENGTH_LONG).show();
            // On an IOException the error toast is shown and no progress dialog opens; otherwise
            // the dialog opens after the send has started.
            return;
        }
        showProgressBarDialog();
    }

    private void showProgressBarDialog() {
        if (getContext() != null) {
            // The dialog uses the configured theme ID and can be cancelled, so the user can close
            // it without waiting for the callback.
            mProgressBarDialog = new Dialog(getContext(), ThemeManager.getThemeResId());
            mProgressBarDialog.setContentView(R.layout.feedback_progress_bar_dialog);
            mProgressBarDialog.setCancelable(true);
            mProgressBarDialog.setTitle(null);
            mProgressBarDialog.show();
        }
    }

    private void dismissProgressBarDialog() {
        // Dismissal is skipped once the activity is finishing or if no dialog was ever shown.
        if (getActivity() != null && !getActivity().isFinishing() &&
                mProgressBarDialog != null) {
            mProgressBarDialog.dismiss();
        }
    }

    @ColorRes
    static int getColorFromAttribute(@NonNull final Context context,
                                     @AttrRes final int colorAttribute) {
        // Resolves the theme attribute, following references, and returns the resource ID found.
        // That ID is 0 when the attribute holds a literal color rather than a reference to a
        // resource.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(colorAttribute, typedValue, true);
        return typedValue.resourceId;
    }
}
