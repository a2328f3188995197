/*
 * Backs a live-category picker. startPresenting loads the categories from ApiClient into an
 * id-keyed SparseArray on the first call and reuses them after that. It then pushes them to the
 * attached view along with the checked option and the confirm state. Check changes and confirm
 * read the same array and selectedId, so a view must be attached before startPresenting for the
 * list to appear.
 */
package com.yahoo.mobile.client.android.ecauction.presenter

import android.util.SparseArray
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.ECLiveCategory
import com.yahoo.mobile.client.android.ecauction.view.LivePostCategorySelectView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads the live categories once and keeps the option checked (the previous category at first);
 * confirm is possible only while an option is checked.
 */
class LivePostCategorySelectPresenter(prevLiveCategory: ECLiveCategory?) : Presenter<LivePostCategorySelectView> {

    private var view: LivePostCategorySelectView? = null
    private val compositeDisposable = CompositeDisposable()
    private val categories = SparseArray<ECLiveCategory>()
    private var selectedId: Int? = prevLiveCategory?.id

    override fun attachView(view: LivePostCategorySelectView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun startPresenting() {
        // Once loaded, a later start only redraws; a start that was stopped before the answer came
        // leaves the array empty, so the next start loads again.
        if (categories.size() > 0) {
            showCategories()
            return
        }
        compositeDisposable.add(
            ApiClient.getLiveCategories()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    result.categories.orEmpty().forEach { categories.put(it.id, it) }
                    showCategories()
                }, { view?.showError(it) })
        )
    }

    override fun stopPresenting() {
        compositeDisposable.clear()
    }

    fun onOptionCheckedChanged(categoryId: Int) {
        // An id that is not among the loaded categories clears the choice and deactivates confirm.
        selectedId = categoryId.takeIf { categories.get(it) != null }
        view?.setConfirmButtonActivated(selectedId != null)
    }

    fun onConfirmButtonClicked() {
        view?.onSelectedLiveCategoryConfirmed(selectedId?.let { categories.get(it) })
    }

    private fun showCategories() {
        val currentView = view ?: return
        currentView.updateCategories(categories)
        val id = selectedId
        // A previous category missing from the loaded list is dropped, so confirm starts
        // deactivated.
        if (id != null && categories.get(id) != null) {
            currentView.setSelectedOption(id)
        } else {
            selectedId = null
        }
        currentView.setConfirmButtonActivated(selectedId != null)
    }
}
