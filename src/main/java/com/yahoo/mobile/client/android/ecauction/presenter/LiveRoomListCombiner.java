/*
 * RxJava BiFunction that passes a room map, the current live room and a list of live rooms to
 * LivePlayerPresenter.access$4800, then emits the current room unchanged.
 */
package com.yahoo.mobile.client.android.ecauction.presenter;

import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom;

import io.reactivex.functions.BiFunction;

import java.util.HashMap;
import java.util.List;

public final class LiveRoomListCombiner implements BiFunction<ECLiveRoom, List<ECLiveRoom>, ECLiveRoom> {
    /**
     * The map given at construction is reused for every apply call; it is the caller's object, not
     * a new one.
     */
    public final HashMap roomListMap;

    public LiveRoomListCombiner(HashMap roomListMap) {
        this.roomListMap = roomListMap;
    }

    @Override
    public ECLiveRoom apply(ECLiveRoom currentLiveRoom, List<ECLiveRoom> liveRooms) throws Exception {
        LivePlayerPresenter.access$4800(this.roomListMap, currentLiveRoom, liveRooms);
        return currentLiveRoom;
    }
}
