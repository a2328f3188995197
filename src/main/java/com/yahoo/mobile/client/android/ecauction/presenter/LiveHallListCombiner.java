/*
 * Adapts a LiveHallPresenter helper into an RxJava BiFunction: it passes the live room list and
 * the upcoming flag to LiveHallPresenter.access$4800, then emits that same list.
 */
package com.yahoo.mobile.client.android.ecauction.presenter;

import io.reactivex.functions.BiFunction;

import java.util.List;

public final class LiveHallListCombiner implements BiFunction<List, Boolean, List> {
    public static final LiveHallListCombiner INSTANCE = new LiveHallListCombiner();

    private LiveHallListCombiner() {
    }

    @Override
    public List apply(List liveRoomList, Boolean includedUpcoming) throws Exception {
        LiveHallPresenter.access$4800(liveRoomList, includedUpcoming);
        return liveRoomList;
    }
}
