/*
 * Builder that collects a suggestion's type, display texts and action data; build then checks them
 * and copies them into a new MNCSuggestionItemData. Type starts as MNCSuggestionType.Custom, so
 * normally only a text and the action data must be supplied.
 */
package com.yahoo.mobile.client.android.monocle.uimodel;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType;

public class MNCSuggestionItemBuilder {

    private MNCSuggestionType type = MNCSuggestionType.Custom;
    private String displayPrimaryText;
    private String displaySecondaryText;

    private Object actionData;

    public MNCSuggestionItemBuilder type(MNCSuggestionType suggestionType) {
        type = suggestionType;
        return this;
    }

    public MNCSuggestionItemBuilder displayPrimaryText(String displayPrimaryText) {
        this.displayPrimaryText = displayPrimaryText;
        return this;
    }

    public MNCSuggestionItemBuilder displaySecondaryText(String displaySecondaryText) {
        this.displaySecondaryText = displaySecondaryText;
        return this;
    }

    public MNCSuggestionItemBuilder actionData(Object actionData) {
        this.actionData = actionData;
        return this;
    }


    /**
     * Throws IllegalArgumentException when checkAllRequired fails. Each call makes a fresh item,
     * so one builder can produce several.
     */
    public MNCSuggestionItemData build() {

        if (!checkAllRequired()) {
            throw new IllegalArgumentException("NOT all required fields are set");
        }
        MNCSuggestionItemData itemData = new MNCSuggestionItemData();
        itemData.setType(type);
        itemData.setDisplayPrimaryText(displayPrimaryText);
        itemData.setDisplaySecondaryText(displaySecondaryText);
        itemData.setActionData(actionData);

        return itemData;
    }


    /**
     * Passes when at least one display text is non-empty, the action data is non-null and the type
     * is non-null. For example, only a secondary text plus action data is enough.
     */
    private boolean checkAllRequired() {
        return (!TextUtils.isEmpty(displayPrimaryText) || !TextUtils.isEmpty(displaySecondaryText))
                && actionData != null
                && type != null;
    }
}
