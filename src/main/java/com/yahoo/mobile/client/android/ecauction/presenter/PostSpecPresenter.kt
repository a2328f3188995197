/*
 * Edits a specification on a copy of the post model. The list adapter reports title, quantity and
 * delete events here; they change spec and its options in place, and the result is resubmitted as
 * one list headed by spec. Confirm validates and writes spec into the copy, which getPostDataModel
 * hands back. isChanged records any real edit so that back asks before leaving, and updateButtons
 * recomputes the add and confirm states after every change.
 */
package com.yahoo.mobile.client.android.ecauction.presenter

import com.yahoo.mobile.client.android.ecauction.adapters.PostSpecListAdapter
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel
import com.yahoo.mobile.client.android.ecauction.models.PostItemSpec
import com.yahoo.mobile.client.android.ecauction.models.PostItemSpecOption
import com.yahoo.mobile.client.android.ecauction.view.PostSpecView

/**
 * Edits a post's specification: a title ("norm") and its options, each with a name and a
 * quantity. Confirm keeps the specification in the post's model once the title and every option
 * are filled in; options kept from the listing being edited cannot be deleted.
 */
class PostSpecPresenter(postDataModel: PostDataModel) : Presenter<PostSpecView>, PostSpecListAdapter.EventListener {

    /**
     * A copy: the post keeps its own model until the specification is confirmed.
     */
    private val postDataModel: PostDataModel = postDataModel.clone() ?: postDataModel

    /**
     * copyOf gives the screen its own spec and a mutable options list, so edits reach the post
     * only on confirm; a post without a spec starts with one empty option.
     */
    private val spec: PostItemSpec = postDataModel.postItemSpec?.let { copyOf(it) } ?: PostItemSpec().apply {
        options = mutableListOf(PostItemSpecOption(isEnable = true))
    }

    private val options: MutableList<PostItemSpecOption>
        get() = spec.options as MutableList<PostItemSpecOption>

    private var isChanged = false

    private var view: PostSpecView? = null

    fun getPostDataModel(): PostDataModel = postDataModel

    override fun attachView(view: PostSpecView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun startPresenting() {
        submitList()
    }

    override fun stopPresenting() {}

    fun onBackPressed() {
        if (isChanged) view?.showBackDialog() else view?.dismiss()
    }

    fun onAddSpecOptionButtonClicked() {
        if (!canAddOption()) return
        options.add(PostItemSpecOption(isEnable = true))
        isChanged = true
        submitList()
        // Row 0 holds spec, so the new last option sits at position options.size: with 3 options
        // the list has 4 rows and scrolls to 3.
        view?.scrollToPosition(options.size)
    }

    fun onConfirmButtonClicked() {
        // Every row's error flags are set before deciding, so the resubmitted list marks all
        // faulty rows at once, for example a blank name and a quantity of 0 together.
        spec.isTitleError = spec.title.isNullOrBlank()
        options.forEach {
            it.isTitleError = it.title.isNullOrBlank()
            it.isQuantityError = it.quantity <= 0
        }
        if (spec.isTitleError || options.any { it.isTitleError || it.isQuantityError }) {
            submitList()
            return
        }
        postDataModel.postItemSpec = spec
        // The post's quantity follows the spec's total.
        postDataModel.productQuantity = spec.totalQuantity
        view?.onSpecConfirmed()
    }

    fun onClearAllSpecOptionConfirmed() {
        postDataModel.postItemSpec = null
        view?.clearAllSpec()
    }

    override fun onNormTitleChanged(title: String) {
        if (spec.title != title) isChanged = true
        spec.title = title
        updateButtons()
    }

    override fun onDeleteAllClicked() {
        if (options.any { it.isModifyKeep }) view?.showEditModeDialog() else view?.showClearAllDialog()
    }

    override fun onOptionTitleChanged(option: PostItemSpecOption, title: String) {
        if (option.title != title) isChanged = true
        option.title = title
        updateButtons()
    }

    override fun onOptionQuantityChanged(option: PostItemSpecOption, quantity: Int) {
        if (option.quantity != quantity) isChanged = true
        option.quantity = quantity
        updateButtons()
    }

    override fun onOptionDeleteClicked(option: PostItemSpecOption) {
        when {
            option.isModifyKeep -> view?.showEditModeDialog()
            // The last remaining option is never removed; the tap does nothing.
            options.size > 1 -> {
                options.remove(option)
                isChanged = true
                submitList()
            }
        }
    }

    private fun submitList() {
        view?.submitList(listOf<Any>(spec) + options)
        updateButtons()
    }

    private fun updateButtons() {
        view?.setAddSpecOptionButtonStatus(canAddOption())
        // These are the same checks as the error flags in onConfirmButtonClicked, so confirm is
        // active only when they would all pass.
        view?.setConfirmButtonStatus(!spec.title.isNullOrBlank() && options.all { !it.title.isNullOrBlank() && it.quantity > 0 })
    }

    /**
     * A new option row is added once every option has a name.
     */
    private fun canAddOption() = options.all { !it.title.isNullOrBlank() }

    private companion object {
        fun copyOf(spec: PostItemSpec) = PostItemSpec().apply {
            id = spec.id
            title = spec.title
            isModifyKeep = spec.isModifyKeep
            options = spec.options.orEmpty().map { it.copy() }.toMutableList()
        }
    }
}
