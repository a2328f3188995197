package com.yahoo.mobile.client.android.ecauction.ui.manager;

import android.view.View;

import androidx.annotation.Nullable;

import androidx.core.util.Pair;

/**
 * A highlight card's action row: the action text, the button text and the event its tap emits,
 * and the row itself. Every member defaults to null (no action), so a card overrides only what
 * it shows. Kotlin cards override the getters as functions and may read them as properties.
 */
public interface ActionInfoProvider {

    @Nullable
    default String getActionText() {
        return null;
    }

    @Nullable
    default String getActionButtonText() {
        return null;
    }

    @Nullable
    default Pair<String, ?> getActionButtonClickEvent() {
        return null;
    }

    @Nullable
    default View getActionView() {
        return null;
    }
}
