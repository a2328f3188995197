/*
 * Shows one account's name, email and avatar plus a list of info groups and items fetched from the
 * network, and opens MemberCenterActivity when an item is tapped. onCreate finds the account from
 * the user name in the launch intent and wires up the views. onStart looks the account up again,
 * then finishes, asks for a new sign-in, or fetches the info list; a successful list fetch starts
 * a profile fetch, which may launch a one-time delight screen. Items in the ENHANCED group first
 * pass device security. Changing the avatar runs through activity results (camera or gallery, an
 * optional crop, bitmap loading through a listener, then upload), and the dimmed image and
 * progress bar are reset on cancel and failure.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.biometrics.BiometricPrompt;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatador.mobile.platform.phoenix.delight.DelightEvent;
import com.quatador.mobile.platform.phoenix.delight.DelightIntentBuilder;
import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountInfoActivity extends BasePhoenixActivity implements AccountInfoAdapter.Callback {

    AccountInfoAdapter adapter;
    AvatarManager avatarManager;
    @VisibleForTesting
    String accountInfoItemUri;
    ImageView avatarImage;
    ImageView changeAvatarIndicator;
    ProgressBar changeAvatarProgress;
    Toolbar toolbar;
    TextView nameView;
    TextView emailView;
    Account account;
    /**
     * Read from the launch intent in onCreate; onStart uses it to look the account up again each
     * time the activity becomes visible.
     */
    @VisibleForTesting String accountUserName;
    /**
     * Created on first use by showProgressDialog and reused after that.
     */
    Dialog progressDialog;
    AvatarManager.ProfileImageBitmapLoaderTask avatarLoaderTask;
    /**
     * Built once in onCreate; it routes bitmap-load and update events to uploadAvatar, dimAvatar
     * or resetAvatar.
     */
    AvatarManager.OnProfileImageUpdatedListener profileImageListener;

    /**
     * Runs on the UI thread after a successful info fetch. The profile fetch starts only from
     * here, so profile rebinding and the delight check always come after the list.
     */
    private void bindAccountInfoList(List<AccountInfo> infos) {
        safeDismissProgressDialog();
        adapter.setItems(infos);
        adapter.notifyDataSetChanged();
        loadUserProfile();
    }

    /**
     * Empties the list before handleAccountInfoError picks a dialog for the error code.
     */
    private void bindInfoListError(int error) {
        EventLogger.getInstance().logUserEvent("phnx_acc_info_groups_error", null);
        safeDismissProgressDialog();
        adapter.clear();
        handleAccountInfoError(error);
    }

    /**
     * Each content description is the accessibility label, one space, then the shown text, so a
     * screen reader hears both the label and the value.
     */
    private void bindAccountViews() {
        String displayName = UIUtils.getDisplayName(account);
        nameView.setText(displayName);
        nameView.setContentDescription(getString(R.string.phoenix_accessibility_user_name) + ' ' + displayName);
        emailView.setText(account.getUserName());
        emailView.setContentDescription(getString(R.string.phoenix_accessibility_user_id) + ' ' + account.getUserName());
    }

    /**
     * Needs toolbar to be set, because it becomes the support action bar; the title is hidden and
     * the up arrow finishes the activity.
     */
    @VisibleForTesting
    void onBackButtonSetup() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void bindProfile() {
        bindAccountViews();
        showDelightIfNeeded();
    }

    @VisibleForTesting
    void showNetworkErrorDialog() {
        AlertUtils.showNoNetworkDialog(this);
    }

    @VisibleForTesting
    void showErrorDialog(String message) {
        AlertUtils.showErrorDialog(this, message, true);
    }

    /**
     * Groups error codes by number: -24 and 2300 show the no-internet text, -21 opens the
     * re-sign-in dialog, 1 and 403 get the brand-aware not-available message, 2303 shows the
     * network dialog, and any other code gets the try-again text.
     */
    @VisibleForTesting
    void handleAccountInfoError(int error) {
        switch (error) {
            case -24:
            case 2300:
                showErrorDialog(getString(R.string.phoenix_no_internet_connection));
                break;
            case -21:
                showInactiveAccountDialog(account.getUserName());
                break;
            case 1:
            case 403:
                String message = getNotAvailableMessage(account.getBrand());
                showErrorDialog(message);
                break;
            case 2303:
                showNetworkErrorDialog();
                break;
            default:
                showErrorDialog(getString(R.string.phoenix_try_again_error));
                break;
        }
    }

    /**
     * Pairs the two resource arrays by index, so the values array must be at least as long as the
     * keys array and in the same order; a repeated key keeps its last value. For example, with
     * keys {k1} and values {v1}, brand k1 gives the default message, a space, and the partner
     * sentence formatted with v1 and the app name, while any other brand, null included, gives
     * only the default message.
     */
    @VisibleForTesting
    String getNotAvailableMessage(String brand) {

        String[] brandKeys = getResources().getStringArray(R.array.partner_brand_keys);
        String[] brandValues = getResources().getStringArray(R.array.partner_brand_values);

        Map<String, String> partnerBrandMap = new HashMap<>();
        for (int i = 0; i < brandKeys.length; i++) {
            partnerBrandMap.put(brandKeys[i], brandValues[i]);
        }

        if (!partnerBrandMap.containsKey(brand)) {
            return getString(R.string.phoenix_account_info_not_available_message_default);
        }
        return getString(R.string.phoenix_account_info_not_available_message_default)
                + ' ' + getString(R.string.phoenix_account_info_not_available_message_partner_extra, partnerBrandMap.get(brand), AccountUtils.getAppName(this));

    }

    /**
     * Request codes all come from this class: 456 from confirmDeviceCredential, 123 from the
     * camera, 345 from the gallery, and 567 from the crop screen. A picked image shows progress
     * and goes to handleImagePicked, and a successful crop loads the cropped image. A crop that
     * did not return OK but still carries data loads the uncropped pick. Any other result that is
     * not OK hides the progress and tells the listener the update was cancelled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 456:
                    openMemberCenter(accountInfoItemUri, "1");
                    break;
                case 123:
                case 345:
                    changeAvatarProgress.setVisibility(View.VISIBLE);
                    handleImagePicked(this, intent);
                    break;
                case 567:
                    loadProfileImage(intent, true);
                    break;
                default:
                    changeAvatarProgress.setVisibility(View.GONE);
                    break;
            }
        } else if (requestCode == 567 && intent != null) {
            loadProfileImage(intent, false);
        } else {
            hideAvatarProgress();
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * From Android Q the biometric prompt is used, and its callback opens the stored item. Earlier
     * versions confirm the device credential, which completes in onActivityResult with request
     * 456.
     */
    private void showBiometricPrompt(SecurityManager securityManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            securityManager.showBiometricPrompt(this, createBiometricCallback());
        } else {
            securityManager.confirmDeviceCredential(this, 456);
        }
    }

    private void onAvatarClick(View v) {
        showAvatarChooser();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_info_activity);
        Intent intent = getIntent();
        accountUserName = intent.getStringExtra("com.quatador.mobile.platform.phoenix.core_account_user_name");
        AuthManager authManager = (AuthManager) AuthManager.getInstance(this);
        account = (Account) authManager.getAccount(accountUserName);
        nameView = (TextView) findViewById(R.id.account_info_name);
        emailView = (TextView) findViewById(R.id.account_info_email);
        // With no account an error dialog is shown and onCreate returns before the toolbar,
        // avatar, list and listener are set up, so those fields stay null.
        if (account == null) {
            showErrorDialog("Invalid Account. Cannot populate the account info");
            return;
        }
        toolbar = (Toolbar) findViewById(R.id.phoenix_toolbar);
        onBackButtonSetup();
        avatarManager = new AvatarManager(this);
        avatarImage = (ImageView) findViewById(R.id.account_img_avatar);
        avatarImage.setContentDescription(getString(R.string.phoenix_accessibility_img_avatar));
        String imageUri = account.getImageUri();
        // Loads the stored avatar, when the account has one, over the shared HTTP client before
        // any change by the user.
        if (!Util.isEmpty(imageUri)) {
            AccountNetworkAPI accountNetworkAPI = AccountNetworkAPI.getInstance(this);
            ImageLoader.loadImageIntoView(accountNetworkAPI.getOkHttpClient(), this, imageUri, avatarImage);
        }
        changeAvatarIndicator = (ImageView) findViewById(R.id.account_change_avatar_indicator);
        avatarImage.setOnClickListener(this::onAvatarClick);
        RecyclerView infoList = (RecyclerView) findViewById(R.id.account_info_items_list);
        infoList.setLayoutManager(new LinearLayoutManager(infoList.getContext()));
        adapter = new AccountInfoAdapter(this);
        infoList.setAdapter(adapter);
        changeAvatarProgress = (ProgressBar) findViewById(R.id.account_change_avatar_progress);
        // Reads account and changeAvatarIndicator, so it must come after both are set.
        updateChangeAvatarIndicatorVisibility();

        // Both cancel callbacks log the same event and restore the avatar. onUpdateStarted dims
        // the avatar while work is in progress, and a loaded bitmap goes straight to upload.
        profileImageListener = new AvatarManager.OnProfileImageUpdatedListener() {
            @Override
            public void onLoadCancelled() {
                EventLogger.getInstance().logUserEvent("phnx_acc_img_upload_cancelled", null);
                resetAvatar();
            }

            @Override
            public void onImageLoaded(Bitmap profileImageBitmap) {
                uploadAvatar(profileImageBitmap);
            }

            @Override
            public void onUpdateCancelled() {
                EventLogger.getInstance().logUserEvent("phnx_acc_img_upload_cancelled", null);
                resetAvatar();
            }

            @Override
            public void onUpdateStarted() {
                dimAvatar();
            }
        };
        EventLogger.getInstance().logUserEvent("phnx_acc_info_shown", null);
    }

    /**
     * Empties the list while paused; onStart fetches it again when the activity comes back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        adapter.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 234 is the code used by requestCameraPermission; only one permission was requested, so
        // only the first result is checked, and an empty result counts as denied.
        if (requestCode == 234) {
            // Received permission result for camera permission.
            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, launch camera screen
                launchCamera(this);
            } else {
                Toast.makeText(this, getString(R.string.phoenix_camera_permission_denied), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Restores the tapped item uri that onSaveInstanceState stored under the same key.
        accountInfoItemUri = bundle.getString("accountInfoItemUri");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("accountInfoItemUri", accountInfoItemUri);
    }

    /**
     * Looks the account up again on every start because it may have been removed or deactivated
     * while the activity was stopped. An inactive account gets the re-sign-in dialog and no fetch.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AuthManager am = (AuthManager) AuthManager.getInstance(this);
        account = (Account) am.getAccount(accountUserName);
        if (account == null) {
            finish();
            return;
        } else if (!account.isActive()) {
            showInactiveAccountDialog(account.getUserName());
            return;
        }

        bindAccountViews();
        loadAccountInfo();
    }

    private void loadAccountInfo() {
        showProgressDialog();
        // The listener may be called off the main thread, so each result is posted with
        // runOnUiThread before any view is touched.
        account.fetchAccountInfo(this, new OnAccountInfoResponseListener() {
            @Override
            public void onError(int error) {
                runOnUiThread(() -> bindInfoListError(error));
            }

            @Override
            public void onSuccess(List<AccountInfo> accountInfo) {
                runOnUiThread(() -> bindAccountInfoList(accountInfo));
            }
        });
    }

    private void loadUserProfile() {
        // Profile errors are ignored; on success the name and email are bound again and the
        // delight check runs.
        account.fetchUserProfile(this, new OnUserProfileListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> bindProfile());
            }

            @Override
            public void onError(int error, String description) {
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the progress dialog so it does not stay attached to a stopped activity.
        safeDismissProgressDialog();
    }

    /**
     * The uri is stored before any security check because the biometric callback and the 456
     * result read it later. The clientAuth extra is "1" after device authentication, "0" for an
     * ENHANCED item when device security is off, and null for every other group.
     */
    @Override
    public void onAccountInfoItemClick(String accountInfoItemGroup, String accountInfoItemUri2) {
        this.accountInfoItemUri = accountInfoItemUri2;
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("p_path", accountInfoItemUri);
        EventLogger.getInstance().logUserEvent("phnx_acc_section_launched", eventParams);
        SecurityManager securityManager = SecurityManager.getInstance();
        if ("ENHANCED".equals(accountInfoItemGroup)) {
            if (securityManager.isSecurityEnabled(this)) {
                showBiometricPrompt(securityManager);
            } else {
                openMemberCenter(accountInfoItemUri, "0");
            }
        } else {
            openMemberCenter(accountInfoItemUri, null);
        }
    }

    protected void safeDismissProgressDialog() {
        // Does nothing while finishing or before the dialog has ever been created.
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Creates the dialog on first use and never shows it twice; it cannot be dismissed by touching
     * outside, only by safeDismissProgressDialog.
     */
    @VisibleForTesting
    void showProgressDialog() {
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = CustomDialogHelper.generateProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
            }

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Passes the item href, the clientAuth flag and the account user name as extras.
     */
    @VisibleForTesting
    void openMemberCenter(String href, String clientAuth) {
        Intent memberCenterIntent = new Intent(this, MemberCenterActivity.class);
        memberCenterIntent.putExtra("href", href);
        memberCenterIntent.putExtra("clientAuth", clientAuth);
        memberCenterIntent.putExtra("userName", this.account.getUserName());
        startActivity(memberCenterIntent);
    }

    /**
     * The indicator shows only when the account has a token and is active; INVISIBLE keeps its
     * layout space.
     */
    public void updateChangeAvatarIndicatorVisibility() {
        if (account.hasToken() && account.isActive()) {
            changeAvatarIndicator.setVisibility(View.VISIBLE);
        } else {
            changeAvatarIndicator.setVisibility(View.INVISIBLE);
        }
    }

    void loadProfileImage(Intent cropAvatarResult, boolean isImageCropped) {
        // Gives the task the uri taken from the result, the avatar manager's cropped uri and the
        // cropped flag; the task reports back through profileImageListener.
        avatarLoaderTask = new AvatarManager.ProfileImageBitmapLoaderTask(profileImageListener, isImageCropped,
                avatarManager.getPickedImageUri(cropAvatarResult), avatarManager.croppedImageUri);
        avatarLoaderTask.execute(this);
    }

    @VisibleForTesting
    void launchSignIn(String username) {
        Auth.SignIn signInIntentBuilder = new Auth.SignIn();
        Intent signInIntent = signInIntentBuilder.setLoginHint(username).build(this);
        signInIntent.putExtra("com.quatador.mobile.platform.phoenix.core.OriginData", "AccountInfoActivity");
        startActivity(signInIntent);
    }

    void resetAvatar() {
        // Does nothing before avatarImage is bound or once finishing; otherwise it undoes
        // dimAvatar, hides the progress and resets the avatar manager.
        if (avatarImage != null && !isFinishing()) {
            avatarImage.setAlpha(1.0f);
            avatarManager.reset();
            changeAvatarProgress.setVisibility(View.GONE);
            updateChangeAvatarIndicatorVisibility();
        }
    }

    void applyAvatar(RoundedBitmapDrawable roundedProfileImage) {
        // Falls back to resetAvatar when no drawable was made or the screen is gone, so the avatar
        // never stays dimmed.
        if (avatarImage == null || roundedProfileImage == null || isFinishing()) {
            resetAvatar();
        } else {
            avatarImage.setImageDrawable(roundedProfileImage);
            avatarImage.setAlpha(1.0f);
            updateChangeAvatarIndicatorVisibility();
            avatarManager.reset();
            changeAvatarProgress.setVisibility(View.GONE);
        }
    }

    void dimAvatar() {
        // Alpha 0.3 marks an update in progress, and the indicator stays hidden until resetAvatar
        // or applyAvatar restores it.
        avatarImage.setAlpha(0.3f);
        changeAvatarIndicator.setVisibility(View.INVISIBLE);
    }

    void onAvatarUploadSuccess(String uri, Bitmap profileImageBitmap) {
        // The account's image uri is updated even if the activity is finishing; only the view
        // update is skipped.
        account.setImageUri(uri);
        EventLogger.getInstance().logUserEvent("phnx_acc_img_upload_success", null);
        if (avatarImage != null && !isFinishing()) {
            applyAvatar(BitmapUtil.getInstance().createDrawable(this, profileImageBitmap));
        } else {
            resetAvatar();
        }
    }

    void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 234);
    }

    /**
     * Uploads with the account's identity access token and account type. A failure logs, resets
     * the avatar and shows the error description, unless the activity is finishing.
     */
    void uploadAvatar(Bitmap profileImageBitmap) {
        UploadProfileImageTask uploadProfileImageTask = new UploadProfileImageTask(profileImageBitmap);
        uploadProfileImageTask.execute(getApplicationContext(), account.getIdentityAccessToken(),
        new UploadProfileImageTask.UploadProfileImageListener() {
            @Override
            public void onFailure(int error, String errorDescription) {
                EventLogger.getInstance().logUserEvent("phnx_acc_img_upload_failure", null);
                if (!isFinishing()) {
                    resetAvatar();
                    AlertUtils.showErrorDialog(AccountInfoActivity.this, errorDescription, false);
                }
            }

            @Override
            public void onSuccess(String uri) {
                onAvatarUploadSuccess(uri, profileImageBitmap);
            }
        } , account.getAccountType());
    }

    /**
     * Also called when biometric authentication fails or errors and for results that are not OK,
     * so the progress and dimming are cleared on those paths too.
     */
    @VisibleForTesting
    void hideAvatarProgress() {
        changeAvatarProgress.setVisibility(View.GONE);
        if (profileImageListener != null) {
            profileImageListener.onUpdateCancelled();
        }
    }

    /**
     * A runtime camera permission is requested only above API 22 and only when the manifest
     * declares CAMERA. The request completes in onRequestPermissionsResult with code 234; in every
     * other case the camera opens directly.
     */
    void openAvatarPicker(Context androidContext) {
        // Check if the app needs to request camera permission
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 &&
                UIUtils.isPermissionDeclared(androidContext, Manifest.permission.CAMERA)) {
            if (hasCameraPermission()) {
                launchCamera(androidContext);
            } else {
                requestCameraPermission();
            }
        } else {
            launchCamera(androidContext);
        }
    }

    boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
    }

    @VisibleForTesting
    void launchCamera(Context androidContext) {
        Intent openCameraIntent = avatarManager.getCameraIntent(androidContext);
        // Shows a toast when no app can handle the camera intent or the activity is finishing.
        if (openCameraIntent.resolveActivity(androidContext.getPackageManager()) != null && !isFinishing()) {
            startActivityForResult(openCameraIntent, 123);
        } else {
            Toast.makeText(this, getString(R.string.phoenix_camera_unavailable), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dims the avatar first. An empty pick shows a toast and resets the avatar. When no app can
     * crop, the uncropped image is loaded directly and the 567 round trip is skipped.
     */
    @VisibleForTesting
    void handleImagePicked(Context androidContext, Intent imageIntent) {
        if (profileImageListener != null) {
            profileImageListener.onUpdateStarted();
        }

        Uri imageUri = avatarManager.getPickedImageUri(imageIntent);
        if (Util.isEmpty(imageUri)) {
            Toast.makeText(this, getString(R.string.phoenix_change_user_avatar_error), Toast.LENGTH_LONG).show();
            resetAvatar();
        } else {
            Intent cropIntent = avatarManager.getCropIntent(androidContext, imageUri);
            if (cropIntent.resolveActivity(androidContext.getPackageManager()) != null && !isFinishing()) {
                startActivityForResult(cropIntent, 567);
            } else {
                loadProfileImage(imageIntent, false);
            }
        }
    }

    private void onAvatarSourceSelected(DialogInterface dialog, int which) {
        // Position 0 is the camera because showAvatarChooser adds it first; any other position
        // opens the gallery.
        if (which == 0) {
            openAvatarPicker(this);
        } else {
            launchGalleryPicker();
        }
    }

    @VisibleForTesting
    void launchGalleryPicker() {
        Intent openGalleryIntent = avatarManager.getGalleryIntent();
        startActivityForResult(openGalleryIntent, 345);
    }

    /**
     * The order in which options are added here decides the position onAvatarSourceSelected
     * receives.
     */
    void showAvatarChooser() {
        List<String> optionList = new ArrayList<>();
        optionList.add(getString(R.string.phoenix_user_avatar_editor_open_camera));
        optionList.add(getString(R.string.phoenix_user_avatar_editor_open_gallery));

        ArrayAdapter optionListAdapter = new ArrayAdapter<>(this, R.layout.account_user_avatar_editor_chooser_item, optionList);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(null)
                .setOnCancelListener(DialogInterface::cancel)
                .setAdapter(optionListAdapter, this::onAvatarSourceSelected);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The dialog cannot be cancelled, so the user must choose: continue opens sign-in for this
     * user, cancel just closes, and both finish the activity.
     */
    @VisibleForTesting
    void showInactiveAccountDialog(String username) {
        Dialog closeAccountDialog = new Dialog(this);
        CustomDialogHelper.generateTwoVerticalButtonDialog(closeAccountDialog,
                getString(R.string.phoenix_unable_to_load_account_info),
                getString(R.string.phoenix_invalid_refresh_token_error),
                getString(R.string.phoenix_continue), view->onRefreshConfirmed(closeAccountDialog, username, view),
                getString(R.string.phoenix_cancel), view->onRefreshCancelled(closeAccountDialog, view));
        closeAccountDialog.setCancelable(false);
        closeAccountDialog.setCanceledOnTouchOutside(false);
        closeAccountDialog.show();
    }

    private void onRefreshCancelled(Dialog closeAccountDialog, View v) {
        closeAccountDialog.dismiss();
        finish();
    }

    /**
     * Runs only when the delight class is present, because buildDelightIntent uses it. The account
     * flag is cleared before the launch, so this path does not show the screen again unless the
     * flag is set back.
     */
    void showDelightIfNeeded() {
        if (GlobalUtils.DependencyUtils.isClassAvailable("com.quatador.mobile.platform.phoenix.delight.DelightIntentBuilder")) {
            Intent delightIntent = buildDelightIntent();
            if (delightIntent != null && account.isDelightEnabledForType(DelightEvent.MEMBER_CENTER_TENURE.toString())) {
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("p_delight_type", DelightEvent.MEMBER_CENTER_TENURE.toString());
                EventLogger.getInstance().logUserEvent("phnx_delight_present", eventParams);
                account.setDelightEnabledForType(DelightEvent.MEMBER_CENTER_TENURE.toString(), false);
                startActivity(delightIntent);
            }
        }
    }

    Intent buildDelightIntent() {
        DelightIntentBuilder delightIntentBuilder = new DelightIntentBuilder();
        return delightIntentBuilder.build(this, DelightEvent.MEMBER_CENTER_TENURE);
    }

    /**
     * Called only from showBiometricPrompt, which runs it on Q and later. A successful
     * authentication opens the stored item with clientAuth "1".
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    BiometricPrompt.AuthenticationCallback createBiometricCallback() {
        return new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                hideAvatarProgress();
            }

            @Override
            public void onAuthenticationFailed() {
                hideAvatarProgress();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                openMemberCenter(accountInfoItemUri, "1");
            }
        };
    }

    /**
     * Dismisses before starting sign-in, then finishes so this screen is not left behind it.
     */
    private void onRefreshConfirmed(Dialog closeAccountDialog, String username, View v) {
        closeAccountDialog.dismiss();
        launchSignIn(username);
        finish();
    }
}
