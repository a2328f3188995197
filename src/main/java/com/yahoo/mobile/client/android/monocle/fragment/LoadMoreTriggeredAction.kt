/*
 * Decides whether a load-more trigger should start a request. It returns early while a load is
 * running or when every known result has been paged. Otherwise it posts LoadMorePostRunnable to
 * the recycler view, logs the load-more and marks the fragment as loading.
 */
package com.yahoo.mobile.client.android.monocle.fragment

internal class LoadMoreTriggeredAction(
        val fragment: MNCSearchFragment
        ) : () -> Unit
{
    override fun invoke() {
        val isLoading = fragment.isLoading.value;
        // An unset loading value counts as not loading.
        val loading: Boolean = if (isLoading == null) {
            false
        } else {
            isLoading
        }

        // block duplicate triggering
        if (loading) {
            return
        }

        // There is nothing to page when the total is 0 or the offset has already reached it, for
        // example offset 40 with a totalCount of 40.
        if (fragment.adapter.totalCount == 0 ||
                fragment.offset >= fragment.adapter.totalCount) {

            fragment.isLoading.value = false
            return
        }

        fragment.recyclerView.post(LoadMorePostRunnable(this))

        // log offset before it is advanced by the finished load
        fragment.tracker.logLoadMore(fragment.conditionData, fragment.offset)

        // The flag is set here, before the posted runnable runs, so triggers that arrive in
        // between stop at the loading check above.
        fragment.isLoading.value = true
    }
}
