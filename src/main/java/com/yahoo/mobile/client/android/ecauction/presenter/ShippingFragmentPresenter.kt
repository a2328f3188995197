package com.yahoo.mobile.client.android.ecauction.presenter

import androidx.core.util.Pair
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.DeliveryStore
import com.yahoo.mobile.client.android.ecauction.models.ECAllStoreSetting
import com.yahoo.mobile.client.android.ecauction.models.ECDeliveryPickerItem
import com.yahoo.mobile.client.android.ecauction.models.ECType
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer
import com.yahoo.mobile.client.android.ecauction.util.ECShippingHelper
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.ecauction.view.ShippingFragmentView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Keeps the post's delivery choice (postDataModel.deliveryPickerItem) in step with the picker: either
 * the seller's store-wide shipping setting, or single-time types, each with its price (the item's
 * maps go from title text and from type id to the price). Rows are named to the view by their title
 * resource, as ECShippingHelper.getShippingTypeRidOfTitle gives it for the type id.
 */
class ShippingFragmentPresenter(
    private val allStoreSetting: ECAllStoreSetting?,
    private val postDataModel: PostDataModel
) : Presenter<ShippingFragmentView> {

    private class Row(
        val id: String,
        val display: (ShippingFragmentView) -> Unit,
        val init: (ShippingFragmentView) -> Unit,
        val setChecked: (ShippingFragmentView, Boolean) -> Unit,
        val setPrice: (ShippingFragmentView, String) -> Unit,
        val setEmphasized: (ShippingFragmentView, Boolean) -> Unit
    ) {
        val titleRes: Int = ECShippingHelper.getShippingTypeRidOfTitle(ECType(id))
    }

    private var view: ShippingFragmentView? = null
    private val deliveryStore = DeliveryStore()
    private val disposables = CompositeDisposable()

    private val item: ECDeliveryPickerItem
        get() = postDataModel.deliveryPickerItem ?: ECDeliveryPickerItem().also {
            // Without a usable store-wide setting, a new choice starts as single-time.
            it.isAllStoreSetting = hasAllStoreSetting
            postDataModel.deliveryPickerItem = it
        }

    /**
     * The store-wide setting can be used when it has a preferred, allowed shipping with a rule.
     */
    private val hasAllStoreSetting: Boolean = allStoreSetting?.shipping.orEmpty()
        .any { it.isAllowed && it.isPreferred && it.rule != null && it.type != null }

    /**
     * The rows the picker offers: the types of the seller's store setting that have a row,
     * HiLife only while it is enabled.
     */
    private val rows: List<Row> by lazy {
        val ids = allStoreSetting?.shipping.orEmpty().mapNotNull { it.type?.id }.toSet()
        ALL_ROWS.filter { it.id in ids && (it.id != HILIFE || FeatureControlUtils.isEnableHiLife()) }
    }

    private fun rowOf(titleRes: Int): Row? = ALL_ROWS.firstOrNull { it.titleRes == titleRes }

    /** The checked types' prices by title resource, from the item's id map. */
    private fun prices(): Map<Int, String> = item.singleTimeSettingId.orEmpty()
        .mapNotNull { (id, price) -> ALL_ROWS.firstOrNull { it.id == id }?.let { it.titleRes to price } }
        .toMap()

    override fun attachView(view: ShippingFragmentView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun startPresenting() {
        disposables.add(deliveryStore.deliveryAnnounceText
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.showDeliveryAnnouncement(it) }, LogErrorConsumer(TAG)))
    }

    override fun stopPresenting() {
        disposables.clear()
    }

    /**
     * Shows the offered rows with the chosen prices and opens the panel of the item's mode; the
     * other panel is measured first so that switching can animate it.
     */
    fun initAppearance() {
        val view = view ?: return
        val isAllStore = hasAllStoreSetting && item.isAllStoreSetting
        item.isAllStoreSetting = isAllStore
        if (hasAllStoreSetting) {
            view.initAllStoreRowDetail()
            view.setAllStoreSettingActivated(isAllStore)
            view.setSingleTimeSettingActivated(!isAllStore)
            if (isAllStore) {
                view.measureAllStoreSettingContainerHeight()
                view.collapseSingleTimeSettingAfterMeasureHeight()
            } else {
                view.measureSingleTimeSettingContainerHeight()
                view.collapseAllStoreSettingAfterMeasureContainerHeight()
            }
        } else {
            view.setSingleTimeShippingOnly()
        }
        val prices = prices()
        rows.forEach { row ->
            row.display(view)
            row.init(view)
            val price = prices[row.titleRes]
            row.setChecked(view, price != null)
            if (price != null) {
                row.setPrice(view, price)
            }
        }
        view.requestFocusOnWrapperView()
        updateConfirmButton()
    }

    fun setIsAllStoreSetting(isAllStoreSetting: Boolean) {
        item.isAllStoreSetting = isAllStoreSetting
        // A price field that loses focus here reports its price.
        view?.requestFocusOnWrapperView()
        updateConfirmButton()
    }

    /**
     * The alert (the low-temperature warning) stays only while single-time low temperature is checked.
     */
    fun refreshMessageAlert() {
        val view = view ?: return
        if (item.isAllStoreSetting || !view.isLowTempDeliveryChecked) {
            view.hideAlertMessage()
        }
    }

    /**
     * The code gives no number: a single-time choice takes at most the types the picker offers (those
     * of the seller's store setting), so only a choice carried over with more types (an edited
     * listing's) is refused.
     */
    fun reachedMaxTypeCountWhenSingleTimeShipping(): Boolean =
        !item.isAllStoreSetting && prices().size > rows.size

    /**
     * The type is unchecked: it leaves the choice.
     */
    fun resetCheckedStateOf(titleRes: Int) {
        val row = rowOf(titleRes) ?: return
        item.removeDelivery(titleRes.string(), row.id)
        refreshMessageAlert()
        updateConfirmButton()
    }

    /**
     * A price typed into a checked row. An empty price keeps a checked type without a price (it
     * blocks confirming); one for a type that is not chosen (the row was just unchecked) is dropped.
     */
    fun onPriceUpdated(titlePrice: Pair<Int, String>) {
        val titleRes = titlePrice.first ?: return
        val row = rowOf(titleRes) ?: return
        val price = titlePrice.second.orEmpty()
        if (price.isEmpty() && titleRes !in prices()) {
            return
        }
        item.addDelivery(titleRes.string(), row.id, price)
        updateConfirmButton()
    }

    /**
     * Leaving the price of a chosen type: a valid price is written back in its plain form, a
     * missing or invalid one emphasizes the row.
     */
    fun onFocusCleared(titleRes: Int, text: CharSequence?) {
        val view = view ?: return
        val row = rowOf(titleRes) ?: return
        if (titleRes !in prices()) {
            return
        }
        val price = text?.toString()?.trim()?.toIntOrNull()?.takeIf { it >= 0 }
        if (price == null) {
            row.setEmphasized(view, true)
        } else {
            item.addDelivery(titleRes.string(), row.id, price.toString())
            row.setPrice(view, price.toString())
        }
        updateConfirmButton()
    }

    fun onCloseAnnounceBtnClicked() {
        deliveryStore.setDeliveryAnnounceNotShowAgain()
        view?.hideDeliveryAnnouncement()
    }

    /**
     * The store-wide setting is always complete; a single-time choice needs at least one type and a
     * valid price for each chosen type.
     */
    private fun updateConfirmButton() {
        val prices = prices().values
        val isAvailable = item.isAllStoreSetting ||
            (prices.isNotEmpty() && prices.all { price -> price.toIntOrNull()?.let { it >= 0 } == true })
        item.isAvailable = isAvailable
        view?.setConfirmButtonEnabled(isAvailable)
    }

    companion object {
        private const val TAG = "ShippingFragmentPresenter"
        private const val HILIFE = ".shc"

        private val ALL_ROWS = listOf(
            Row(".srm", { it.displayPostDelivery() }, { it.initPostDelivery() },
                { v, b -> v.setPostDeliveryChecked(b) }, { v, p -> v.setPostDeliveryPrice(p) },
                { v, b -> v.setPostDeliveryEmphasized(b) }),
            Row(".sh", { it.displayHomeDelivery() }, { it.initHomeDelivery() },
                { v, b -> v.setHomeDeliveryChecked(b) }, { v, p -> v.setHomeDeliveryPrice(p) },
                { v, b -> v.setHomeDeliveryEmphasized(b) }),
            Row(".sc", { it.displayLowTempDelivery() }, { it.initLowTempDelivery() },
                { v, b -> v.setLowTempDeliveryChecked(b) }, { v, p -> v.setLowTempDeliveryPrice(p) },
                { v, b -> v.setLowTempDeliveryEmphasized(b) }),
            Row(".sfc", { it.displayFamilyMartDelivery() }, {
                it.initFamilyMartDeliveryDesc()
                it.initFamilyMartDeliverySpecDesc()
                it.initFamilyMartDeliverySpecDetail()
            }, { v, b -> v.setFamilyMartDeliveryChecked(b) }, { v, p -> v.setFamilyMartDeliveryPrice(p) },
                { v, b -> v.setFamilyMartDeliveryEmphasized(b) }),
            Row(HILIFE, { it.displayHiLifeDelivery() }, {
                it.initHiLifeDeliveryDesc()
                it.initHiLifeDeliverySpecDesc()
                it.initHiLifeDeliverySpecDetail()
            }, { v, b -> v.setHiLifeDeliveryChecked(b) }, { v, p -> v.setHiLifeDeliveryPrice(p) },
                { v, b -> v.setHiLifeDeliveryEmphasized(b) }),
            Row(".s7c", { it.displaySevenElevenDelivery() }, {
                it.initSevenElevenDeliveryDesc()
                it.initSevenElevenDeliverySpecDesc()
                it.initSevenElevenDeliverySpecDetail()
            }, { v, b -> v.setSevenElevenDeliveryChecked(b) }, { v, p -> v.setSevenElevenDeliveryPrice(p) },
                { v, b -> v.setSevenElevenDeliveryEmphasized(b) }),
            Row(".spc", { it.displayPostCodDelivery() }, {
                it.initPostCodDeliveryDesc()
                it.initPostCodDeliverySpecDesc()
                it.initPostCodDeliverySpecDetail()
            }, { v, b -> v.setPostCodDeliveryChecked(b) }, { v, p -> v.setPostCodDeliveryPrice(p) },
                { v, b -> v.setPostCodDeliveryEmphasized(b) }),
            Row(".si", { it.displayIslandDelivery() }, { it.initIslandDelivery() },
                { v, b -> v.setIslandDeliveryChecked(b) }, { v, p -> v.setIslandDeliveryPrice(p) },
                { v, b -> v.setIslandDeliveryEmphasized(b) }),
            Row(".sn", { it.displayOverseasDelivery() }, { it.initOverseasDelivery() },
                { v, b -> v.setOverseasDeliveryChecked(b) }, { v, p -> v.setOverseasDeliveryPrice(p) },
                { v, b -> v.setOverseasDeliveryEmphasized(b) }),
            Row(".sbh", { it.displayHeavyDelivery() }, { it.initHeavyDelivery() },
                { v, b -> v.setHeavyDeliveryChecked(b) }, { v, p -> v.setHeavyDeliveryPrice(p) },
                { v, b -> v.setHeavyDeliveryEmphasized(b) }),
            Row(".sff_sg", { it.displayInPersonDelivery() }, { it.initInPersonDelivery() },
                { v, b -> v.setInPersonDeliveryChecked(b) }, { v, p -> v.setInPersonDeliveryPrice(p) },
                { v, b -> v.setInPersonDeliveryEmphasized(b) })
        )
    }
}
