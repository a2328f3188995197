/*
 * Forwards you-may-like product requests, with their deals API parameters, to a remote source and
 * returns its Observable unchanged.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.deputy.DealsApiParams;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECYouMightLikeProducts;
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.remote.YouMayLikeRemoteRepository;

import io.reactivex.Observable;

public class YouMayLikeRepository {

    private final YouMayLikeRemoteRepository remoteRepository;

    public YouMayLikeRepository(
            @NonNull YouMayLikeRemoteRepository remoteRepository
    ) {
        this.remoteRepository = remoteRepository;
    }

    /**
     * No filtering, caching or error handling is added here.
     */
    public Observable<ECYouMightLikeProducts> getYouMayLikeItems(DealsApiParams dealsApiParams) {
        return remoteRepository.getYouMayLikeItems(dealsApiParams);
    }

}
