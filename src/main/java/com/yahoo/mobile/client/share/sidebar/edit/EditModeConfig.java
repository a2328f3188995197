package com.yahoo.mobile.client.share.sidebar.edit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes the configuration for an edit mode dialog that the user is to see.
 */
public class EditModeConfig implements Parcelable {

    /**
     * Whether or not items shall be reorderable in the current list.
     */
    private boolean allowReorder = true;

    /**
     * Whether or not items shall be deletable in the current list.
     */
    private boolean allowDelete = false;

    /**
     * Whether or not the current section can be edited.
     */
    private boolean allowSectionEdit = false;

    /**
     * Whether or not new items can be added to the currently-visible menu.
     */
    private boolean allowAddItems = false;

    /**
     * Whether or not the footer item can be edited or not.
     */
    private boolean allowFooterEdit = false;

    /**
     * The label for the "Done" button in the edit dialog.
     */
    private String doneLabel;

    /**
     * The label for the cancel button.
     */
    private String cancelLabel;

    /**
     * The help text to show at the top of the dialog.
     */
    private String helpText;

    /**
     * The maximum number of items that we're allowed to select, -1 by default.
     */
    private int maxSelectionCount = -1;

    @Override
    public int describeContents() {
        // Nothing in the parcel needs special handling, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The five flags travel as one boolean array. createFromParcel reads them back by index in
        // this same order, so adding, removing or reordering a flag must change both methods
        // together.
        boolean[] items = { allowReorder, allowDelete, allowSectionEdit, allowAddItems, allowFooterEdit };
        dest.writeBooleanArray(items);
        // The three strings and the int follow the array and must be read back in exactly this
        // order. Null labels are allowed, because Parcel strings carry null.
        dest.writeString(doneLabel);
        dest.writeString(cancelLabel);
        dest.writeString(helpText);
        dest.writeInt(maxSelectionCount);
    }

    /**
     * A creator class for this parcelable: required for the unmarshalling to work on the other side.
     */
    public static final Parcelable.Creator<EditModeConfig> CREATOR = new Parcelable.Creator<EditModeConfig>() {

        @Override
        public EditModeConfig createFromParcel(Parcel source) {
            // The length must match the five flags written in writeToParcel. A different length
            // makes readBooleanArray fail rather than read a partial array.
            boolean[] items = new boolean[5];
            source.readBooleanArray(items);
            // Every field of the new instance is overwritten below, so the field defaults never
            // show through on the receiving side.
            EditModeConfig result = new EditModeConfig();
            result.allowReorder = items[0];
            result.allowDelete = items[1];
            result.allowSectionEdit = items[2];
            result.allowAddItems = items[3];
            result.allowFooterEdit = items[4];
            result.doneLabel = source.readString();
            result.cancelLabel = source.readString();
            result.helpText = source.readString();
            result.maxSelectionCount = source.readInt();
            return result;
        }

        @Override
        public EditModeConfig[] newArray(int size) {
            return new EditModeConfig[size];
        }
    };


    public boolean isAllowReorder() {
        return allowReorder;
    }

    /**
     * Each setter returns this so that a configuration can be built in one chained expression.
     */
    public EditModeConfig setAllowReorder(boolean allowReorder) {
        this.allowReorder = allowReorder;
        return this;
    }

    public boolean isAllowDelete() {
        return allowDelete;
    }

    public EditModeConfig setAllowDelete(boolean allowDelete) {
        this.allowDelete = allowDelete;
        return this;
    }

    public boolean isAllowSectionEdit() {
        return allowSectionEdit;
    }

    public EditModeConfig setAllowSectionEdit(boolean allowSectionEdit) {
        this.allowSectionEdit = allowSectionEdit;
        return this;
    }

    public boolean isAllowAddItems() {
        return allowAddItems;
    }

    public EditModeConfig setAllowAddItems(boolean allowAddItems) {
        this.allowAddItems = allowAddItems;
        return this;
    }

    public boolean isAllowFooterEdit() {
        return allowFooterEdit;
    }

    public EditModeConfig setAllowFooterEdit(boolean allowFooterEdit) {
        this.allowFooterEdit = allowFooterEdit;
        return this;
    }

    public String getDoneLabel() {
        return doneLabel;
    }

    public EditModeConfig setDoneLabel(String doneLabel) {
        this.doneLabel = doneLabel;
        return this;
    }

    public String getCancelLabel() {
        return cancelLabel;
    }

    public EditModeConfig setCancelLabel(String cancelLabel) {
        this.cancelLabel = cancelLabel;
        return this;
    }

    public String getHelpText() {
        return helpText;
    }

    public EditModeConfig setHelpText(String helpText) {
        this.helpText = helpText;
        return this;
    }

    public int getMaxSelectionCount() {
        return maxSelectionCount;
    }

    public EditModeConfig setMaxSelectionCount(int maxSelectionCount) {
        this.maxSelectionCount = maxSelectionCount;
        return this;
    }
}
