/*
 * Inflates the remove-button onboarding page and plays its animation only while the page is
 * visible. The button fades in over one second, then the account row fades out while sliding right
 * by its own width over another second. When the page is hidden, both animations are cancelled and
 * the views are reset, so the sequence replays from the start on the next visit.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.concurrent.TimeUnit;

/**
 * The onboarding page of the remove button: an account row slides away after its remove button
 * shows, as ToggleAccountOnboardingFragment plays the toggle's page.
 */
public class RemoveAccountOnboardingFragment extends Fragment {
    View removeButton;
    View accountRow;

    public static RemoveAccountOnboardingFragment newInstance() {
        return new RemoveAccountOnboardingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.phoenix_remove_account_onboarding_layout, container, false);
        removeButton = view.findViewById(R.id.removeAccountOnboardingButton);
        accountRow = view.findViewById(R.id.removeAccountOnboardingRow);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreateView has set the views; this check skips
        // both animating and resetting until they exist.
        if (removeButton != null && accountRow != null) {
            if (isVisibleToUser) {
                startAnimation();
            } else {
                removeButton.animate().cancel();
                accountRow.animate().cancel();
                // These values restore the starting state: the button is invisible and the row is
                // opaque at its original position.
                removeButton.setAlpha(0);
                accountRow.setAlpha(1);
                accountRow.setTranslationX(0);
            }
        }
    }

    protected void startAnimation() {
        // The row's slide is chained in withEndAction, so it starts only after the button has
        // finished fading in. Its width is read at that moment, after layout, so a 300-pixel row
        // moves 300 pixels right.
        removeButton.animate()
                .alpha(1.0f)
                .setDuration(TimeUnit.SECONDS.toMillis(1))
                .withEndAction(() -> accountRow.animate()
                        .alpha(0f)
                        .translationX(accountRow.getWidth())
                        .setDuration(TimeUnit.SECONDS.toMillis(1)));
    }
}
