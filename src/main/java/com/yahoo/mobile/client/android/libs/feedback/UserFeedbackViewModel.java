/*
 * Keeps the feedback form's selections in an activity-scoped view model, so they survive the
 * form's view being rebuilt and are seen by the sheets and the screenshot screen that fetch the
 * same instance. Each list and its selected index are stored separately, and nothing here checks
 * that an index lies inside its list, so callers keep the two in step. The screenshot list and the
 * pen colours exist from construction, while the contact and tag lists stay null until a caller
 * sets them.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.app.Application;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The state of the feedback form, scoped to its activity so that it outlives the form's view and
 * is shared with its bottom sheets and the screenshot screen.
 */
public class UserFeedbackViewModel extends AndroidViewModel {

    /**
     * Options for the contact sheet; null until the form supplies them.
     */
    @Nullable
    private List<? extends BottomSheetItem> mContactInfoList;
    /**
     * Index into mContactInfoList; starts at 0, the first option.
     */
    private int mSelectedContactInfo;
    @Nullable
    private UserFeedbackFragment.ContactInfoType mSelectedContactInfoType;
    /**
     * Issue tags; null until set.
     */
    @Nullable
    private List<BottomSheetItem> mIssueTagList;
    /**
     * Index into mIssueTagList, written from the tag sheet's tapped position; starts at 0.
     */
    private int mSelectedIssueTag;
    /**
     * Final and handed out as-is by getScreenshots, so callers add and remove screenshots on this
     * very list.
     */
    private final List<ScreenshotImage> mScreenshots = new ArrayList<>();
    /**
     * Index into mScreenshots; starts at 0.
     */
    private int mSelectedScreenshotIndex;
    /**
     * Scroll offsets as given by callers; both start at 0.
     */
    private int mScrollX;
    private int mScrollY;
    /**
     * Both flags start true and change only through their setters.
     */
    private boolean mIsScreenshotColdStart = true;
    private boolean mIsScreenshotSectionActive = true;
    /**
     * Filled once by Arrays.asList, so the list has a fixed size of three: adding or removing
     * throws, although an entry can be replaced.
     */
    private final List<BottomSheetColorItem> mColorList;
    /**
     * Index into mColorList. It starts at 0, which is red, the same as ScreenshotEditorView's
     * default pen colour.
     */
    private int mSelectedColorIndex;

    public UserFeedbackViewModel(@NonNull Application application) {
        super(application);
        // The pen colours of the screenshot editor.
        mColorList = Arrays.asList(
                new BottomSheetColorItem(application.getString(R.string.feedback_color_red), Color.RED, R.drawable.feedback_color_red),
                new BottomSheetColorItem(application.getString(R.string.feedback_color_yellow), Color.YELLOW, R.drawable.feedback_color_yellow),
                new BottomSheetColorItem(application.getString(R.string.feedback_color_black), Color.BLACK, R.drawable.feedback_color_black));
    }

    @Nullable
    List<? extends BottomSheetItem> getContactInfoList() {
        return mContactInfoList;
    }

    void setContactInfoList(@Nullable List<? extends BottomSheetItem> contactInfoList) {
        mContactInfoList = contactInfoList;
    }

    int getSelectedContactInfo() {
        return mSelectedContactInfo;
    }

    void setSelectContactInfo(int selectedContactInfo) {
        mSelectedContactInfo = selectedContactInfo;
    }

    @Nullable
    UserFeedbackFragment.ContactInfoType getSelectedContactInfoType() {
        return mSelectedContactInfoType;
    }

    void setSelectContactInfoType(@Nullable UserFeedbackFragment.ContactInfoType type) {
        mSelectedContactInfoType = type;
    }

    @Nullable
    List<BottomSheetItem> getIssueTagList() {
        return mIssueTagList;
    }

    void setIssueTagList(@Nullable List<BottomSheetItem> issueTagList) {
        mIssueTagList = issueTagList;
    }

    int getSelectedIssueTag() {
        return mSelectedIssueTag;
    }

    void setSelectedIssueTag(int selectedIssueTag) {
        mSelectedIssueTag = selectedIssueTag;
    }

    /**
     * Returns the live list, not a copy.
     */
    @NonNull
    List<ScreenshotImage> getScreenshots() {
        return mScreenshots;
    }

    int getSelectedScreenshotIndex() {
        return mSelectedScreenshotIndex;
    }

    void setSelectedScreenshotIndex(int index) {
        mSelectedScreenshotIndex = index;
    }

    int getScrollX() {
        return mScrollX;
    }

    void setScrollX(int scrollX) {
        mScrollX = scrollX;
    }

    int getScrollY() {
        return mScrollY;
    }

    void setScrollY(int scrollY) {
        mScrollY = scrollY;
    }

    boolean isScreenshotColdStart() {
        return mIsScreenshotColdStart;
    }

    void setIsScreenshotColdStart(boolean isScreenshotColdStart) {
        mIsScreenshotColdStart = isScreenshotColdStart;
    }

    boolean isScreenshotSectionActive() {
        return mIsScreenshotSectionActive;
    }

    void setIsScreenshotSectionActive(boolean isActive) {
        mIsScreenshotSectionActive = isActive;
    }

    @NonNull
    List<BottomSheetColorItem> getColorList() {
        return mColorList;
    }

    int getSelectedColorIndex() {
        return mSelectedColorIndex;
    }

    void setSelectedColorIndex(int selectedColorIndex) {
        mSelectedColorIndex = selectedColorIndex;
    }
}
