package com.yahoo.mobile.client.android.ecstore.tasks

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECAddFavoriteStoreDialogFragment
import com.yahoo.mobile.client.android.ecstore.util.toJson
import java.lang.ref.WeakReference

/**
 * Run by a store link that asks to add the store to the favorites or the home screen: loads the store
 * (params: store id, link URL) and asks the user with [ECAddFavoriteStoreDialogFragment], which reads the
 * link's "addfav=1" / "addshortcut=1" flags. Nothing shows when the store can't be loaded or the
 * activity is gone.
 */
class AddStoreShortcutTask(activity: FragmentActivity) : ECAsyncTask<String, Void, ECStore>() {

    private val activityRef = WeakReference(activity)
    private var linkUrl = ""

    override fun doInBackground(vararg params: String): ECStore? {
        linkUrl = params.getOrNull(1).orEmpty()
        return client.getStore(params[0])
    }

    override fun onPostExecute(result: ECStore?) {
        super.onPostExecute(result)
        val activity = activityRef.get() ?: return
        if (result == null || activity.isFinishing || activity.supportFragmentManager.isStateSaved) {
            return
        }
        ECAddFavoriteStoreDialogFragment.newInstance(result.toJson(), linkUrl, "from_link")
            .show(activity.supportFragmentManager, "ECAddFavoriteStoreDialogFragment")
    }
}
