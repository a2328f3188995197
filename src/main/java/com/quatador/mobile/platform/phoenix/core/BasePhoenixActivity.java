package com.quatador.mobile.platform.phoenix.core;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The sign-in screens: shown in the theme the app gave ThemeManager, else in phoenix's default.
 */
public class BasePhoenixActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        final int themeResId = ThemeManager.getThemeResId();
        setTheme(themeResId == 0 ? R.style.Theme_Phoenix_DayNight_Default : themeResId);
        super.onCreate(savedInstanceState);
    }
}
