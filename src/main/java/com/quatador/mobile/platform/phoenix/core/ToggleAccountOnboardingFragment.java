/*
 * Shows an onboarding page with a two-step animation: the animation row grows to 1.35 times its
 * size over one second, and then the disabled row fades in over another second. The animation
 * starts when the view is created. It replays when the page becomes visible to the user and resets
 * both rows when it is hidden.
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
 * Airing of How-To Onboarding Message for onboarding toggle button
 */
public class ToggleAccountOnboardingFragment extends Fragment {

    View animationDisabledRow;
    View animationRow;

    public static ToggleAccountOnboardingFragment newInstance() {
        return new ToggleAccountOnboardingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.phoenix_toggle_account_onboarding_layout,
                container, false);
        animationDisabledRow = view.findViewById(R.id.toggleAccountOnboardingAnimationDisabledRow);
        animationRow = view.findViewById(R.id.toggleAccountOnboardingAnimationRow);
        startAnimation();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before onCreateView has looked up the rows; in that case
        // nothing is done.
        if (animationDisabledRow != null && animationRow != null) {
            if (isVisibleToUser) {
                startAnimation();
            } else {
                // Returns both rows to alpha 0 and scale 1, so the next startAnimation plays from
                // that state.
                animationDisabledRow.setAlpha(0);
                animationRow.setScaleX(1);
                animationRow.setScaleY(1);
            }
        }
    }

    protected void startAnimation() {
        animationRow.animate()
                .scaleX(1.35f)
                .scaleY(1.35f)
                .setDuration(TimeUnit.SECONDS.toMillis(1))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        animationDisabledRow.animate()
                                .alpha(1.0f)
                                .setDuration(TimeUnit.SECONDS.toMillis(1));
                    }
                });
    }
}
