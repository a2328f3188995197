/*
 * Implements CookieStore over an in-memory CookieManager store, filled at start with the A cookies
 * that ACookieProvider holds for all top-level domains. Loading runs on the actor. Until it
 * finishes, get answers from the provider per URL plus the constructor's cookies, while
 * getCookies, getURIs, remove and removeAll run on a deferred queue and wait for loading to resume
 * it. add, and get after loading, go through the actor's queue.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;

import com.evnolin.mobile.acookieprovider.ACookieData;
import com.evnolin.mobile.acookieprovider.ACookieProvider;
import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.ExecutorQueue;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class BCookieCacheStore extends Actor implements CookieStore {
  private HttpCookie sessionCookie;
  private HttpCookie persistentCookie;
  private List<HttpCookie> extraCookies;
  private CookieStore cookieManagerStore;
  private ACookieProvider aCookieProvider;
  private Context context;
  /**
   * Written when loading ends and read by get on caller threads, hence volatile. It is set only
   * after the deferred queue is resumed.
   */
  private volatile boolean resumed = false;

  private DeferredQueue deferredQueue;

  /**
   * Cached cookie store constructor
   *
   * @param context   Context object used to get the ACookieProvider instance
   * @param a1        cookie returned for yahoo.com hosts until the store is loaded
   * @param a3        cookie returned for yahoo.com hosts until the store is loaded
   * @param extras    cookies returned for yahoo.com hosts until the store is loaded
   */
  public BCookieCacheStore(final Context context, final HttpCookie a1, final HttpCookie a3,
                           final List<HttpCookie> extras) {
    super("BCookieCacheStore Actor", new ExecutorQueue("Executor queue for BCookieCacheStore", 30));
    this.context = context;
    this.sessionCookie = a1;
    this.persistentCookie = a3;
    this.extraCookies = extras;
    // Resumed by loadCachedCookies, or at once when no provider is available. Work run on it
    // waits until then.
    this.deferredQueue = createDeferredQueue("BCookieCacheStore deferred queue");
    this.cookieManagerStore = new CookieManager().getCookieStore();

    this.aCookieProvider = ACookieProvider.getInstance(this.context);

    // Without a provider nothing is loaded, so the store is marked ready at once. This also keeps
    // get from using the missing provider.
    if (aCookieProvider != null) {
      loadCachedCookies();
    } else {
      deferredQueue.resume();
      resumed = true;
    }
  }

  private void loadCachedCookies() {
    runAsync(new Runnable() {
      @Override
      public void run() {
        Set<ACookieData> aCookieDataSet = aCookieProvider.getACookieForAllTLDs();
        // remove duplicates
        Set<ACookieData> aCookiesDataSetNoDuplicate = new HashSet<ACookieData>();
        // Duplicates are detected by ACookieData's own equality.
        aCookiesDataSetNoDuplicate.addAll(aCookieDataSet);
        for (ACookieData aCookieData : aCookiesDataSetNoDuplicate) {
          cookieManagerStore.add(null, aCookieData.getA1CookieHttpCookie());
          cookieManagerStore.add(null, aCookieData.getA3CookieHttpCookie());
          // Only the first cookie parsed from the A1S string is kept; if parsing yields none,
          // nothing is added.
          List<HttpCookie> a1sCookieList = HttpCookie.parse(aCookieData.getA1sCookieString());
          if (!a1sCookieList.isEmpty()) {
            cookieManagerStore.add(null, a1sCookieList.get(0));
          }
        }

        // Resumed only after every loaded cookie is in the store, so deferred calls never see a
        // partly loaded store.
        deferredQueue.resume();
        resumed = true;
      }
    });
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void add(final URI uri, final HttpCookie cookie) {
    // Queued on the actor rather than the deferred queue, so an add made during loading is not
    // held until loading ends.
    runAsync(new Runnable() {
      @Override
      public void run() {
        cookieManagerStore.add(uri, cookie);
      }
    });

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public List<HttpCookie> get(final URI uri) {
    final List<HttpCookie> cookies = new ArrayList<HttpCookie>();
    if (uri == null || uri.getHost() == null) {
      return new ArrayList<HttpCookie>();
    }
    if (!resumed) {
      // if not resumed, we use the a cookies from the ACookieProvider
      ACookieData aCookieData = aCookieProvider.getACookieByUrl(uri.toString());
      if (aCookieData != null) {
        cookies.add(aCookieData.getA1CookieHttpCookie());
        cookies.add(aCookieData.getA3CookieHttpCookie());
        List<HttpCookie> a1sCookieList = HttpCookie.parse(aCookieData.getA1sCookieString());
        if (!a1sCookieList.isEmpty()) {
          cookies.add(a1sCookieList.get(0));
        }
      }

      // add the cookies passed to the constructor
      if (uri.getHost().toLowerCase(Locale.ROOT).endsWith(".yahoo.com")) {
        if (sessionCookie != null) {
          cookies.add(sessionCookie);
        }

        if (persistentCookie != null) {
          cookies.add(persistentCookie);
        }

        if (extraCookies != null) {
          cookies.addAll(extraCookies);
        }
      }

      return cookies;
    }
    // After loading, the lookup runs through the actor's queue and the call waits for its result.
    runSync(new Runnable() {
      @Override
      public void run() {
        cookies.addAll(cookieManagerStore.get(uri));
      }
    });
    return cookies;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public List<HttpCookie> getCookies() {
    final List<HttpCookie> cookies = new ArrayList<HttpCookie>();
    // Because this runs on the deferred queue, a call made before loading ends waits and then
    // returns the loaded cookies.
    deferredQueue.runSync(new Runnable() {
      @Override
      public void run() {
        cookies.addAll(cookieManagerStore.getCookies());
      }
    });
    return cookies;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public List<URI> getURIs() {
    final List<URI> uris = new ArrayList<URI>();
    deferredQueue.runSync(new Runnable() {
      @Override
      public void run() {
        uris.addAll(cookieManagerStore.getURIs());
      }
    });
    return uris;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean remove(final URI uri, final HttpCookie cookie) {
    // The one-element array carries the result out of the anonymous Runnable.
    final boolean[] ret = new boolean[1];
    deferredQueue.runSync(new Runnable() {
      @Override
      public void run() {
        ret[0] = cookieManagerStore.remove(uri, cookie);
      }
    });

    return ret[0];
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean removeAll() {
    final boolean[] ret = new boolean[1];
    // As with remove, a call made during loading waits, then clears the loaded cookies too.
    deferredQueue.runSync(new Runnable() {
      @Override
      public void run() {
        ret[0] = cookieManagerStore.removeAll();
      }
    });

    return ret[0];
  }
}
