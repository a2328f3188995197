/*
 * Gives ViewModelProvider a MyAccountViewModel built from the two repositories the factory holds.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.YouMayLikeRepository
import com.yahoo.mobile.client.android.ecshopping.ui.myaccount.repository.MyAccountRepository

class MyAccountViewModelFactory(
        private val myAccountRepository: MyAccountRepository,
        private val youMayLikeRepository: YouMayLikeRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns a new MyAccountViewModel whatever modelClass asks for. The cast to T is
        // unchecked.
        return MyAccountViewModel(myAccountRepository, youMayLikeRepository) as T
    }
}
