/*
 * Clears saved chat draft messages through the Room chat DAO, as a Completable that does the work
 * on the RxJava io scheduler.
 */
package com.yahoo.mobile.client.android.ecauction.database

import com.yahoo.mobile.client.android.ecauction.database.dao.ChatDraftMessageDao
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class ChatStorage {
    /**
     * Null when ECDatabase.getInstance() returns null; clearing then does nothing and still
     * completes.
     */
    private val chatDraftMessageDao: ChatDraftMessageDao? = ECDatabase.getInstance()?.chatMessageDao

    fun cleanDraftMessages() : Completable =
        Completable.fromAction {
            chatDraftMessageDao?.clear()
        }.subscribeOn(Schedulers.io())
}
