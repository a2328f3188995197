/*
 * Plays a looping welcome video and shows either Login and Skip buttons or a single Go button,
 * depending on whether the account is logged in. Every exit path runs through
 * headToMainFeedFragment. That method marks first launch as done and pops the navigation stack if
 * the current tab fragment is resumed. If it is not, the method sets mIsTendPopToMainFeed, and
 * onResume performs the pop later. Login goes through an AccountStatusListener that is registered
 * in startLogin and removed in onDestroy.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.android.ecauction.account.AccountStatusListener;
import com.yahoo.mobile.client.android.ecauction.account.DefaultAccountStatusListener;
import com.yahoo.mobile.client.android.ecauction.controller.AucProgressDialogController;
import com.yahoo.mobile.client.android.ecauction.controller.AucProgressDialogControllerKt;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentLiveWelcomeBinding;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker;
import com.yahoo.mobile.client.android.ecauction.ui.AspectRatioVideoView;
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils;
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.LifecycleUtilsKt;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerKt;

public class ECLiveWelcomeFragment extends AucFragment implements View.OnClickListener {

    private static final String TAG = ECLiveWelcomeFragment.class.getSimpleName();
    private AucFragmentLiveWelcomeBinding mBinding;
    AspectRatioVideoView mVideo;
    /**
     * Saved in onSaveInstanceState and read back in onViewCreated, so a pending pop survives
     * recreation.
     */
    private static final String KEY_TEND_POP_TO_MAIN_FEED = "isTendPopToMainFeed";
    /**
     * Only read back in onViewCreated; when true and the user is logged in, onResume leaves the
     * screen automatically.
     */
    private static final String KEY_FROM_SIGN_UP_FLOW = "isFromSignUpFlow";

    Button mLoginBtn;
    Button mGoBtn;
    Button mSkipBtn;
    LinearLayout mFooter;
    /**
     * Set when a pop could not happen right away because the current tab fragment was not resumed;
     * onResume then pops on the next resume.
     */
    private boolean mIsTendPopToMainFeed = false;
    private boolean mIsFromSignUpFlow = false;
    /**
     * Kept so onDestroy can unregister it from the account manager.
     */
    private AccountStatusListener mAccountStatusListener;
    /**
     * Playback position captured in onPause; 0 means playback starts from the beginning on resume.
     */
    private int mVideoPosition = 0;

    public static ECLiveWelcomeFragment newInstance() {
        return new ECLiveWelcomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsShowTabBar(false);
        setIsShowActionBar(false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_TEND_POP_TO_MAIN_FEED, mIsTendPopToMainFeed);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = AucFragmentLiveWelcomeBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAccountStatusListener != null) {
            ECAccountManager.getInstance().removeAccountLoginStatusListener(mAccountStatusListener);
            mAccountStatusListener = null;
        }
    }

    @Override
    public void onDestroyView() {
        // The view fields point into the binding, so they are cleared along with it to avoid
        // holding the destroyed view tree.
        mVideo = null;
        mLoginBtn = null;
        mGoBtn = null;
        mSkipBtn = null;
        mFooter = null;
        mBinding = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position must be read before pause() so onResume can seek back to where the user
        // left off.
        mVideoPosition = mVideo.getCurrentPosition();
        mVideo.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the buttons on every resume, because login may have finished while another
        // screen was on top.
        checkUIState();
        // Completes a pop that headToMainFeedFragment deferred, but only while this fragment is
        // still valid.
        if (LifecycleUtilsKt.isValid(this) && mIsTendPopToMainFeed) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                NavigationController navigationController =
                        NavigationControllerKt.findNavigationController(activity);
                if (navigationController != null) {
                    navigationController.popFragment();
                }
            }
        }

        // A saved position of 0 skips the seek, so the video plays from its start.
        if (mVideoPosition > 0) {
            mVideo.seekTo(mVideoPosition);
        }
        mVideo.start();

        // Runs last, after the video has restarted, so a user returning logged in from sign-up is
        // moved on.
        checkSignUpState();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVideo = mBinding.welcomeLiveVideo;
        mLoginBtn = mBinding.btnLogin;
        mGoBtn = mBinding.btnGoPicker;
        mSkipBtn = mBinding.btnSkip;
        mFooter = mBinding.footer;

        mLoginBtn.setOnClickListener(this);
        mGoBtn.setOnClickListener(this);
        mSkipBtn.setOnClickListener(this);

        // Needs the activity to build the resource URI, so it runs after the views are bound.
        showVideo();

        // An absent key yields false; both flags keep their defaults when there is no saved state.
        if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
            mIsTendPopToMainFeed = savedInstanceState.get(KEY_TEND_POP_TO_MAIN_FEED) != null
                    && savedInstanceState.getBoolean(KEY_TEND_POP_TO_MAIN_FEED);

            mIsFromSignUpFlow = savedInstanceState.get(KEY_FROM_SIGN_UP_FLOW) != null
                    && savedInstanceState.getBoolean(KEY_FROM_SIGN_UP_FLOW);
        }

        FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_TUTORIAL_1);

        Animation animation = AnimationUtils.loadAnimation(getContext(),
                com.yahoo.mobile.client.android.ecauction.core.R.anim.auc_live_welcome);
        // The footer with the buttons animates in over the video.
        mFooter.startAnimation(animation);

    }

    @NonNull
    @Override
    public String getToolbarTitle() {
        return TAG;
    }

    @Override
    public boolean onBackPressed() {
        // Back behaves like Skip: it marks first launch as done and tries to leave.
        headToMainFeedFragment();
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginBtn) {
            startLogin();
        }
        else if (v == mSkipBtn) {
            headToMainFeedFragment();
        }
        else if (v == mGoBtn) {
            headToMainFeedFragment();
        }
    }

    /**
     * Logged in shows only Go; logged out shows Login and Skip. Returns early when detached, since
     * nothing would be on screen.
     */
    private void checkUIState() {
        if (getActivity() == null) {
            return;
        }

        if (ECAccountManager.getInstance().isLogin()) {
            mLoginBtn.setVisibility(View.GONE);
            mSkipBtn.setVisibility(View.GONE);
            mGoBtn.setVisibility(View.VISIBLE);
        }
        else {
            mLoginBtn.setVisibility(View.VISIBLE);
            mSkipBtn.setVisibility(View.VISIBLE);
            mGoBtn.setVisibility(View.GONE);
        }
    }

    private void headToMainFeedFragment() {
        // Runs before the navigation checks, so even a deferred exit counts as having seen the
        // welcome screen.
        PreferenceUtils.setNotFirstTimeLaunch();

        FragmentActivity activity = getActivity();
        if (activity != null) {
            NavigationController navigationController =
                    NavigationControllerKt.findNavigationController(activity);
            if (navigationController != null) {
                Fragment topFragment = navigationController.getCurrentTabFragment();
                // Pops only if the current tab fragment is resumed; otherwise the pop waits for
                // this fragment's next onResume.
                if (topFragment != null && topFragment.isResumed()) {
                    navigationController.popFragment();
                    return;
                }
            }

            mIsTendPopToMainFeed = true;
            appendToSaveInstance();
        }
    }

    /**
     * Builds a bundle holding the pending-pop flag as true and passes it to the current tab
     * fragment's onSaveInstanceState. Nothing happens if there is no activity, navigation
     * controller or tab fragment.
     */
    private void appendToSaveInstance() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_TEND_POP_TO_MAIN_FEED, true);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            NavigationController navigationController =
                    NavigationControllerKt.findNavigationController(activity);
            if (navigationController != null) {
                Fragment currentTabFragment = navigationController.getCurrentTabFragment();
                if (currentTabFragment != null) {
                    currentTabFragment.onSaveInstanceState(bundle);
                }
            }
        }
    }

    private void showVideo() {
        // Builds an android.resource URI from the package name and the raw resource id, so the
        // video plays from inside the APK.
        Uri uri = Uri.parse(
                "android.resource://" +
                        requireActivity().getPackageName() +
                        "/" +
                        com.yahoo.mobile.client.android.ecauction.core.R.raw.live_opening);

        mVideo.setVideoURI(uri);
        mVideo.setOnPreparedListener(mp -> {
            // Set on prepare because the MediaPlayer exists only then; cropping fills the view,
            // and looping keeps the video playing behind the buttons.
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            mp.setLooping(true);
        });
    }

    private void startLogin() {
        // An already logged-in user skips the login UI and leaves directly.
        if (ECAccountManager.getInstance().isLogin()) {
            headToMainFeedFragment();
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            mAccountStatusListener = new DefaultAccountStatusListener() {
                @Override
                public void onLoggedOut() {
                    // On logout the progress bar is hidden, so the user is not left on a spinner.
                    AucProgressDialogController progressDialogController =
                            AucProgressDialogControllerKt.findProgressDialogController(activity);
                    if (progressDialogController != null) {
                        progressDialogController.hideProgressBar();
                    }
                }

                @Override
                public void onLoggedIn() {
                    // A successful login leaves through the same path as Skip and Go.
                    ECLiveWelcomeFragment.this.headToMainFeedFragment();
                }
            };

            ECAccountManager.getInstance().askUserLogin(
                    activity,
                    mAccountStatusListener);
        }
    }

    /**
     * Auto-navigation needs both the restored sign-up flag and an active login.
     */
    private void checkSignUpState() {
        if (mIsFromSignUpFlow && ECAccountManager.getInstance().isLogin()) {
            headToMainFeedFragment();
        }
    }
}
