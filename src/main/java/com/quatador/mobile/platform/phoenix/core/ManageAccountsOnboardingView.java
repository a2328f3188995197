/*
 * Shows a two-page onboarding dialog whose pages come from ToggleAccountOnboardingFragment and
 * RemoveAccountOnboardingFragment in a ViewPager. A page listener keeps the two indicator dots,
 * the button label and the close icon in step with the current page. The button moves from page 0
 * to page 1, and on page 1 it dismisses. The host context must implement
 * DialogInterface.OnDismissListener, which onAttach enforces, and every dismissal is passed on to
 * it.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * This dialog (as a DialogFragment), reprsents onboarding tutorial screen for  the following new
 * features:
 *
 * 1. Toggle account on/off
 * 2. Remove multiple accounts
 */
public class ManageAccountsOnboardingView extends DialogFragment {

    Button nextButton;
    ImageView closeButton;
    ViewPager viewPager;
    ImageView pageOneIndicator;
    ImageView pageTwoIndicator;
    DialogInterface.OnDismissListener dismissListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast on attach with a message naming the host, instead of failing later in
            // onDismiss.
            dismissListener = (DialogInterface.OnDismissListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement DialogInterface.OnDismissListener");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancellation, such as a back press, also dismisses the dialog, so the host hears of it
        // once, through onDismiss.
        super.onCancel(dialog);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventLogger.getInstance().logEvent("phnx_manage_accounts_tutorial_screen", null);
        View root = inflater.inflate(R.layout.phoenix_manage_accounts_onboarding_layout, container, false);

        nextButton = (Button) root.findViewById(R.id.button);
        closeButton = (ImageView) root.findViewById(R.id.close_action);

        pageOneIndicator = (ImageView) root.findViewById(R.id.pageOneIndicator);
        // The page listener fires only on changes, so the first dot is selected here for the
        // initial page.
        pageOneIndicator.setSelected(true);
        pageTwoIndicator = (ImageView) root.findViewById(R.id.pageTwoIndicator);

        viewPager = (ViewPager) root.findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        pageOneIndicator.setSelected(true);
                        pageTwoIndicator.setSelected(false);
                        nextButton.setText(getString(R.string.phoenix_manage_accounts_toggle_acct_onboarding_button_text));
                        closeButton.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        pageTwoIndicator.setSelected(true);
                        pageOneIndicator.setSelected(false);
                        nextButton.setText(getString(R.string.phoenix_manage_accounts_remove_acct_onboarding_button_text));
                        // On the last page the close icon is hidden, leaving the button as the
                        // visible way out.
                        closeButton.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) { }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button doubles as "next" on page 0 and as "done" on page 1.
                if (viewPager.getCurrentItem() == 0) {
                    // Move to the second page
                    viewPager.setCurrentItem(1, true);
                } else {
                    dismiss();
                }
            }
        });
        CustomDialogHelper.styleButton(nextButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        viewPager.setAdapter(new OnboardingViewAdapter(getChildFragmentManager()));
        // Requested here, before the fragment puts this view into the dialog, because a window
        // feature must be requested before content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Notifies the host after the fragment's own dismissal handling, for dismissals from
        // either button or a cancel.
        dismissListener.onDismiss(dialog);
    }

    /**
     * Fixed at two pages; any other position throws.
     */
    private class OnboardingViewAdapter extends FragmentPagerAdapter {

        OnboardingViewAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return ToggleAccountOnboardingFragment.newInstance();
                case 1:
                    return RemoveAccountOnboardingFragment.newInstance();
                default:
                    throw new IllegalArgumentException("Unexpected position");
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
