/*
 * Hosts the engineer-mode preference screen and offers a restart action in its options menu.
 * onCreate applies the theme, inflates the layout and places an EngineerModePreferenceFragment
 * into preference_container. Choosing menu_restart schedules ECSplashActivity to open shortly
 * afterwards and then ends the whole process, so the app starts again from the splash screen.
 */
package com.yahoo.mobile.client.android.ecshopping.engineermode;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECSplashActivity;
import com.yahoo.mobile.client.android.ecshopping.util.ThemeUtils;

public class EngineerModePreferenceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before setContentView, the last point at which a theme change still affects
        // the views inflated from the layout.
        ThemeUtils.applyShpTheme(this);
        setContentView(R.layout.shp_activity_engineer_mode);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // replace runs on every onCreate, including recreation after a configuration change, so a
        // new fragment always takes over the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.preference_container, new EngineerModePreferenceFragment())
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.shp_menu_engineer_mode, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Any other item falls through to the default handling.
        if (item.getItemId() == R.id.menu_restart) {
            restartApp();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * This method is package-private. If the alarm service is unavailable it returns without
     * finishing or exiting, so the app keeps running and no restart happens.
     */
    void restartApp() {
        final AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        final Intent intent = new Intent(this, ECSplashActivity.class);
        // FLAG_ONE_SHOT lets the intent fire only once. FLAG_UPDATE_CURRENT updates an existing
        // pending intent that matches request code 0 instead of creating another.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // after 200 ms will open ECSplashActivity
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 200, pendingIntent);

        // will kill APP
        finishAffinity();
        // finishAffinity first closes this task's activities. The alarm is held by the system's
        // alarm service, so it outlasts the process that this call ends.
        System.exit(2);
    }
}
