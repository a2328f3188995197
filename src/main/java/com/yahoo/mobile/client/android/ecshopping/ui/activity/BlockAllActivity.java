/*
 * Shows a full-screen block page with an optional title, a description and a mask background
 * color, all read from Intent extras. The nested IntentBuilder writes the same three extra keys
 * that onCreate reads back, so callers normally build the launch intent with it. Pressing back
 * closes this screen and the activities below it that share its affinity, so the user does not
 * land on the screen that was blocked.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.util.ThemeUtils;

/**
 * This activity will block everything in view.
 */

public class BlockAllActivity extends AppCompatActivity {
    /**
     * These keys are shared by IntentBuilder.build and onCreate; changing a key on only one side
     * makes that value silently fall back to its default.
     */
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_DESCRIPTION = "extra_description";
    public static final String EXTRA_MASK_BACKGROUND = "extra_mask_background";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, finishAffinity also finishes the activities beneath this
        // one in the task that share its affinity, so back leaves the app rather than revealing
        // the blocked screen.
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyShpTheme(this);
        setContentView(R.layout.shp_activity_block_all);

        // With no intent there is nothing to show, so the activity finishes instead of showing an
        // empty block.
        if (getIntent() != null) {
            String title = getIntent().getStringExtra(EXTRA_TITLE);
            TextView maintenanceTitle = (TextView) findViewById(R.id.maintenance_title);
            // A null or empty title hides the title view completely rather than leaving a blank
            // line.
            if (TextUtils.isEmpty(title)) {
                maintenanceTitle.setVisibility(View.GONE);
            } else {
                maintenanceTitle.setText(title);
            }

            String description = getIntent().getStringExtra(EXTRA_DESCRIPTION);
            TextView maintenanceDescription = (TextView) findViewById(R.id.maintenance_description);
            // A null or empty description falls back to the system-busy string, so the description
            // view always has text.
            maintenanceDescription.setText(TextUtils.isEmpty(description)? getString(R.string.shp_error_hint_system_is_busy) : description);

            // Intents from IntentBuilder always carry this extra, and it is 0 when setMaskColor
            // was never called, so the transparent fallback only applies to intents built some
            // other way.
            int backgroundColor = getIntent().getIntExtra(EXTRA_MASK_BACKGROUND, ContextCompat.getColor(this, R.color.transparent_background));
            View background = findViewById(R.id.mask_background);
            background.setBackgroundColor(backgroundColor);
        } else {
            finish();
        }
    }

    /**
     * Fluent builder for the launch intent; each setter returns this, so calls can be chained
     * before build.
     */
    public static class IntentBuilder {
        @Nullable private String mTitle;
        @Nullable private String mDescription;
        @Nullable @ColorInt private int mMaskColor;
        @NonNull private Context mContext;

        public IntentBuilder(@NonNull Context context) {
            mContext = context;
        }

        public Intent build() {
            Intent intent = new Intent(mContext, BlockAllActivity.class);
            intent.putExtra(EXTRA_TITLE, mTitle);
            intent.putExtra(EXTRA_DESCRIPTION, mDescription);
            intent.putExtra(EXTRA_MASK_BACKGROUND, mMaskColor);
            // SINGLE_TOP reuses an instance already at the top of the task instead of stacking a
            // second block screen on it.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            return intent;
        }

        public IntentBuilder setTitle(@NonNull String title) {
            mTitle = title;
            return this;
        }

        public IntentBuilder setDescription(@NonNull String description) {
            mDescription = description;
            return this;
        }

        public IntentBuilder setMaskColor(@ColorInt @NonNull int color) {
            mMaskColor = color;
            return this;
        }
    }
}
