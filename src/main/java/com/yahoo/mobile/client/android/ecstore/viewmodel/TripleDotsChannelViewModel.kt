package com.yahoo.mobile.client.android.ecstore.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSShortcut
import kotlinx.coroutines.launch

/**
 * The store chat channel's work behind its delegate: products the user adds to the cart from product
 * messages, products picked to send, and the seller's permanent menu (the store's chat shortcuts), whose
 * items are sent as the user's own text.
 */
class TripleDotsChannelViewModel : ViewModel() {

    private val _onProductAddToCartClickedLiveData = MutableLiveData<Event<ECProductDetails>>()
    /** The product of a message whose add-to-cart button was tapped; null content when it could not load. */
    val onProductAddToCartClickedLiveData: LiveData<Event<ECProductDetails>> = _onProductAddToCartClickedLiveData

    private val _addToCartResultLiveData = MutableLiveData<Event<Boolean>>()
    val addToCartResultLiveData: LiveData<Event<Boolean>> = _addToCartResultLiveData

    private val _onAutoQnaClickedLiveData = MutableLiveData<TDSMessage>()
    /** The message to send for a tapped permanent menu item. */
    val onAutoQnaClickedLiveData: LiveData<TDSMessage> = _onAutoQnaClickedLiveData

    private val _onSendProductsClickedLiveData = MutableLiveData<Event<List<ECProduct>>>()
    /** The picked products to send, one message each; null content when they could not load. */
    val onSendProductsClickedLiveData: LiveData<Event<List<ECProduct>>> = _onSendProductsClickedLiveData

    /** The permanent menu's items, in menu order, once loaded. */
    var permanentMenuShortcuts: List<TDSShortcut> = emptyList()

    fun onProductMessageAddToCartClicked(productId: String) {
        viewModelScope.launch {
            val details = runCatching { ECStoreClient.getProductDetails(productId) }.getOrNull()
            _onProductAddToCartClickedLiveData.value = Event<ECProductDetails>(details)
        }
    }

    /** Puts one spec of the product into the store's cart (not "buy now"); the result comes as an event. */
    fun addToCart(productDetails: ECProductDetails, specId: Int) {
        val productId = productDetails.productId ?: return
        val storeId = productDetails.storeIdOrNull ?: return
        viewModelScope.launch {
            val isAdded = runCatching {
                ECStoreClient.insertItemIntoCart(storeId, "0", productId, specId.toString(), null)
            }.getOrNull() == true
            _addToCartResultLiveData.value = Event(isAdded)
        }
    }

    fun onSendProductsClicked(productIds: List<String>) {
        viewModelScope.launch {
            val products = runCatching { ECStoreClient.searchProductsByIds(productIds) }.getOrNull()?.product
            _onSendProductsClickedLiveData.value = Event<List<ECProduct>>(products)
        }
    }

    /** Positions past the loaded menu are ignored. */
    fun onInputPanelPermanentMenuItemClicked(position: Int, peerUserId: String) {
        val shortcut = permanentMenuShortcuts.getOrNull(position) ?: return
        _onAutoQnaClickedLiveData.value = TDSMessageContentText(shortcut.name).createMessage()
    }
}
