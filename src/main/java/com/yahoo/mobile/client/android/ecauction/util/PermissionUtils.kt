/*
 * Checks the runtime permissions behind the camera, live streaming, media picking and location
 * features, and starts a request when any are missing. Each PermissionObj bundles the permissions
 * to check, the rationale message, the request code and the event posted on success. A failed
 * has*Permission check goes through askPermission, which either requests directly or first shows a
 * rationale dialog. The askXOnSettingApp methods take the grant results of such a request and
 * report them on the default EventBus. When the user can no longer be asked, they offer to open
 * the app's system settings page.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject.EcEventType
import com.yahoo.mobile.client.android.ecauction.ui.ECDialogBuilder
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus

object PermissionUtils {

    /**
     * Immutable description of one permission group; permission is checked as a whole, so every
     * entry must be granted for the group to count as granted.
     */
    private class PermissionObj(
        val permission: Array<String>,
        val stringId: Int,
        val requestCode: Int,
        val eventType: ECEventObject.EcEventType
    )

    // ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // constant
    //
    // ////////////////////////////////////////////////////////////////////////////////////////////

    private val MEDIA_PICKER_PERMISSION = PermissionObj(
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
        R.string.auc_request_storage_permission,
        103,
        EcEventType.REQUEST_STORAGE_PERMISSION_OK)

    /**
     * Shares request code 106 with LEGACY_CAMERA_PERMISSION, so a result with that code cannot
     * tell which of the two groups was requested.
     */
    private val CAMERA_PERMISSION = PermissionObj(
        arrayOf(Manifest.permission.CAMERA),
        R.string.auc_request_camera_permission,
        106,
        EcEventType.REQUEST_CAMERA_PERMISSION_OK)

    /**
     * Camera plus storage write access, used only below Android Q by hasCameraPermission.
     */
    private val LEGACY_CAMERA_PERMISSION = PermissionObj(
        arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
        R.string.auc_request_camera_permission,
        106,
        EcEventType.REQUEST_CAMERA_PERMISSION_OK)

    /**
     * Live streaming needs both camera and microphone; either one missing makes the group count as
     * not granted.
     */
    private val LIVE_PERMISSION = PermissionObj(
        arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
        R.string.auc_request_live_permission,
        107,
        EcEventType.REQUEST_LIVE_PERMISSION_OK)

    private val LOCATION_PERMISSION = PermissionObj(
        arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
        R.string.auc_request_location_permission,
        109,
        EcEventType.REQUEST_LOCATION_PERMISSION_OK)

    // ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // public
    //
    // ////////////////////////////////////////////////////////////////////////////////////////////

    @JvmStatic
    fun hasCameraPermission(activity: Activity?): Boolean {
        /**
         * From Q onward only CAMERA is checked; on older versions WRITE_EXTERNAL_STORAGE is also
         * needed, so a device on API 28 with camera granted but storage denied still triggers a
         * request.
         */
        val obj = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) CAMERA_PERMISSION else LEGACY_CAMERA_PERMISSION
        return hasPermission(activity, obj)
    }

    /**
     * Returns true at once when already granted; otherwise it starts the request flow and returns
     * false, so the caller must wait for the result.
     */
    fun hasLivePermission(activity: Activity?): Boolean {
        return hasPermission(activity, LIVE_PERMISSION)
    }

    @JvmStatic
    fun hasMediaPickerPermission(activity: Activity?): Boolean {
        return hasPermission(activity, MEDIA_PICKER_PERMISSION)
    }

    fun hasLocationPermission(activity: Activity?): Boolean {
        return hasPermission(activity, LOCATION_PERMISSION)
    }

    /**
     * Feed the grantResults from the permission result callback here after a camera request.
     */
    fun askCameraPermissionOnSettingApp(activity: Activity, grantResults: IntArray) {
        askPermissionOnSettingApp(activity, grantResults, CAMERA_PERMISSION)
    }

    fun askExternalStoragePermissionOnSettingApp(activity: Activity, grantResults: IntArray) {
        askPermissionOnSettingApp(activity, grantResults, MEDIA_PICKER_PERMISSION)
    }

    fun askLivePermissionOnSettingApp(activity: Activity, grantResults: IntArray) {
        askPermissionOnSettingApp(activity, grantResults, LIVE_PERMISSION)
    }

    fun askLocationPermissionOnSettingApp(activity: Activity, grantResults: IntArray) {
        askPermissionOnSettingApp(activity, grantResults, LOCATION_PERMISSION)
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // private
    //
    // ////////////////////////////////////////////////////////////////////////////////////////////

    private fun askPermission(activity: Activity, permissionObj: PermissionObj, cancelable: Boolean) {
        // Below M permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android reports true here when the user denied before without choosing not to be
            // asked again, so an explanation is shown before asking once more.
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, permissionObj.permission)) {
                val builder = ECDialogBuilder(activity)
                builder.setMessage(activity.getString(permissionObj.stringId))
                builder.setPositiveButton(R.string.auc_filterdlg_ok) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    PermissionUtils.requestPermission(activity, permissionObj)
                }
                builder.setNegativeButton(R.string.auc_filterdlg_cancel) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    // Posts the generic cancel event rather than permissionObj.eventType, so
                    // listeners cannot tell which group was declined.
                    EventBus.getDefault().post(ECEventObject(EcEventType.REQUEST_PERMISSION_RATIONALE_CANCEL))
                }
                builder.setCancelable(cancelable)
                builder.show()
            } else {
                PermissionUtils.requestPermission(activity, permissionObj)
            }
        }
    }

    private fun askPermissionOnSettingApp(
        activity: Activity,
        grantResults: IntArray,
        permissionObj: PermissionObj
    ) {
        // Overload that keeps the settings dialog cancelable.
        askPermissionOnSettingApp(activity, grantResults, permissionObj, true)
    }

    private fun askPermissionOnSettingApp(
        activity: Activity,
        grantResults: IntArray,
        permissionObj: PermissionObj,
        cancelable: Boolean
    ) {
        // Example: [GRANTED, DENIED] or an empty array from an interrupted request both fail, so
        // the success event is posted only when every result is GRANTED.
        if (getGrantResult(grantResults)) {
            EventBus.getDefault().post(ECEventObject(permissionObj.eventType))
        } else {
            // Rationale still allowed means the user only denied this time, so the flow just ends
            // and no settings detour is offered.
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, permissionObj.permission)) {
                EventBus.getDefault().post(ECEventObject(EcEventType.REQUEST_PERMISSION_ON_SETTING_APP_END))
            } else {
                // Reached when the denial is permanent, because the system will no longer show its
                // own request dialog; only the app details settings page can grant it.
                val builder = ECDialogBuilder(activity)
                builder.setMessage(activity.getString(permissionObj.stringId))
                builder.setPositiveButton(R.string.auc_filterdlg_ok) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    // Builds a package: URI so the settings page opens on this app's details.
                    val uri = Uri.fromParts("package", activity.packageName, null)
                    val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                    // Posted right after launching settings; the grant itself is not known at this
                    // point.
                    EventBus.getDefault().post(ECEventObject(EcEventType.REQUEST_PERMISSION_ON_SETTING_APP_REDIRECT))
                }
                builder.setNegativeButton(R.string.auc_filterdlg_cancel) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    EventBus.getDefault().post(ECEventObject(EcEventType.REQUEST_PERMISSION_ON_SETTING_APP_CANCEL))
                }
                builder.setCancelable(cancelable)
                builder.show()
            }
        }
    }

    // True only when there are results and every one of them is granted.
    private fun getGrantResult(grantResults: IntArray): Boolean {
        // takeIf turns an empty array into null, which skips the loop and falls through to false.
        grantResults.takeIf { it.isNotEmpty() }?.let {
            for (result in it) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Returns true below M or when activity is null without checking anything; a false result
     * always means a request or rationale dialog has just been started.
     */
    private fun hasPermission(activity: Activity?, permissionObj: PermissionObj, cancelable: Boolean = true): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            activity != null &&
            !PermissionUtils.checkSelfPermission(activity, permissionObj.permission)
        ) {
            PermissionUtils.askPermission(activity, permissionObj, cancelable)
            return false
        }
        return true
    }

    private fun requestPermission(activity: Activity, permissionObj: PermissionObj) {
        // The request code comes back with the result, so the caller can tell which group it was.
        ActivityCompat.requestPermissions(activity, permissionObj.permission, permissionObj.requestCode)
    }

    /**
     * True if any permission in the group needs a rationale; an empty array gives false.
     */
    private fun shouldShowRequestPermissionRationale(activity: Activity, permissions: Array<String>): Boolean {
        var shouldShow = false
        for (permission in permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                shouldShow = true
                break
            }
        }
        return shouldShow
    }

    /**
     * Uses non-short-circuit and, so every permission is checked; an empty array counts as
     * granted.
     */
    fun checkSelfPermission(activity: Activity, permissions: Array<String>): Boolean {
        var hasPermission = true
        for (permission in permissions) {
            hasPermission = hasPermission and (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED)
        }
        return hasPermission
    }
}
