/*
 * Pages live rooms from LiveRepository into a Room table for the Paging library, keeping its
 * offset, total and time window in fields across calls. A REFRESH resets the offset and sets a
 * window ending now. It then clears the table and records the server total, reporting it through
 * the callback. Each APPEND continues from the stored offset within that same window, and PREPEND
 * never fetches. Pagination ends once the offset reaches the total recorded at refresh.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import androidx.annotation.VisibleForTesting
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.database.MyLiveEventsDatabase
import com.yahoo.mobile.client.android.ecauction.database.dao.MyLiveEventsDao
import com.yahoo.mobile.client.android.ecauction.database.entity.MyLiveEventEntity
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.models.ECPagination
import com.yahoo.mobile.client.android.ecauction.models.repositories.LiveRepository

@OptIn(ExperimentalPagingApi::class)
class MyLiveEventsMediator(
    private val database: MyLiveEventsDatabase,
    private val liveRepository: LiveRepository = LiveRepository(),
    private val onTotalCountUpdatedCallback: (Int) -> Unit
) : RemoteMediator<Int, MyLiveEventEntity>() {

  @VisibleForTesting
  internal val liveEventsDao: MyLiveEventsDao = database.getMyLiveEvents()
  /**
   * The next offset to request. It advances by the page limit after each successful load, not by
   * the number of rows returned.
   */
  private var offset: Int = 0
  /**
   * The server-reported count, set only on REFRESH. It stays 0 until a refresh returns pagination.
   */
  private var total: Int = 0
  /**
   * These are set only on REFRESH, so a REFRESH must run before any APPEND.
   */
  private lateinit var from: String
  private lateinit var to: String

  override suspend fun load(
      loadType: LoadType,
      state: PagingState<Int, MyLiveEventEntity>
  ): MediatorResult {

    when (loadType) {
      LoadType.REFRESH -> {
        offset = 0
        total = 0
        from = TimesUtils.getIsoInstantStringFromEpochSecond(0)
        // The window runs from the epoch to the moment of refresh, so rooms added later appear
        // only after the next refresh.
        to = TimesUtils.getIsoInstantStringFromEpochSecond(TimesUtils.getCurrentTime())
      }
      else -> {
        // Do nothing, just fall through
      }
    }

    try {

      // Set page offset and limit
      val pageOffset = when (loadType) {
        LoadType.REFRESH -> 0
        // Returning true tells Paging there is nothing before the first page.
        LoadType.PREPEND -> return MediatorResult.Success(true)
        LoadType.APPEND -> offset
      }
      // Example: with initialLoadSize 30 and pageSize 10, the refresh requests 30 rows at offset
      // 0, then each append requests 10.
      val pageLimit = if (pageOffset == 0) state.config.initialLoadSize else state.config.pageSize

      // Fetch data from service
      val liveRooms =
        liveRepository.getMyLiveRooms(
          "studio",
          null,
          from,
          to,
          pageOffset,
          pageLimit
        )

      // Check errors
      val errors = liveRooms.errors
      // Service errors return before anything is written, leaving the table and offset unchanged.
      if (errors != null && errors.isNotEmpty()) {
        return MediatorResult.Error(throwable = ApiRequestException(errors))
      }

      // Insert data to Room
      database.withTransaction {
        // Clearing and inserting in one transaction means observers never see the empty table in
        // between.
        if (loadType == LoadType.REFRESH) {
          liveEventsDao.deleteAll()
        }
        liveEventsDao.insertAll(buildLiveEventEntityList(liveRooms.rooms))
      }

      // Return Success with endOfPaginationReached once the offset reaches the total count
      offset += pageLimit
      // Example: with a total of 25 and an initial limit of 30, the offset becomes 30, which is at
      // least 25, so pagination ends after the refresh.
      updateTotal(loadType, liveRooms.pagination)
      return MediatorResult.Success(endOfPaginationReached = hasNoMoreData())
    } catch (e: Throwable) {
      // Any exception, including one from the database, becomes an Error result.
      return MediatorResult.Error(throwable = e)
    }
  }

  @VisibleForTesting
  internal fun buildLiveEventEntityList(liveRooms: List<ECLiveRoom>): List<MyLiveEventEntity> {
    return liveRooms.asSequence()
        .filterNot {
          // Rooms without an id are dropped, so the !! below always sees a non-null id.
          val id = it.id
          id.isNullOrEmpty()
        }
        .map { MyLiveEventEntity(id = it.id!!, liveRoom = it) }
        .toList()
  }

  private fun hasNoMoreData(): Boolean {
    // If the refresh returned no pagination, the total stays 0 and every load ends pagination.
    return offset >= total
  }

  private fun updateTotal(loadType: LoadType, pagination: ECPagination?) {
    // Total count is only updated on refresh
    if (loadType != LoadType.REFRESH) return

    pagination?.let {
      total = it.resultsTotal
      onTotalCountUpdatedCallback(total)
    }
  }
}
