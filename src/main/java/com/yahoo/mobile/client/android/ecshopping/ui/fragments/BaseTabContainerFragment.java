/*
 * Hosts a stack of child ECFragments inside one container view and uses the child
 * FragmentManager's back stack as the navigation history. pushFragment replaces the container's
 * content and adds a back-stack entry whose name equals the fragment tag, and getBackStackFragment
 * relies on that match to look a fragment up by depth. Every push and pop ends in
 * updateToolbarDisplayStatus, which syncs the activity's tab bar, up indicator and drawer swipe
 * with the fragment now on top. Back presses, hidden changes and activity results are passed on to
 * the children.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.handler.FragmentsActivityResultHandler;
import com.yahoo.mobile.client.android.ecshopping.listener.DispatchWindowInsetsToAllChildrenListener;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.util.InputMethodUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverManager;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.List;
import java.util.Locale;

/**
 * BaseTabContainerFragment is used as a container for other fragments - It manages offspring fragment
 * push and pop operations using an internal fragment manager
 */
public abstract class BaseTabContainerFragment extends ECFragment
        implements FragmentManager.OnBackStackChangedListener {

    private static final String TAG = BaseTabContainerFragment.class.getSimpleName();

    /**
     * View id in this fragment's layout whose content every pushed child replaces. It also gets
     * the window-inset listener in onViewCreated.
     */
    protected int mBaseContainerId;

    // forward the activity result event to all child fragments
    private FragmentsActivityResultHandler mFragmentsActivityResultHandler;

    /**
     * Counts consecutive deferred push retries while the container is not valid. It is reset to
     * zero once a push gets past the validity and sign-in checks.
     */
    private int mSafeCountForPushFragment = 0;

    public BaseTabContainerFragment(@IdRes int baseContainerId) {
        mBaseContainerId = baseContainerId;
    }

    /**
     * Runs from a handler callback, by which time the container may have become valid. It
     * re-enters pushFragment, which repeats every check.
     */
    private void pushFragmentDeferred(
            ECFragment fragment, String popBackTag, int animEnter, int animExit) {
        pushFragment(fragment, popBackTag, animEnter, animExit);
    }

    /**
     * With a child shown, the up indicator becomes a back arrow and drawer swiping is turned off.
     * At the root it shows the hamburger icon and swiping is allowed again. The activity must be
     * an AppCompatActivity, and the drawer setting is applied even when there is no support action
     * bar.
     */
    private void doShowOrHideActionBarBackButton(boolean showBack) {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (showBack) {
                actionBar.setHomeAsUpIndicator(R.drawable.shp_ic_back_daynight);
            } else {
                actionBar.setHomeAsUpIndicator(R.drawable.shp_ic_hamburger_daynight);
            }
        }

        setDrawerLayoutSwipeEnable(!showBack);
    }

    /**
     * Acts only in an ECShoppingActivity and toggles only when the current state differs, so
     * repeated calls with the same value do nothing.
     */
    private void doShowOrHideTabBar(boolean shouldShow, boolean animate) {
        // show/hide TabBar based on hasTabBar state, no need to notify hasTabBar change
        if (getActivity() instanceof ECShoppingActivity) {
            final ECShoppingActivity ecShoppingActivity =
                (ECShoppingActivity) getActivity();
            if (ecShoppingActivity.isTabBarShown() != shouldShow) {
                ecShoppingActivity.toggleTabBar(shouldShow, animate);
            }
        }
    }

    /**
     * @param isImmediate boolean, true if apply popFragment behavior immediately, false uses delay
     *                    trigger.
     */
    private void internalPopFragment(boolean isImmediate, String popBackTag) {
        if (!isFragmentValid()) {
            Log.w(TAG, "Failed when popFragment; curFragment=" + this + " is invalid");
            YCrashManager.leaveBreadcrumb("Failed when popFragment; curFragment=" + this + " is invalid");
            return;
        }

        if (getActivity() != null) {
            InputMethodUtils.hideIME(getActivity().getCurrentFocus());
        }

        int count = getChildFragmentManager().getBackStackEntryCount();
        // Counted before the pop, a count of 1 means the last child is leaving, so the container's
        // own menu and user-visible hint are turned back on.
        boolean shouldShowMenu = (count == 1);
        setMenuVisibility(shouldShowMenu);
        setUserVisibleHint(shouldShowMenu);

        try {
            int childFragmentBackCount = getChildFragmentManager().getBackStackEntryCount();
            if (childFragmentBackCount > 0) {
                // A tag pops that named entry and every entry above it, while no tag pops only the
                // top entry. The non-immediate calls are queued and run later on the main thread.
                if (popBackTag != null) {
                    if (isImmediate) {
                        getChildFragmentManager().popBackStackImmediate(popBackTag,
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else {
                        getChildFragmentManager().popBackStack(popBackTag,
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                } else {
                    if (isImmediate) {
                        getChildFragmentManager().popBackStackImmediate();
                    } else {
                        getChildFragmentManager().popBackStack();
                    }
                }
                YI13NTracker.leaveBreadcrumb("popFragment; backCnt=" + childFragmentBackCount);
            }

            // Depth 1 is read for the deferred pop because the entry being removed is still on
            // the stack, so depth 1 is the fragment about to be shown. More than one entry before
            // the pop means a child remains, so the back button stays. An immediate pop has
            // already run, so depth 0 and the remaining count are used instead.
            ECFragment currentFragment = getBackStackFragment(isImmediate ? 0 : 1);
            updateToolbarDisplayStatus(
                currentFragment,
                isImmediate
                    ? getChildFragmentManager().getBackStackEntryCount() > 0
                    : childFragmentBackCount > 1);
            // currentFragment is this container when no child sits at the depth read, so the
            // container's own tab-bar, action-bar and promo cover settings then apply.
            PromoCoverManager.updatePromoCoverIfNeeded(currentFragment.getPromoCoverType());
        } catch (IllegalStateException exception) {
            // Debug builds rethrow so the state error surfaces. Release builds log it as a handled
            // exception and abandon the pop.
            Log.e(TAG, "IllegalStateException when popFragment; this=" + this, exception);
            if (!ECShoppingApplication.isRelease()) {
                throw exception;
            } else {
                YCrashManager.logHandledException(new Exception("IllegalStateException when popFragment; this=" + this, exception));
            }
        }
    }

    private void setDrawerLayoutSwipeEnable(boolean swipeEnable) {
        if (getActivity() instanceof ECShoppingActivity) {
            ((ECShoppingActivity) getActivity()).setDrawerLayoutSwipeEnabled(swipeEnable);
        }
    }

    /**
     * The order matters. The tab bar and up indicator are set first, and the fragment's
     * updateActionBar runs last so its own action bar settings win. Tab bar changes are animated
     * except in deep-link mode.
     */
    private void updateToolbarDisplayStatus(ECFragment currentFragment, boolean showBackButton) {
        doShowOrHideTabBar(currentFragment.hasTabBar(), !currentFragment.isDeepLinkMode());
        doShowOrHideActionBarBackButton(showBackButton);
        currentFragment.updateActionBar();
    }

    /**
     * Popping the bottom entry's id inclusively removes every entry at once. For example, with
     * three children, entry 0 and the two above it all go. The pop is deferred, but the menu is
     * re-enabled right away.
     */
    public void clearBackStack() {
        if (!isFragmentValid()) {
            return;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(0);
            fragmentManager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        setMenuVisibility(true);
        setUserVisibleHint(true);
    }

    public void clearBackStackImmediate() {
        if (!isFragmentValid()) {
            return;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(0);
            fragmentManager.popBackStackImmediate(entry.getId(),
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        setMenuVisibility(true);
        setUserVisibleHint(true);
    }

    /**
     * Assuming there are 6 fragments in the back stack, then we will assume the fragments
     * as:
     * Back Depth 5: #0
     * Back Depth 4: #1
     * Back Depth 3: #2
     * Back Depth 2: #3
     * Back Depth 1: #4
     * Back Depth 0: #5 (current fragment)
     *
     * @param backDepth 0 is current,
     *                  1 is previous,
     *                  2 is prev.prev,
     * @return the fragment at required back depth, or "this" reference if it is not a ECFragment
     *     instance.
     */
    @NonNull
    public ECFragment getBackStackFragment(int backDepth) {
        Fragment childFragment = null;
        if (getActivity() != null
            && getChildFragmentManager().getBackStackEntryCount() > backDepth) {
            // Entries are indexed from the bottom, so depth d maps to count - 1 - d. With 6
            // entries, depth 1 gives index 4, which is fragment #4.
            int index = getChildFragmentManager().getBackStackEntryCount() - 1 - backDepth;
            FragmentManager.BackStackEntry entry = getChildFragmentManager().getBackStackEntryAt(index);
            String fragTag = entry.getName();
            // Works because pushFragment uses the same string as both the fragment tag and the
            // back-stack entry name.
            childFragment = getChildFragmentManager().findFragmentByTag(fragTag);
        }

        // Falls back to the container itself when there is no activity, when the depth is past the
        // stack, or when the found fragment is not an ECFragment, so the result is never null.
        return (ECFragment) (childFragment instanceof ECFragment
            ? childFragment
            : this);
    }

    @NonNull
    public ECFragment getTopFragment() {
        return getBackStackFragment(0);
    }

    public boolean hasChildFragments() {
        return getActivity() != null
            && getChildFragmentManager() != null
            && getChildFragmentManager().getBackStackEntryCount() != 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Packs the result into message 100, with requestCode and resultCode as its arguments and
        // the Intent as its payload, for the handler to deliver to the child fragments.
        Message msg = mFragmentsActivityResultHandler.obtainMessage(
            100,
            requestCode, resultCode, data);
        mFragmentsActivityResultHandler.sendMessage(msg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Register for back stack changes
        getChildFragmentManager().addOnBackStackChangedListener(this);
        // The handler is created here and set to null in onDetach, so onPause, onResume and
        // onActivityResult depend on the fragment being attached.
        mFragmentsActivityResultHandler = new FragmentsActivityResultHandler(getChildFragmentManager());
    }

    @Override
    public boolean onBackPressed() {
        Log.d(TAG, "onBackPressed");
        // The top child gets the first chance to consume the event, and otherwise the top entry is
        // popped. Either way the press counts as handled whenever a child exists. Returning false
        // at the root lets the host handle it.
        if (isFragmentValid() && getChildFragmentManager().getBackStackEntryCount() > 0) {
            ECFragment curFragment = getTopFragment();
            if (curFragment != null && curFragment.onBackPressed()) {
                return true;
            }

            popFragment();
            return true;
        }
        return false;
    }

    @Override
    public void onBackStackChanged() {
        if (isFragmentValid()) {
            // Reacts only when the stack has just become empty, restoring the container's search
            // menu and screen report.
            if (getChildFragmentManager().getBackStackEntryCount() == 0) {
                // Restore search menu if needed
                setHasSearchMenu(hasSearchMenu());

                onNoChildFragment();
            }
        }
    }

    @Override
    public void onDetach() {
        // Undoes the registration made in onAttach, so a detached container gets no back stack
        // callbacks.
        getChildFragmentManager().removeOnBackStackChangedListener(this);

        mFragmentsActivityResultHandler = null;

        super.onDetach();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (getActivity() == null) {
            return;
        }

        // On becoming visible, the tab bar, up indicator and action bar are reset from the current
        // top, with the back arrow shown whenever any child exists.
        if (!hidden) {
            // restore to original action bar state.
            ECFragment fragment = getTopFragment();
            boolean needShowBackButton = getChildFragmentManager().getBackStackEntryCount() > 0;
            updateToolbarDisplayStatus(fragment, needShowBackButton);
        }

        List<Fragment> list = getChildFragmentManager().getFragments();
        ECFragment top = getTopFragment();

        // Every child except the top gets the event first. The top is notified last, and it is
        // skipped when it is the container itself so this method is not re-entered.
        for (Fragment childFragment : list) {
            if (childFragment != null && childFragment != top) {
                childFragment.onHiddenChanged(hidden);
            }
        }

        if (top != this) {
            top.onHiddenChanged(hidden);
        }
    }

    /**
     * Hook run when the back stack empties. Subclasses may override it, and by default the
     * container logs its own screen.
     */
    protected void onNoChildFragment() {
        // When there is no child fragment and the base fragment is visible, then we should report
        // to tracking as an ECFragment
        logScreen();
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();

        mFragmentsActivityResultHandler.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        mFragmentsActivityResultHandler.resume();
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();

        // Ensure that this action bar state is in sync with this fragment
        if (!isHidden()) {
            ECFragment fragment = getTopFragment();
            boolean needShowBackButton = getChildFragmentManager().getBackStackEntryCount() > 0;
            updateToolbarDisplayStatus(fragment, needShowBackButton);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewCompat.setOnApplyWindowInsetsListener(view.findViewById(mBaseContainerId),
            new DispatchWindowInsetsToAllChildrenListener());
    }

    public void popFragment() {
        internalPopFragment(false, null);
    }

    public void popFragmentImmediate() {
        internalPopFragment(true, null);
    }

    public void pushFragment(@Nullable ECFragment fragment, int animEnter, int animExit) {
        pushFragment(fragment, null, animEnter, animExit);
    }

    public void pushFragmentImmediate(ECFragment fragment) {
        // With both animation ids zero, no custom animations are set on the transaction, and the
        // commit still goes through the normal asynchronous path.
        pushFragment(fragment, 0, 0);
    }

    /**
     * Unlike popFragment(), a tagged pop runs immediately and removes the named entry together
     * with every entry above it.
     */
    public void popFragment(String popBackTag) {
        internalPopFragment(true, popBackTag);
    }

    /**
     * Main handling for pushing the fragment in
     */
    public void pushFragment(
            @Nullable ECFragment newFragment, @Nullable String popBackTag,
            int animEnter, int animExit) {
        if (newFragment == null) {
            return;
        }

        // Web page fragments are dropped while ActivityManager reports that a monkey test run is
        // driving the app.
        if (ActivityManager.isUserAMonkey() && newFragment instanceof ECWebPageFragment) {
            return;
        }

        if (!isHandlerInitialized()) {
            return;
        }

        if (!isFragmentValid()) {
            YI13NTracker.leaveBreadcrumb(
                String.format(Locale.getDefault(), "isAdded=%s, isRemoving=%s, isDetached=%s, safeCount=%d",
                    isAdded(), isRemoving(), isDetached(), mSafeCountForPushFragment));
            // Up to five retries are posted 100 ms apart while the container is invalid. On the
            // sixth consecutive invalid attempt the counter exceeds 5, a breadcrumb is left, and
            // the push continues past this block.
            if (++mSafeCountForPushFragment <= 5) {
                mHandler.postDelayed(() ->
                    pushFragmentDeferred(
                        newFragment,
                        popBackTag,
                        animEnter,
                        animExit
                    ), 100);
                return;
            } else {
                YCrashManager.leaveBreadcrumb("Failed retry when pushFragment; fragment=" + newFragment);
            }
        }

        // A signed-out user is sent to sign-in first. On success, pushFragment is re-entered after
        // 100 ms with the same arguments, repeating every check. On failure, the push is dropped.
        if (newFragment.needSignIn() && !ECAccountUtils.isLogin()) {
            String finalPopBackTag = popBackTag;
            ECAccountUtils.displaySignInActivity(getActivity(), new ECAccountUtils.OnAccountSignInResponse() {
                private void pushFragmentAfterSignIn(
                        ECFragment fragment, String popBackTag, int animEnter, int animExit) {
                    pushFragment(fragment, popBackTag, animEnter, animExit);
                }

                @Override
                public void onSignInSuccess() {
                    mHandler.postDelayed(() -> pushFragmentAfterSignIn(
                        newFragment, finalPopBackTag, animEnter, animExit), 100);
                }

                @Override
                public void onSignInFailure(int failureCode) {
                }
            });
            return;
        }

        mSafeCountForPushFragment = 0;

        if (getActivity() != null) {
            InputMethodUtils.hideIME(getActivity().getCurrentFocus());
        }

        //  Changed during entry and exit
        setMenuVisibility(false);
        setUserVisibleHint(false);

        try {
            ECFragment topFragment = getTopFragment();
            // topFragment is the container itself when the stack is empty, so a container without
            // a tab bar also passes that setting to its first child.
            if (topFragment != null && !topFragment.hasTabBar()) {
                // inherit no tab page setting so that default behavior is the same as the top page
                newFragment.setHasTabBar(false);
            }

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

            // The enter and exit ids animate the push, while the pop uses the platform slide
            // animations. A zero id is replaced by shp_noop together with its matching pop
            // animation. For example, animEnter 0 gives shp_noop for both the enter and the
            // pop-enter animation.
            if (animEnter != 0 && animExit != 0) {
                transaction.setCustomAnimations(
                    animEnter, animExit,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            } else if (animEnter == 0 && animExit != 0) {
                transaction.setCustomAnimations(
                    R.anim.shp_noop, animExit,
                    R.anim.shp_noop, android.R.anim.slide_out_right);
            } else if (animEnter != 0 && animExit == 0) {
                transaction.setCustomAnimations(
                    animEnter, R.anim.shp_noop,
                    android.R.anim.slide_in_left, R.anim.shp_noop);
            }

            YI13NTracker.leaveBreadcrumb("Act.pushFragment; fragment=" + newFragment);

            String tag;
            if (popBackTag != null) {
                tag = popBackTag;
            } else {
                // Without a tag, the hash code string is used, so each push gets its own entry
                // name. A given popBackTag names both the fragment and the entry that
                // popFragment(String) later removes.
                tag = String.valueOf(newFragment.hashCode());
            }

            transaction.replace(mBaseContainerId, newFragment, tag);
            transaction.addToBackStack(tag);
            // Allows committing after state is saved, at the cost that the change is not restored
            // if the activity is recreated.
            transaction.commitAllowingStateLoss();

            // The back arrow is shown because the new fragment is now on the stack. The toolbar is
            // updated right away, before the asynchronous commit runs.
            updateToolbarDisplayStatus(newFragment, true);
            PromoCoverManager.updatePromoCoverIfNeeded(newFragment.getPromoCoverType());
        } catch (IllegalStateException exception) {
            Log.e(TAG, "IllegalStateException when popFragment; fragment=" + newFragment, exception);
            if (!ECShoppingApplication.isRelease()) {
                throw exception;
            } else {
                YCrashManager.logHandledException(new Exception("IllegalStateException when pushFragment; fragment=" + newFragment, exception));
            }
        }
    }

}
