/*
 * Stores a guid with one of two companion ids through the shared disk cache and reads all three
 * back, each operation run as a task on this actor's queue. The two setters keep the esid and
 * elsid slots exclusive: setting one stores an empty string in the other. Callbacks get status 0
 * on success. They get 3 or 4 when a non-empty guid arrives without its companion id, and then
 * nothing is written.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.util.Utils;

public class AccountIdentifiers extends Actor {

  private DiskCache diskCache;

  AccountIdentifiers(final QueueBase queue, final DiskCache diskCache, final Context context) {
    super("Account Identifiers Actor", queue);
    this.diskCache = diskCache;
  }

  /**
   * Reads the three cached ids, then queues the callback as a new task on this actor instead of
   * calling it straight from the disk cache's completion.
   */
  protected void forceRefresh(final InternalCallback.AccountIdentifiersForceRefreshCallback callback) {
    final AccountIdentifiers accountIdentifiers = this;
    runAsync(new Runnable() {
      @Override
      public void run() {
        Logger.d("BCookieProvider", "Account Identifiers force refresh is triggered");

        diskCache.getCachedAccountIdentifiers(new InternalCallback.DiskCacheAccountIdentifiersRetrivalCallback() {
          @Override
          public void onCompleted(int resultStatus, final String guid, final String esid, final String elsid) {
            accountIdentifiers.runAsync(new Runnable() {
              @Override
              public void run() {
                if (callback != null) {
                  callback.onCompleted(0, guid, esid, elsid);
                }
              }
            });
          }
        });
      }
    });
  }

  /**
   * Writes the three given values into the cache's three account slots as they are, and always
   * reports status 0 with the same values.
   */
  public void removeGuid(final String uid, final String etid, final String pid, final InternalCallback.InternalAccountIdentifiersSetCallback callback) {
    runAsync(new Runnable() {
      @Override
      public void run() {
        diskCache.cacheAccountIdentifers(uid, etid, pid);
        if (callback != null) {
          callback.onCompleted(0, uid, etid, pid);
        }
      }
    });
  }

  public void setGuidWithElsid(final String guid, final String elsid, final InternalCallback.InternalAccountIdentifiersSetCallback callback) {
    runAsync(new Runnable() {
      @Override
      public void run() {
        // Only a non-empty guid with an empty elsid is rejected. An empty guid with any elsid, or
        // both empty, is written through, so two empties clear the stored ids.
        if (Utils.isEmpty(elsid) && !Utils.isEmpty(guid)) {
          // guid without elsid
          Logger.d("BCookieProvider", "Can not set guid with elsid");
          if (callback != null) {
            callback.onCompleted(3, guid, "", elsid);
          }
        } else {
          diskCache.cacheAccountIdentifers(guid, "", elsid);

          if (callback != null) {
            callback.onCompleted(0, guid, "", elsid);
          }
        }
      }
    });

  }

  public void setGuidWitheSid(final String guid, final String esid, final InternalCallback.InternalAccountIdentifiersSetCallback callback) {
    runAsync(new Runnable() {
      @Override
      public void run() {
        // Same rule with esid, reported as status 4 instead of 3. A write here leaves the elsid
        // slot empty.
        if (Utils.isEmpty(esid) && !Utils.isEmpty(guid)) {
          // guid without esid
          Logger.d("BCookieProvider", "Can not set guid with esid");
          if (callback != null) {
            callback.onCompleted(4, guid, esid, "");
          }
        } else {
          diskCache.cacheAccountIdentifers(guid, esid, "");

          if (callback != null) {
            callback.onCompleted(0, guid, esid, "");
          }
        }
      }
    });
  }
}
