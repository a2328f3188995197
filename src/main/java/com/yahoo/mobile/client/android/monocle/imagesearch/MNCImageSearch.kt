/*
 * Provides the image search entry points. It checks support by SDK level, reports the size of the
 * model file in the app's internal folder and deletes it, and launches ImageSearchActivity with a
 * theme, optionally sending a tracking event.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.StyleRes
import com.yahoo.mobile.client.android.monocle.imagesearch.activity.ImageSearchActivity
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackTargetName
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.FileUtils
import java.io.File

object MNCImageSearch {
    fun hasModel(): Boolean {
        return getModelFile().exists()
    }

    @JvmStatic
    fun isSupported(): Boolean {
        // Image search counts as supported only on API 23 (Marshmallow) and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    @JvmStatic
    fun getModelSize(): Long {
        // A missing model file reports a size of 0 instead of failing.
        return if (getModelFile().exists()) getModelFile().length() else 0L
    }

    @JvmStatic
    fun deleteModelFile(): Boolean {
        val file = getModelFile()
        // A file that is already absent counts as deleted; otherwise the result is that of
        // File.delete.
        return if (file.exists()) {
            file.delete()
        } else {
            true
        }
    }

    private fun getModelFile(): File {
        return File(FileUtils.getInternalFolder(), "imagesearch.model")
    }

    fun open(context: Context, @StyleRes themeId: Int) {
        val intent = Intent(context, ImageSearchActivity::class.java)
        // The style resource id reaches the activity as the "arg_theme_id" extra.
        intent.putExtra("arg_theme_id", themeId)
        context.startActivity(intent)
    }

    fun openFromSetting(context: Context, @StyleRes themeId: Int) {
        open(context, themeId)
        // send tracking event
        TrackEventName.StartImageSearch.createEvent(MNCTrackingParams.buildTrackingParams {
            setSpaceId(MNCSpaceId.None)
        }, MNCSearchConditionData()).withScreenName().withTargetName(MNCTrackTargetName.Setting)
            .send()

    }
}
