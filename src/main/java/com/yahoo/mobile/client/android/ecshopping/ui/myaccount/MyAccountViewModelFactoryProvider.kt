/*
 * Acts as a function that builds a new MyAccountViewModelFactory on each call. It wires a
 * MyAccountRepository over remote and local sources and a YouMayLikeRepository over a remote
 * source.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount

import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.YouMayLikeRepository
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.remote.YouMayLikeRemoteRepository
import com.yahoo.mobile.client.android.ecshopping.ui.myaccount.repository.MyAccountLocalRepository
import com.yahoo.mobile.client.android.ecshopping.ui.myaccount.repository.MyAccountRemoteRepository
import com.yahoo.mobile.client.android.ecshopping.ui.myaccount.repository.MyAccountRepository

internal object MyAccountViewModelFactoryProvider : () -> ViewModelProvider.Factory {
    /**
     * Each call creates new repository instances, so factories from separate calls share no
     * repositories.
     */
    override fun invoke(): ViewModelProvider.Factory {
        val myAccountRepository = MyAccountRepository(MyAccountRemoteRepository(), MyAccountLocalRepository())
        val youMayLikeRepository = YouMayLikeRepository(YouMayLikeRemoteRepository("myYouMayLike"))

        return MyAccountViewModelFactory(myAccountRepository, youMayLikeRepository)
    }
}
