/*
 * Shows a form for asking a store a question, with a topic field and a description field. Submit
 * is enabled only while both fields have text. The store and an optional default topic arrive as
 * fragment arguments and are read in onCreate, before any view exists. A tap on submit first makes
 * sure the user is signed in, then sends the question on an IO thread and handles the result on
 * the main thread. Success shows a toast and pops the fragment; failure shows a toast and unlocks
 * the inputs again.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.app.ActivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESStore;
import com.yahoo.mobile.client.android.ecshopping.network.ECStoreClient;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECSellerParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.util.ESStoreTheme;
import com.yahoo.mobile.client.android.ecshopping.util.ESStoreThemeUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The fragment registers itself as the TextWatcher on both edit texts, so an edit to either one
 * runs afterTextChanged and re-checks whether submit can be enabled.
 */
public class ESStoreQnaSubmitFragment extends ECFragment implements TextWatcher {

    /**
     * ARG_STORE holds the store's toString() text, which onCreate parses back into an ESStore with
     * GsonDataModel.parse.
     */
    private static final String ARG_STORE = "arg_store";
    private static final String ARG_DEFAULT_TOPIC = "arg_default_topic";

    private ESStore mStore;
    /**
     * This stays null when no topic was passed, because newInstance leaves out null or empty
     * topics.
     */
    private String mDefaultTopic;

    private AppBarLayout mAppBarLayout;
    private Toolbar mToolbar;
    private TextInputEditText mTopicEditText;
    private TextInputEditText mDescEditText;
    private Button mSubmitButton;
    /**
     * The pending insert request is kept here so onDestroy can dispose it if the fragment goes
     * away before a result arrives.
     */
    private Disposable mSubmitDisposable;
    private ESStoreTheme mStoreTheme;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // onCreate has already run at this point, so mStore is set when getTitle is called below
        // for the toolbar title.
        View rootView = inflater.inflate(R.layout.shp_fragment_store_qna_submit, container, false);

        mAppBarLayout = rootView.findViewById(R.id.appbar);
        mToolbar = rootView.findViewById(R.id.toolbar);
        ViewUtils.adjustToolbarHeight(getContext(), mToolbar);
        mToolbar.setTitle(getTitle());
        mToolbar.setNavigationIcon(R.drawable.shp_ic_back_white);
        mToolbar.setNavigationOnClickListener(this::navigateBack);

        mTopicEditText = rootView.findViewById(R.id.topic_edit_text);
        mTopicEditText.addTextChangedListener(this);
        mDescEditText = rootView.findViewById(R.id.desc_edit_text);
        mDescEditText.addTextChangedListener(this);

        mSubmitButton = rootView.findViewById(R.id.submit_button);
        // Submit starts disabled; afterTextChanged enables it once both fields hold at least one
        // character.
        mSubmitButton.setEnabled(false);
        mSubmitButton.setOnClickListener(this::onSubmitClicked);
        // The label is picked once, from the login state at the time the view is built.
        updateSubmitButtonText();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The text watcher is already attached, so this prefill also runs afterTextChanged; with
        // an empty description the button stays disabled.
        if (!TextUtils.isEmpty(mDefaultTopic)) {
            mTopicEditText.setText(mDefaultTopic);
        }
        // Theming needs the app bar and toolbar found in onCreateView, so it runs only after the
        // view exists.
        setTheme();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasSearchMenu(false);
        setHasOptionsMenu(false);
        setHasActionBar(false);

