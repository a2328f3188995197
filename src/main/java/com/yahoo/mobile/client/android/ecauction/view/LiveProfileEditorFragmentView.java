/*
 * Declares the view side of a live profile editor, with no code of its own. Nickname, self-intro,
 * Facebook and Instagram each get a text, count and count-color setter, while email and personal
 * site get text only. The remaining methods toggle upload indicators, tutorials, the mask and the
 * done button.
 */
package com.yahoo.mobile.client.android.ecauction.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost;

public interface LiveProfileEditorFragmentView {
    void updateNicknameText(String text);
    void updateNicknameTextCount(int textCount);
    /**
     * The color is passed as a plain int with no resource annotation.
     */
    void updateNicknameTextCountColor(int colorRes);
    void updateSelfIntroText(String text);
    void updateSelfIntroTextCount(int textCount);
    void updateSelfIntroTextCountColor(int colorRes);
    void enableMask(boolean enable);
    void updateFacebookId(String fbId);
    void updateFacebookTextCount(int textCount);
    void updateFacebookTextCountColor(int colorRes);
    void updateInstagramId(String instagramId);
    void updateInstagramTextCount(int textCount);
    void updateInstagramTextCountColor(int colorRes);
    void updateEmail(String email);
    void updatePersonalSite(String url);
    void updateProfilePhoto(String photoUrl);
    /**
     * The local path may be null.
     */
    void showProfilePhotoEditor(@Nullable String imageLocalPath);
    void showProfilePhotoPicker();
    void enableCircleStamp(boolean enable);
    void enableImageUploadingProgressBar(boolean enable);
    void enableImageResendTextView(boolean enable);
    void enableImageDeleteButton(boolean enable);
    void enableDoneButton(boolean enable);
    /**
     * Receives the updated host, which must be non-null.
     */
    void onProfileUpdated(@NonNull ECLiveHost liveHost);
    void setFacebookTutorialArrowIndicator(boolean show);
    void setInstagramTutorialArrowIndicator(boolean show);
    void setFacebookTutorialVisibility(boolean show);
    void setInstagramTutorialVisibility(boolean show);
    void toastAlertMessage(int msgResId);
    void dismissEditor();
}
