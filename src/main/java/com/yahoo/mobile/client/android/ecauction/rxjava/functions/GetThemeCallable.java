package com.yahoo.mobile.client.android.ecauction.rxjava.functions;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecauction.models.ECDataModel;
import com.yahoo.mobile.client.android.ecauction.models.ECTheme;
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils;

import java.util.concurrent.Callable;

/**
 * The app theme that the feature control config names for an event, or null when it names none or
 * it does not parse (Maybe.fromCallable then completes empty and the stored theme stays).
 */
public class GetThemeCallable implements Callable<ECTheme> {
    private static final String THEME = "theme";

    @Override
    @Nullable
    public ECTheme call() {
        String jsonConfig = FeatureControlUtils.getConfig().getString(THEME);
        return jsonConfig == null ? null : ECDataModel.parseArgument(jsonConfig, ECTheme.class);
    }
}
