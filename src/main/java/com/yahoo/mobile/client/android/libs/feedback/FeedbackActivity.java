/*
 * Shows the feedback form fragment over the activity's whole content area.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts the feedback form that {@link FeedbackManager#startFeedback()} opens.
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the form itself, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new UserFeedbackFragment())
                    .commit();
        }
    }
}