        // Without arguments, mStore stays null; setTheme checks for that and returns early.
        if (getArguments() != null) {
            mStore = GsonDataModel.parse(getArguments().getString(ARG_STORE), ESStore.class);
            mDefaultTopic = getArguments().getString(ARG_DEFAULT_TOPIC);
        }
    }

    @Override
    public String getTitle() {
        return mStore.getStoreName();
    }

    @Override
    protected void logScreen() {
        final ECFlurryParams screenParams = new ECScreenParams()
                .property("store")
                .seller(mStore.storeId);
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_BOOTH_QNA, screenParams);

        YI13NTracker.logEvent("seller_product",
                new ECSellerParams()
                        .pageType("seller")
                        .pageSubType("cust_srv")
                        .apt("seller")
                        .seller(mStore.storeId));
    }

    @Override
    public void onDestroy() {
        // Disposing a pending request stops its callbacks from reaching views and the activity
        // after the fragment is destroyed.
        if (mSubmitDisposable != null && !mSubmitDisposable.isDisposed()) {
            mSubmitDisposable.dispose();
        }
        super.onDestroy();
    }

    private void setTheme() {
        if (mStore == null) {
            return;
        }

        // The theme is built from the store's theme color and then applied to the app bar and the
        // toolbar.
        mStoreTheme = ESStoreThemeUtils.getStoreTheme(requireContext(), mStore.getThemeColor());
        mStoreTheme.setAppBarLayout(mAppBarLayout);
        mStoreTheme.setToolbar(mToolbar);
    }

    private void navigateBack(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private void onSubmitClicked(View view) {
        // Taps in quick succession and taps from an automated monkey test are ignored, so one tap
        // cannot start two submits.
        if (FastClickUtils.isFastClick() || ActivityManager.isUserAMonkey()) {
            return;
        }
        submitQuestionAndLogin();
    }

    private void submitQuestion() {
        String topic = mTopicEditText.getText().toString();
        String desc = mDescEditText.getText().toString();

        // Only a true result reaches onSubmitSucceeded and errors go to onSubmitFailed. A false
        // result also goes to onSubmitFailed, so the inputs are unlocked again.
        mSubmitDisposable = ECStoreClient.getInstance().insertStoreQuestion(mStore.storeId, topic, desc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result) {
                        onSubmitSucceeded(result);
                    } else {
                        onSubmitFailed(null);
                    }
                }, this::onSubmitFailed);

        // The inputs are locked right after subscribing, and the result is delivered through the
        // main-thread scheduler. They stay locked until onSubmitFailed unlocks them or a
        // successful submit pops the fragment.
        mSubmitButton.setEnabled(false);
        mTopicEditText.setEnabled(false);
        mDescEditText.setEnabled(false);
    }

    private void submitQuestionAndLogin() {
        // Without a login, the sign-in screen opens first and the question is sent only from
        // onSignInSuccess; a failed sign-in leaves the form as it was.
        if (!ECAccountUtils.isLogin()) {
            ECAccountUtils.displaySignInActivity(getActivity(), new ECAccountUtils.OnAccountSignInResponse() {
                @Override
                public void onSignInSuccess() {
                    submitQuestion();
                }

                @Override
                public void onSignInFailure(int errorCode) {
                    // do nothing
                }
            });
        } else {
            submitQuestion();
        }
    }

    private void onSubmitSucceeded(Boolean result) throws Exception {
        ViewUtils.showFujiToast(R.string.shp_store_question_submit_succeed, 2,
                3000);
        // The fragment is popped only when its host is an ECShoppingActivity; under any other host
        // it stays on screen after the toast.
        if (getActivity() instanceof ECShoppingActivity) {
            // pop this fragment
            ((ECShoppingActivity) getActivity()).popFragment();
        }
    }

    /**
     * The throwable is null when the server answered false. Both cases show the same no-internet
     * toast and unlock all three controls.
     */
    private void onSubmitFailed(Throwable throwable) throws Exception {
        ViewUtils.showFujiToast(R.string.shp_error_hint_no_internet, 1, 5000);
        mSubmitButton.setEnabled(true);
        mTopicEditText.setEnabled(true);
        mDescEditText.setEnabled(true);
    }

    private void updateSubmitButtonText() {
        // This returns early when called before onCreateView has set up the button.
        if (mSubmitButton == null) {
            return;
        }
        mSubmitButton.setText(ECAccountUtils.isLogin() ?
                R.string.shp_store_question_submit : R.string.shp_store_question_submit_on_login);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, topic "a" with an empty description leaves the button disabled. Whitespace
        // counts as text, because only the length is checked.
        if (mSubmitButton != null && mTopicEditText != null && mDescEditText != null) {
            mSubmitButton.setEnabled(mTopicEditText.getText().length() > 0 &&
                    mDescEditText.getText().length() > 0);
        }
    }

    public static ESStoreQnaSubmitFragment newInstance(@NonNull ESStore store) {
        return newInstance(store, null);
    }

    public static ESStoreQnaSubmitFragment newInstance(@NonNull ESStore store,
                                                       @Nullable String defaultTopic) {
        ESStoreQnaSubmitFragment fragment = new ESStoreQnaSubmitFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STORE, store.toString());
        // An empty topic is not stored, so onViewCreated finds mDefaultTopic null and leaves the
        // topic field blank.
        if (!TextUtils.isEmpty(defaultTopic)) {
            args.putString(ARG_DEFAULT_TOPIC, defaultTopic);
        }
        fragment.setArguments(args);

        return fragment;
    }

}
