/*
 * Singleton RxJava BiFunction that passes an Irrelevant signal and a list of live rooms to
 * LivePlayerForViewerPresenter.access$4800, then re-emits the signal.
 */
package com.yahoo.mobile.client.android.ecauction.presenter;

import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom;
import com.yahoo.mobile.client.android.ecauction.rxjava.Irrelevant;

import io.reactivex.functions.BiFunction;

import java.util.List;

public final class ViewerLiveRoomCombiner implements BiFunction<Irrelevant, List<ECLiveRoom>, Irrelevant> {
    public static final ViewerLiveRoomCombiner INSTANCE = new ViewerLiveRoomCombiner();

    private ViewerLiveRoomCombiner() {
    }

    @Override
    public Irrelevant apply(Irrelevant irrelevant, List<ECLiveRoom> liveRooms) throws Exception {
        LivePlayerForViewerPresenter.access$4800(irrelevant, liveRooms);
        // Returning the first argument instead of the list keeps the downstream element type
        // Irrelevant.
        return irrelevant;
    }
}
