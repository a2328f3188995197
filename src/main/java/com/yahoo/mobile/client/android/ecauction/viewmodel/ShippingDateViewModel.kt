/*
 * Holds the shipping-date form for a post and edits a private copy of its pre-order shipping until
 * updatePostDataModel writes the result back. The UI callbacks change either the activated
 * shipping type or fields of presaleShipping. After each change they post per-field validity and
 * an overall validity from ShippingDateUtils.isDataValid. The init block picks the starting type
 * from the post, which emits the first type and validity events.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.yahoo.mobile.client.android.ecauction.models.ECPresaleShipping
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel
import com.yahoo.mobile.client.android.ecauction.util.ParcelableUtils
import com.yahoo.mobile.client.android.ecauction.util.ShippingDateUtils
import com.yahoo.mobile.client.share.logging.Log

class ShippingDateViewModel(val postDataModel: PostDataModel) : ViewModel() {

    companion object {
        private val TAG = ShippingDateViewModel::class.java.simpleName
        /**
         * This is the default afterDays value set when the seller switches to the AFTER_DAYS
         * pre-order type.
         */
        const val MIN_ESTIMATED_DAYS = 4
        const val MAX_ESTIMATED_DAYS = 60
    }

    private val _errorLiveData = MutableLiveData<Event<Throwable?>>()
    val errorLiveData: LiveData<Event<Throwable?>>
        get() = _errorLiveData

    private val _activatedTypeLiveData = MutableLiveData<Event<ShippingDateUtils.ShippingDateType>>()
    val activatedTypeLiveData: LiveData<Event<ShippingDateUtils.ShippingDateType>>
        get() = _activatedTypeLiveData

    private val _preOrderTypeLiveData = MutableLiveData<Event<ECPresaleShipping>>()
    val preOrderTypeLiveData: LiveData<Event<ECPresaleShipping>>
        get() = _preOrderTypeLiveData

    private val _estimatedDateValidateLiveData = MutableLiveData<Event<Boolean>>()
    val estimatedDateValidateLiveData: LiveData<Event<Boolean>>
        get() = _estimatedDateValidateLiveData

    private val _afterDaysValidateLiveData = MutableLiveData<Event<Boolean>>()
    val afterDaysValidateLiveData: LiveData<Event<Boolean>>
        get() = _afterDaysValidateLiveData

    private val _dataValidateLiveData = MutableLiveData<Event<Boolean>>()
    val dataValidateLiveData: LiveData<Event<Boolean>>
        get() = _dataValidateLiveData

    /**
     * Editable copy of the post's pre-order shipping, or a new one if there is none.
     */
    val presaleShipping: ECPresaleShipping by lazy {
        (if (postDataModel.isPreSaleShipping()) {
            postDataModel.presaleShipping?.let {
                // If the post is pre-sale but has no shipping object, the elvis fallback still
                // yields a fresh ECPresaleShipping.
                ParcelableUtils.immediateDeepCopy(it)
            }
        } else {
            null
        } ?: ECPresaleShipping())
    }

    /**
     * This starts as null, so the first onActivatedTypeVgSwitched call from init always counts as
     * a change and posts. The init block must stay below this declaration, or this initializer
     * would reset the value to null after init set it.
     */
    private var activatedShippingDateType: ShippingDateUtils.ShippingDateType? = null

    private fun validateData() {
        _dataValidateLiveData.postValue(
            Event(
                ShippingDateUtils.isDataValid(activatedShippingDateType, presaleShipping)
            )
        )
    }

    fun checkAfterDays(isAfterDaysActivated: Boolean) {
        // A section that is switched off counts as valid whatever its stored value.
        if (!isAfterDaysActivated) {
            _afterDaysValidateLiveData.postValue(Event(true))
        } else if (isAfterDaysActivated && ShippingDateUtils.isAfterDaysValid(presaleShipping.afterDays)) {
            _afterDaysValidateLiveData.postValue(Event(true))
        } else {
            _afterDaysValidateLiveData.postValue(Event(false))
        }
    }

    fun checkEstimatedDate(isEstimatedDateActivated: Boolean) {
        if (!isEstimatedDateActivated) {
            _estimatedDateValidateLiveData.postValue(Event(true))
        } else if (isEstimatedDateActivated && ShippingDateUtils.isEstimatedDateValid(presaleShipping.ondate)) {
            _estimatedDateValidateLiveData.postValue(Event(true))
        } else {
            _estimatedDateValidateLiveData.postValue(Event(false))
        }
    }

    /**
     * The init block runs once the lazy presaleShipping and the LiveData fields exist, because
     * validateData reads both.
     */
    init {
        if (postDataModel.isPreSaleShipping()) {
            onActivatedTypeVgSwitched(ShippingDateUtils.ShippingDateType.PRE_ORDER)
        } else {
            onActivatedTypeVgSwitched(ShippingDateUtils.ShippingDateType.IN_STOCK)
        }
    }

    fun onActivatedTypeVgSwitched(activatedType: ShippingDateUtils.ShippingDateType) {
        // Re-selecting the current type does nothing, so no duplicate events are posted.
        if (activatedShippingDateType != activatedType) {
            activatedShippingDateType = activatedType
            _activatedTypeLiveData.postValue(Event(activatedType))
            validateData()
        }
    }

    fun onAfterDaysChanged(isAfterDaysActivated: Boolean, days: String?) {
        // Empty or null input gives null. Text that toInt rejects, such as "abc" or "5.0", is
        // logged and also gives null. For example, "12" gives 12.
        val daysInt = if (!days.isNullOrEmpty()) {
            try {
                days.toInt()
            } catch (e: Exception) {
                Log.e(TAG, "Parse days error ($days): $e")
                null
            }
        } else {
            null
        }

        // An unparsable or empty value is stored as 0 rather than keeping the previous value.
        presaleShipping.afterDays = daysInt ?: 0
        checkAfterDays(isAfterDaysActivated)
        validateData()
    }

    fun onEstimatedDateChanged(isEstimatedDateActivated: Boolean, dateInSecond: Long?) {
        // A null date is stored as 0 seconds.
        presaleShipping.ondate = dateInSecond ?: 0L
        checkEstimatedDate(isEstimatedDateActivated)
        validateData()
    }

    fun onPreOrderTypeSwitched(preOrderType: ShippingDateUtils.PreOrderType) {
        // Both dates are reset only when the type actually changes, so re-selecting the same type
        // keeps the seller's input.
        if (ShippingDateUtils.getPreOrderType(presaleShipping) != preOrderType) {
            presaleShipping.type = preOrderType.value
            when (preOrderType) {
                ShippingDateUtils.PreOrderType.ESTIMATED_DATE -> {
                    // ESTIMATED_DATE starts at the minimum allowed date from ShippingDateUtils and
                    // clears afterDays. AFTER_DAYS instead clears ondate and starts at 4 days.
                    presaleShipping.ondate = ShippingDateUtils.getMinEstimatedDaysZonedDateTime().toEpochSecond()
                    presaleShipping.afterDays = 0
                }

                ShippingDateUtils.PreOrderType.AFTER_DAYS -> {
                    presaleShipping.ondate = 0L
                    presaleShipping.afterDays = MIN_ESTIMATED_DAYS
                }

                else -> Unit
            }

            // The posted value is the same mutable object, not a snapshot.
            _preOrderTypeLiveData.postValue(Event(presaleShipping))
            validateData()
        }
    }

    /**
     * If the type is still null, the post is left untouched.
     */
    fun updatePostDataModel() {
        activatedShippingDateType?.let {
            when (it) {
                ShippingDateUtils.ShippingDateType.IN_STOCK -> {
                    postDataModel.availability = ShippingDateUtils.ShippingDateType.IN_STOCK.value
                    // Choosing IN_STOCK drops any pre-order data from the post.
                    postDataModel.presaleShipping = null
                }

                ShippingDateUtils.ShippingDateType.PRE_ORDER -> {
                    postDataModel.availability = ShippingDateUtils.ShippingDateType.PRE_ORDER.value
                    // The post receives this exact instance, so later edits through this view
                    // model also change the post's shipping.
                    postDataModel.presaleShipping = presaleShipping
                }

                else -> Unit
            }
        }
    }
}
