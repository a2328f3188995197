/*
 * Shows a full-screen blocking message whose title, description and mask color come from intent
 * extras, normally written by the nested Builder. Back finishes every activity sharing this task
 * affinity instead of returning to the screen underneath.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecshopping.R;

public class BlockAllActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_all);

        if (getIntent() != null) {
            final String title = getIntent().getStringExtra("extra_title");
            final TextView maintenanceTitle = (TextView) findViewById(R.id.maintenance_title);
            // An empty or missing title hides its view rather than leaving a blank line.
            if (TextUtils.isEmpty(title)) {
                maintenanceTitle.setVisibility(View.GONE);
            } else {
                maintenanceTitle.setText(title);
            }

            String description = getIntent().getStringExtra(
                    "extra_description");
            final TextView maintenanceDescription = (TextView) findViewById(
                    R.id.maintenance_description);
            // A missing or empty description falls back to the generic system-error string.
            if (TextUtils.isEmpty(description)) {
                description = getString(R.string.error_system_error);
            }
            maintenanceDescription.setText(description);

            // The resource color is used only when the extra is absent. An intent from Builder
            // always carries this extra, so an unset Builder value arrives as 0, a fully
            // transparent color.
            final int maskBackground = getIntent().getIntExtra(
                    "extra_mask_background",
                    ContextCompat.getColor(this, R.color.transparent_background));
            final View maskBackgroundView = findViewById(R.id.mask_background);
            maskBackgroundView.setBackgroundColor(maskBackground);
        } else {
            // Without an intent there is nothing to show, so the activity closes itself.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // finishAffinity also finishes the activities below this one that share its affinity, so
        // back leaves the app instead of returning to the previous screen.
        finishAffinity();
    }

    public static class Builder {

        private Context context;
        private String title;
        private String description;
        private int maskBackground;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;

            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;

            return this;
        }

        public Builder setMaskBackground(int maskBackground) {
            this.maskBackground = maskBackground;

            return this;
        }

        public Intent build() {
            Intent intent = new Intent(context, BlockAllActivity.class);
            intent.putExtra("extra_title", title);
            intent.putExtra("extra_description", description);
            intent.putExtra("extra_mask_background", maskBackground);
            // With SINGLE_TOP, an instance already at the top of the task is reused rather than
            // stacked a second time.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            return intent;
        }
    }
}
