/*
 * Three-step image search tutorial shown as an animated image, title, description, page indicator
 * and a next button. The step data is built in the constructor, but the child views are inflated
 * and bound only in onFinishInflate, which then shows step 0. Each press of the button advances
 * one step, and a press on the last step hides the whole layout with GONE.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageSearchTutorialLayout extends FrameLayout {
    private ECSuperImageView mStepImageView;
    private TextView mStepTitleView;
    private TextView mStepDescView;
    private StoIndicatorLayout mStepIndicatorLayout;
    private Button mStepButton;

    /**
     * Filled once in the constructor; its size sets the indicator count and decides when the
     * button ends the tutorial.
     */
    private final List<TutorialStep> mSteps = new ArrayList<>();
    /**
     * Starts at -1 so that the first moveToStep(0) is not skipped by the same-step check.
     */
    private int mCurStepIndex = -1;

    /**
     * Holds one step's title, description, animation resource and button label.
     */
    public static class TutorialStep {
        public String title;
        public String description;
        @DrawableRes
        public int gifResource;
        public String buttonText;

        public TutorialStep(String title, String description, @RawRes int gifRes, String buttonText) {
            this.title = title;
            this.description = description;
            this.gifResource = gifRes;
            this.buttonText = buttonText;
        }
    }

    public ImageSearchTutorialLayout(Context context) {
        this(context, null);
    }

    public ImageSearchTutorialLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageSearchTutorialLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupSteps();
    }

    /**
     * Insertion order is step order; the last step uses the done label instead of next.
     */
    private void setupSteps() {
        mSteps.add(new TutorialStep(getContext().getString(R.string.sto_image_search_tutorial_step1_title),
            getContext().getString(R.string.sto_image_search_tutorial_step1_desc),
            R.raw.image_search_tutorial_step1,
            getContext().getString(R.string.sto_image_search_tutorial_next)));
        mSteps.add(new TutorialStep(getContext().getString(R.string.sto_image_search_tutorial_step2_title),
            getContext().getString(R.string.sto_image_search_tutorial_step2_desc),
            R.raw.image_search_tutorial_step2,
            getContext().getString(R.string.sto_image_search_tutorial_next)));
        mSteps.add(new TutorialStep(getContext().getString(R.string.sto_image_search_tutorial_step3_title),
            getContext().getString(R.string.sto_image_search_tutorial_step3_desc),
            R.raw.image_search_tutorial_step3,
            getContext().getString(R.string.sto_image_search_tutorial_done)));
    }

    /**
     * Needs the views bound in onFinishInflate; step must lie in 0 to mSteps.size() - 1 or the
     * list lookup throws, and passing the current index changes nothing.
     */
    public void moveToStep(int step) {
        if(mCurStepIndex == step) {
            return;
        }
        TutorialStep tutorialStep = mSteps.get(step);
        mStepTitleView.setText(tutorialStep.title);
        mStepDescView.setText(tutorialStep.description);
        mStepImageView.loadGif(tutorialStep.gifResource);
        mStepButton.setText(tutorialStep.buttonText);
        mStepIndicatorLayout.setSelectedIndicatorPosition(step);
        mCurStepIndex = step;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater.from(getContext()).inflate(R.layout.sto_image_search_tutorial_layout, this);
        mStepImageView = (ECSuperImageView) findViewById(R.id.step_image);
        mStepTitleView = (TextView) findViewById(R.id.step_title);
        mStepDescView = (TextView) findViewById(R.id.step_description);
        mStepIndicatorLayout = (StoIndicatorLayout) findViewById(R.id.step_indicator);
        // The indicator count is set before moveToStep(0) selects position 0 in it.
        mStepIndicatorLayout.setIndicatorCount(mSteps.size());
        mStepButton = (Button) findViewById(R.id.step_next_button);
        mStepButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three steps, index 0 moves to 1, 1 moves to 2, and at 2 the check 3 < 3
                // fails, so the tutorial hides.
                if(mCurStepIndex + 1 < mSteps.size()) {
                    moveToStep(mCurStepIndex + 1);
                } else {
                    setVisibility(GONE);
                }
            }
        });
        moveToStep(0);
    }
}
