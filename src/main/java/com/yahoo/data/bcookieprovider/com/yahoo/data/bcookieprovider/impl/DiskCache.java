/*
 * Stores cookie-related state as small line-based text files in the app's private storage and
 * reads it back: a set of domains, a B cookie record, an AO cookie record and three account
 * identifiers. Each record file starts with a version line and then holds one field per line.
 * Readers find fields purely by line position, so writers emit an empty line for a missing field
 * to keep later fields in place. Writes and callback-based reads are wrapped in Runnables handed
 * to the inherited runAsync, while getCachedCookieData uses runSync and returns a CookieData built
 * from every file plus the consent record. Read failures that are Exceptions are logged and turned
 * into empty or default values; write failures are dropped without logging.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;
import android.util.Log;

import com.quatador.mobile.privacy.PrivacyTrapsManager;
import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.data.bcookieprovider.internal.Constants;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.util.Utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Work is split between Runnables passed to runAsync or runSync, which run on the queue given to
 * the Actor constructor, and the helpers readDomains, writeValueToFile and
 * getCachedAccountIdentifiersInternal, which run on whatever thread calls them, including a task's
 * thread when called from inside a task.
 */
public class DiskCache extends Actor {
    /**
     * The write path uses this constant, but getCachedAccountIdentifiersInternal opens the same
     * name through its own literal, so both must change together.
     */
    public static final String CACHE_FILE_ACCOUNT_IDENTIFIERS = "com.yahoo.data.bcookieprovider.diskcache_file.account_identifiers";
    /**
     * Supplies the BufferedReader for the account identifier file only; every other read in this
     * class builds its own UTF-8 reader.
     */
    private final BufferedReaderWrapper readerWrapper;
    /**
     * Separator written after each field. Readers split with BufferedReader.readLine, which
     * accepts \n, \r or \r\n, so files written with any platform separator parse the same way.
     */
    private static final String lineSeparator = System.getProperty("line.separator");
    /**
     * Used for openFileInput and openFileOutput, which place every file in the app's private files
     * directory, and for the consent lookup in getCachedCookieData.
     */
    private Context context;

    /**
     * The queue goes to Actor and determines where runAsync and runSync tasks execute; the context
     * and reader wrapper are kept for later file access.
     */
    public DiskCache(QueueBase queue, Context context, BufferedReaderWrapper readerWrapper) {
        super("DiskCache Actor", queue);
        this.context = context;
        this.readerWrapper = readerWrapper;
    }

    /**
     * Reads one domain per line from the domains file into a set. Blank lines are skipped and
     * repeated domains collapse into one entry. On a missing file or a read failure the exception
     * is logged and whatever was read so far is returned, so the result is never null but may be
     * empty.
     */
    private HashSet<String> readDomains() {
        FileInputStream inputStream = null;
        BufferedReader reader2 = null;
        HashSet<String> domains = new HashSet<>();
        try {
            // A missing file throws FileNotFoundException here, which the Exception branch below
            // logs before the method returns an empty set.
            inputStream = this.context.openFileInput("com.yahoo.data.bcookieprovider.diskcache_file.domains");
            reader2 = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            while (reader2.ready()) {
                String domain = reader2.readLine();
                if (!Utils.isEmpty(domain)) {
                    domains.add(domain);
                }
            }
            // The closes in the success path and in each catch branch together act as a finally
            // block. Each close sits in its own try, so a failure closing the stream does not skip
            // closing the reader.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Logger.e("BCookieProvider", "Closing domains file encountered an exception : " + e.toString());
                }
            }
            if (reader2 != null) {
                try {
                    reader2.close();
                } catch (Exception e1) {
                    Logger.e("BCookieProvider", "Closing domain file encountered an exception : " + e1.toString());
                }
            }
        } catch (RuntimeException e2) {
            // Runtime and checked failures are logged and swallowed so the method still returns
            // the partial set.
            Logger.e("BCookieProvider", "Retrieving domains encountered an exception : " + e2.toString());
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e3) {
                    Logger.e("BCookieProvider", "Closing domains file encountered an exception : " + e3.toString());
                }
            }
            if (reader2 != null) {
                try {
                    reader2.close();
                } catch (Exception e4) {
                    Logger.e("BCookieProvider", "Closing domain file encountered an exception : " + e4.toString());
                }
            }
        } catch (Exception e5) {
            Logger.e("BCookieProvider", "Retrieving domains encountered an exception : " + e5.toString());
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e6) {
                    Logger.e("BCookieProvider", "Closing domains file encountered an exception : " + e6.toString());
                }
            }
            if (reader2 != null) {
                try {
                    reader2.close();
                } catch (Exception e7) {
                    Logger.e("BCookieProvider", "Closing domain file encountered an exception : " + e7.toString());
                }
            }
        } catch (Throwable th) {
            // Only Errors reach this branch, because Exceptions are caught above; they are
            // rethrown after both the stream and the reader are closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e8) {
                    Logger.e("BCookieProvider", "Closing domains file encountered an exception : " + e8.toString());
                }
            }
            if (reader2 != null) {
                try {
                    reader2.close();
                } catch (Exception e9) {
                    Logger.e("BCookieProvider", "Closing domain file encountered an exception : " + e9.toString());
                }
            }
            throw th;
        }
        return domains;
    }

    /**
     * Replaces the whole contents of fileName with value encoded as UTF-8. Mode 0 is
     * Context.MODE_PRIVATE, which truncates an existing file rather than appending. Failures are
     * swallowed without any logging, so callers cannot tell whether the write happened.
     */
    private void writeValueToFile(String fileName, String value) {
        FileOutputStream outputStream = null;
        // The check comes before the file is opened because opening for output already truncates
        // it; as written, a null or empty value leaves the previous file exactly as it was.
        if (Utils.isEmpty(value)) {
            return;
        }
        try {
            outputStream = this.context.openFileOutput(fileName, 0);
            outputStream.write(value.getBytes("UTF-8"));
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        } catch (RuntimeException e2) {
            // Exceptions from opening or writing are dropped here; only the stream is closed.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e3) {
                }
            }
        } catch (Exception e4) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e5) {
                }
            }
        } catch (Throwable th) {
            // Errors are rethrown after the stream is closed; Exceptions never get this far.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e6) {
                }
            }
            throw th;
        }
    }

    /**
     * Writes the domain set to the domains file, one domain per line, in the set's iteration
     * order. A null or empty set does nothing, so the existing file is kept. The task keeps a
     * reference to the caller's set rather than a copy, so changes the caller makes before the
     * task runs show up in the file. Example: {"a.com", "", "b.com"} becomes "a.com\nb.com\n" (or
     * the reverse order), since empty names are skipped.
     */
    protected void cacheDomainNames(final HashSet<String> domains) {
        if (domains != null && domains.size() != 0) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    StringBuilder valueBuilder = new StringBuilder();
                    Iterator<String> iterator = domains.iterator();
                    while (iterator.hasNext()) {
                        String domain = iterator.next();
                        if (!Utils.isEmpty(domain)) {
                            valueBuilder.append(domain + DiskCache.lineSeparator);
                        }
                    }
                    String valueToWrite = valueBuilder.toString();
                    // If every entry was empty the text is empty, and writeValueToFile then leaves
                    // the old file in place.
                    DiskCache.this.writeValueToFile("com.yahoo.data.bcookieprovider.diskcache_file.domains", valueToWrite);
                    Logger.e("BCookieProvider", "Cache domains : " + valueToWrite);
                }
            };
            runAsync(task);
        }
    }

    /**
     * Reads the domains file inside the task and passes the set to the callback with status 0. A
     * missing or unreadable file also reports status 0, with an empty set.
     */
    protected void getCachedDomains(final InternalCallback.DomainsCacheRetrivalCallback callback) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                HashSet<String> domains = DiskCache.this.readDomains();
                callback.onCompleted(0, domains);
            }
        };
        runAsync(task);
    }

    /**
     * Writes the AO cookie record as a version line "3" followed by source, value, modDate2 and
     * consentSentMethod, one per line. A null argument becomes an empty line so later fields keep
     * their positions. Because the version line is always present, the text is never empty, so
     * every call replaces the previous file.
     */
    protected void cacheAOCookie(final String source, final String value, final String modDate2, final String consentSentMethod) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                StringBuilder valueBuilder = new StringBuilder();
                valueBuilder.append("3" + DiskCache.lineSeparator);
                if (source != null) {
                    valueBuilder.append(source);
                }
                valueBuilder.append(DiskCache.lineSeparator);
                if (value != null) {
                    valueBuilder.append(value);
                }
                valueBuilder.append(DiskCache.lineSeparator);
                if (modDate2 != null) {
                    valueBuilder.append(modDate2);
                }
                valueBuilder.append(DiskCache.lineSeparator);
                if (consentSentMethod != null) {
                    valueBuilder.append(consentSentMethod);
                }
                valueBuilder.append(DiskCache.lineSeparator);
                String valueToWrite = valueBuilder.toString();
                DiskCache.this.writeValueToFile("com.yahoo.data.bcookieprovider.diskcache_file.aocookie", valueToWrite);
                Logger.e("BCookieProvider", "Cache aocookie : " + valueToWrite);
            }
        };
        runAsync(task);
    }

    /**
     * Writes the B cookie record: version "3", then value, creation date, consent sent method,
     * source, modification date, advertiser id and domain, each on its own line. Null strings
     * become empty lines, which keeps later fields at fixed positions for the readers. Example:
     * value "v", creation date "d", source 0 and all other fields null give "3\nv\nd\n\n\n\n\n\n".
     */
    protected void CacheBCookieWithAdvertiserID(final String value, final String creationDate, final String modDate2, final String consentSentMethod, final int source, final String advId, final String domain) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                StringBuilder valueBuilder = new StringBuilder();
                valueBuilder.append("3" + DiskCache.lineSeparator);
                if (value != null) {
                    valueBuilder.append(value);
                }
                valueBuilder.append(DiskCache.lineSeparator);
                if (creationDate != null) {
                    valueBuilder.append(creationDate);
                }
                valueBuilder.append(DiskCache.lineSeparator);
                if (consentSentMethod != null) {
                    valueBuilder.append(consentSentMethod);
                }
                valueBuilder.append(DiskCache.lineSeparator);
                // A source of 0 is written as an empty line rather than "0". On read it fails to
                // parse, so getBCookieData reports 0 and getCachedCookieData reports -1.
                if (source != 0) {
                    valueBuilder.append(source);
                }
                valueBuilder.append(DiskCache.lineSeparator);
                if (modDate2 != null) {
                    valueBuilder.append(modDate2);
                }
                valueBuilder.append(DiskCache.lineSeparator);
                if (advId != null) {
                    valueBuilder.append(advId);
                }
                valueBuilder.append(DiskCache.lineSeparator);
                if (domain != null) {
                    valueBuilder.append(domain);
                }
                valueBuilder.append(DiskCache.lineSeparator);
                String valueToWrite = valueBuilder.toString();
                DiskCache.this.writeValueToFile("com.yahoo.data.bcookieprovider.diskcache_file.bcookie", valueToWrite);
                Logger.e("BCookieProvider", "Cache bcookie data : " + valueToWrite);
            }
        };
        runAsync(task);
    }

    protected void getBCookieData(final InternalCallback.DiskCacheBCookieStuffRetrivalCallback callback) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                FileInputStream inputStream = null;
                BufferedReader reader = null;
                // These defaults are reported when the file is missing; when a read fails partway,
                // fields already read keep their values. A line missing at end of file makes
                // readLine return null, so a reported string can be null rather than empty.
                String bCookieValue = "";
                String bCookieCreationDate = "";
                String bCookieConsentSentMethod = "";
                int bCookieSource = 0;
                String bCookieModDate = "";
                try {
                    inputStream = DiskCache.this.context.openFileInput("com.yahoo.data.bcookieprovider.diskcache_file.bcookie");
                    reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                    String version = reader.readLine();
                    if (!"1".equals(version) && !"2".equals(version) && !"3".equals(version)) {
                        Logger.e("BCookieProvider", "B Cookie file's version is not equal to 1 or 2");
                    }
                    bCookieValue = reader.readLine();
                    bCookieCreationDate = reader.readLine();
                    bCookieConsentSentMethod = reader.readLine();
                    try {
                        // Integer.parseInt throws NumberFormatException for an empty line and for
                        // null at end of file, so source stays 0. The line has already been
                        // consumed, so the following fields stay aligned.
                        bCookieSource = Integer.parseInt(reader.readLine());
                    } catch (NumberFormatException e) {
                        // an unparsable source keeps the default of 0
                    }
                    if ("3".equals(version)) {
                        bCookieModDate = reader.readLine();
                        // the two remaining lines are not reported here
                        reader.readLine();
                        reader.readLine();
                    } else if ("2".equals(version)) {
                        bCookieModDate = reader.readLine();
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e9) {
                            Logger.e("BCookieProvider", "Closing b cookie file encountered an exception : " + e9.toString());
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e10) {
                            Logger.e("BCookieProvider", "Closing b cookie file encountered an exception : " + e10.toString());
                        }
                    }
                } catch (RuntimeException e11) {
                    // Failures are logged and swallowed so the callback below still runs with
                    // whatever was read.
                    Logger.e("BCookieProvider", "Retrieving b cookie encountered an exception : " + e11.toString());
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e12) {
                            Logger.e("BCookieProvider", "Closing b cookie file encountered an exception : " + e12.toString());
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e13) {
                            Logger.e("BCookieProvider", "Closing b cookie file encountered an exception : " + e13.toString());
                        }
                    }
                } catch (Exception e14) {
                    Logger.e("BCookieProvider", "Retrieving b cookie encountered an exception : " + e14.toString());
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e15) {
                            Logger.e("BCookieProvider", "Closing b cookie file encountered an exception : " + e15.toString());
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e16) {
                            Logger.e("BCookieProvider", "Closing b cookie file encountered an exception : " + e16.toString());
                        }
                    }
                } catch (Throwable th) {
                    // Errors are rethrown after closing, so in that case the callback is never
                    // called.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e17) {
                            Logger.e("BCookieProvider", "Closing b cookie file encountered an exception : " + e17.toString());
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e18) {
                            Logger.e("BCookieProvider", "Closing b cookie file encountered an exception : " + e18.toString());
                        }
                    }
                    throw th;
                }
                // Reached both on success and after any logged Exception, so a caller can tell a
                // missing file from a real record only by the empty values.
                callback.onCompleted(0, bCookieValue, bCookieSource, bCookieConsentSentMethod, bCookieCreationDate, bCookieModDate);
            }
        };
        runAsync(task);
    }

    /**
     * Reads the account identifier file inside the task and passes three strings to the callback
     * with status 0. getCachedAccountIdentifiersInternal returns either no entries or exactly
     * three, so the result is three empty strings or the three stored lines. A line can be null
     * when the file is short.
     */
    protected void getCachedAccountIdentifiers(final InternalCallback.DiskCacheAccountIdentifiersRetrivalCallback callback) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ArrayList<String> accountIdentifiers = DiskCache.this.getCachedAccountIdentifiersInternal();
                String accountIdentifier1 = "";
                String accountIdentifier2 = "";
                String accountIdentifier3 = "";
                // An empty list, as returned for a missing file, leaves all three identifiers as
                // empty strings.
                if (accountIdentifiers != null && accountIdentifiers.size() > 0) {
                    int size = accountIdentifiers.size();
                    if (size == 1) {
                        accountIdentifier1 = accountIdentifiers.get(0);
                    } else if (size == 2) {
                        accountIdentifier1 = accountIdentifiers.get(0);
                        accountIdentifier2 = accountIdentifiers.get(1);
                    } else if (size == 3) {
                        accountIdentifier1 = accountIdentifiers.get(0);
                        accountIdentifier2 = accountIdentifiers.get(1);
                        accountIdentifier3 = accountIdentifiers.get(2);
                    } else {
                        Logger.i("BCookieProvider", "AccountIdentifiers size is greater than 3.");
                    }
                }
                Logger.d("BCookieProvider", "getCachedAccountIdentifiers: " + accountIdentifier1 + "\n" + accountIdentifier2 + "\n" + accountIdentifier3);
                callback.onCompleted(0, accountIdentifier1, accountIdentifier2, accountIdentifier3);
            }
        };
        runAsync(task);
    }

    /**
     * Builds a CookieData snapshot by running the task through runSync and returning what the task
     * stored in result. The task derives the OOC cookie value from the consent record, reads the B
     * and AO cookie files, turns valid values into HttpCookie objects, chooses a cookie store,
     * hashes the creation date and loads the account identifiers. A missing or unreadable file
     * leaves empty strings, -1 for the source and null AO flags, so the task still produces a
     * CookieData.
     */
    protected CookieData getCachedCookieData() {
        // The one-element array lets the anonymous Runnable hand back its result, since it cannot
        // assign to a local variable of the enclosing method. result[0] stays null unless the task
        // reaches its final assignment.
        final CookieData[] result = new CookieData[1];
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The consent record is fetched and turned into the OOC cookie value first. That
                // value is stored in the CookieData and is also combined with the domains read
                // from disk to build priCookie.
                String oocCookieValue = PrivacyCookie.constructOOCCookie(PrivacyTrapsManager.with(DiskCache.this.context).getConsentRecord());
                List<HttpCookie> priCookie = PrivacyCookie.constructOOCCookies(oocCookieValue, DiskCache.this.readDomains());
                FileInputStream inputStream = null;
                BufferedReader reader = null;
                String bCookieValue = "";
                String bCookieCreationDate = "";
                String bCookieConsentSentMethod = "";
                // Unlike getBCookieData, the default source here is -1, and a source line that
                // fails to parse is also mapped to -1.
                int bCookieSource = -1;
                String bCookieModDate = "";
                String bCookieAdvId = "";
                String bCookieDomain = "";
                try {
                    inputStream = DiskCache.this.context.openFileInput("com.yahoo.data.bcookieprovider.diskcache_file.bcookie");
                    reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                    // Same positional layout as getBCookieData, except that version 3's two extra
                    // lines are kept here as advertiser id and domain, in the order
                    // CacheBCookieWithAdvertiserID writes them.
                    String version = reader.readLine();
                    if (!"1".equals(version) && !"2".equals(version) && !"3".equals(version)) {
                        Logger.e("BCookieProvider", "B Cookie file's version is not equal to 1 or 2");
                    }
                    bCookieValue = reader.readLine();
                    bCookieCreationDate = reader.readLine();
                    bCookieConsentSentMethod = reader.readLine();
                    try {
                        // The source line is consumed even when parsing fails, so the modification
                        // date and later fields stay aligned.
                        bCookieSource = Integer.parseInt(reader.readLine());
                    } catch (NumberFormatException e3) {
                        Logger.e("BCookieProvider", "Retrieving bcookieSource encountered an exception : " + e3.toString());
                        bCookieSource = -1;
                    }
                    if ("3".equals(version)) {
                        bCookieModDate = reader.readLine();
                        bCookieAdvId = reader.readLine();
                        bCookieDomain = reader.readLine();
                    } else if ("2".equals(version)) {
                        bCookieModDate = reader.readLine();
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e4) {
                            Logger.e("BCookieProvider", "Closing b cookie file encountered an exception : " + e4.toString());
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e5) {
                            Logger.e("BCookieProvider", "Closing b cookie file encountered an exception : " + e5.toString());
                        }
                    }
                } catch (RuntimeException e6) {
                    // Read failures are logged, and processing continues to the AO file with
                    // whatever B cookie fields were read.
                    Logger.e("BCookieProvider", "Retrieving b cookie encountered an exception : " + e6.toString());
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e7) {
                            Logger.e("BCookieProvider", "Closing b cookie file encountered an exception : " + e7.toString());
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e8) {
                            Logger.e("BCookieProvider", "Closing b cookie file encountered an exception : " + e8.toString());
                        }
                    }
                } catch (Exception e9) {
                    Logger.e("BCookieProvider", "Retrieving b cookie encountered an exception : " + e9.toString());
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e10) {
                            Logger.e("BCookieProvider", "Closing b cookie file encountered an exception : " + e10.toString());
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e11) {
                            Logger.e("BCookieProvider", "Closing b cookie file encountered an exception : " + e11.toString());
                        }
                    }
                } catch (Throwable th) {
                    // Errors are rethrown here, so no CookieData is stored.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e12) {
                            Logger.e("BCookieProvider", "Closing b cookie file encountered an exception : " + e12.toString());
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e13) {
                            Logger.e("BCookieProvider", "Closing b cookie file encountered an exception : " + e13.toString());
                        }
                    }
                    throw th;
                }
                // An empty value and null flags mark the AO data as absent. They stay that way
                // when the file is missing or is not version 3.
                FileInputStream aoInputStream = null;
                BufferedReader aoReader = null;
                String aoCookieValue = "";
                Boolean aoCookieFirstFlag = null;
                Boolean aoCookieSecondFlag = null;
                Boolean aoCookieThirdFlag = null;
                try {
                    // The AO file is opened independently of the B cookie file, so a failure
                    // reading one does not prevent reading the other.
                    aoInputStream = DiskCache.this.context.openFileInput("com.yahoo.data.bcookieprovider.diskcache_file.aocookie");
                    aoReader = new BufferedReader(new InputStreamReader(aoInputStream, "UTF-8"));
                    String version2 = aoReader.readLine();
                    if (!"1".equals(version2) && !"2".equals(version2) && !"3".equals(version2)) {
                        Logger.e("BCookieProvider", "AO Cookie file's version is not equal to 1 or 2 or 3");
                    }
                    // only version 3 files carry the AO cookie value and flags
                    if ("3".equals(version2)) {
                        // Boolean.parseBoolean returns true only for "true", ignoring case. An
                        // empty line, any other text, or null at end of file therefore gives false
                        // rather than null.
                        aoCookieValue = aoReader.readLine();
                        aoCookieFirstFlag = Boolean.parseBoolean(aoReader.readLine());
                        aoCookieSecondFlag = Boolean.parseBoolean(aoReader.readLine());
                        aoCookieThirdFlag = Boolean.parseBoolean(aoReader.readLine());
                    }
                    if (aoInputStream != null) {
                        try {
                            aoInputStream.close();
                        } catch (Exception e19) {
                            Logger.e("BCookieProvider", "Closing ao cookie file encountered an exception : " + e19.toString());
                        }
                    }
                    if (aoReader != null) {
                        try {
                            aoReader.close();
                        } catch (Exception e20) {
                            Logger.e("BCookieProvider", "Closing ao cookie file encountered an exception : " + e20.toString());
                        }
                    }
                } catch (RuntimeException e21) {
                    // The failure is logged, and AO fields read before it are kept.
                    Logger.e("BCookieProvider", "Retrieving ao cookie encountered an exception : " + e21.toString());
                    if (aoInputStream != null) {
                        try {
                            aoInputStream.close();
                        } catch (Exception e22) {
                            Logger.e("BCookieProvider", "Closing ao cookie file encountered an exception : " + e22.toString());
                        }
                    }
                    if (aoReader != null) {
                        try {
                            aoReader.close();
                        } catch (Exception e23) {
                            Logger.e("BCookieProvider", "Closing ao cookie file encountered an exception : " + e23.toString());
                        }
                    }
                } catch (Exception e24) {
                    Logger.e("BCookieProvider", "Retrieving ao cookie encountered an exception : " + e24.toString());
                    if (aoInputStream != null) {
                        try {
                            aoInputStream.close();
                        } catch (Exception e25) {
                            Logger.e("BCookieProvider", "Closing ao cookie file encountered an exception : " + e25.toString());
                        }
                    }
                    if (aoReader != null) {
                        try {
                            aoReader.close();
                        } catch (Exception e26) {
                            Logger.e("BCookieProvider", "Closing ao cookie file encountered an exception : " + e26.toString());
                        }
                    }
                } catch (Throwable th2) {
                    if (aoInputStream != null) {
                        try {
                            aoInputStream.close();
                        } catch (Exception e27) {
                            Logger.e("BCookieProvider", "Closing ao cookie file encountered an exception : " + e27.toString());
                        }
                    }
                    if (aoReader != null) {
                        try {
                            aoReader.close();
                        } catch (Exception e28) {
                            Logger.e("BCookieProvider", "Closing ao cookie file encountered an exception : " + e28.toString());
                        }
                    }
                    throw th2;
                }
                HttpCookie bcookieHTTPCookie = null;
                // A B cookie object is created only when validateBCookieString accepts the value;
                // otherwise bcookieHTTPCookie stays null.
                if (BCookie.validateBCookieString(bCookieValue)) {
                    bcookieHTTPCookie = Utils.generateHTTPCookieObject("B", bCookieValue, Constants.ONE_YR_SECONDS);
                }
                HttpCookie aoHTTPCookie = null;
                // An AO cookie is created for any non-empty value without further checks.
                if (!Utils.isEmpty(aoCookieValue)) {
                    aoHTTPCookie = Utils.generateHTTPCookieObject("AO", aoCookieValue, Constants.ONE_YR_SECONDS);
                }
                CookieStore cookieStore = null;
                // A BCookieCacheStore is used only when the AO cookie, the B cookie and priCookie
                // all exist. It receives them in its constructor and also gets each one added with
                // a null URI. Otherwise a new CookieManager supplies a fresh in-memory store that
                // starts empty, so the CookieData always carries a store.
                if (aoHTTPCookie != null && bcookieHTTPCookie != null && priCookie != null) {
                    CookieStore cookieStore2 = new BCookieCacheStore(DiskCache.this.context, aoHTTPCookie, bcookieHTTPCookie, priCookie);
                    cookieStore2.add(null, aoHTTPCookie);
                    cookieStore2.add(null, bcookieHTTPCookie);
                    for (HttpCookie cookie : priCookie) {
                        cookieStore2.add(null, cookie);
                    }
                    cookieStore = cookieStore2;
                } else {
                    cookieStore = new CookieManager().getCookieStore();
                }
                String hashValue = "";
                // The hash depends only on the creation date and stays empty when there is no
                // creation date.
                if (!Utils.isEmpty(bCookieCreationDate)) {
                    hashValue = Utils.toSHA1(bCookieCreationDate);
                }
                String accountIdentifier1 = "";
                String accountIdentifier2 = "";
                String accountIdentifier3 = "";
                // Called directly rather than through getCachedAccountIdentifiers, so the
                // identifiers are read within this same synchronous task.
                ArrayList<String> accountIdentifiers = DiskCache.this.getCachedAccountIdentifiersInternal();
                if (accountIdentifiers != null && accountIdentifiers.size() > 0) {
                    int size = accountIdentifiers.size();
                    if (size == 1) {
                        accountIdentifier1 = accountIdentifiers.get(0);
                    } else if (size == 2) {
                        accountIdentifier1 = accountIdentifiers.get(0);
                        accountIdentifier2 = accountIdentifiers.get(1);
                    } else if (size == 3) {
                        accountIdentifier1 = accountIdentifiers.get(0);
                        accountIdentifier2 = accountIdentifiers.get(1);
                        accountIdentifier3 = accountIdentifiers.get(2);
                    } else {
                        Logger.i("BCookieProvider", "AccountIdentifiers size is greater than 3.");
                    }
                }
                // Arguments are positional, so their order must match the CookieData constructor
                // exactly. The literal "" and null values fill fields for which this cache holds
                // no data.
                CookieData data = new CookieData(bcookieHTTPCookie, aoHTTPCookie, aoCookieThirdFlag, "", aoCookieFirstFlag, bCookieCreationDate, hashValue, bCookieModDate, bCookieAdvId, bCookieDomain, bCookieConsentSentMethod, bCookieSource, aoCookieSecondFlag, "", accountIdentifier1, accountIdentifier3, accountIdentifier2, null, oocCookieValue, cookieStore);
                result[0] = data;
            }
        };
        runSync(task);
        return result[0];
    }

    /**
     * Writes the three identifiers in the layout built by prepareContentsToWrite, replacing the
     * previous file. The text always contains a version line, so the write happens even when all
     * three are null, which stores three empty lines.
     */
    public void cacheAccountIdentifers(final String identifier1, final String identifier2, final String identifier3) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String valueToWrite = DiskCache.this.prepareContentsToWrite(identifier1, identifier2, identifier3);
                DiskCache.this.writeValueToFile(DiskCache.CACHE_FILE_ACCOUNT_IDENTIFIERS, valueToWrite);
            }
        };
        runAsync(task);
    }

    public ArrayList<String> getCachedAccountIdentifiersInternal() {
        ArrayList<String> accountIdentifiers = new ArrayList<>();
        BufferedReader reader = null;
        FileInputStream inputStream = null;
        try {
            inputStream = this.context.openFileInput("com.yahoo.data.bcookieprovider.diskcache_file.account_identifiers");
            // The reader comes from readerWrapper, so its charset and buffering are set there
            // rather than in this class.
            reader = this.readerWrapper.getBufferedReader(inputStream);
            if (!"1".equals(reader.readLine())) {
                Log.d("BCookieProvider", "Account Identifier File version mismatch");
            }
            String identifier1 = reader.readLine();
            String identifier2 = reader.readLine();
            String identifier3 = reader.readLine();
            accountIdentifiers.add(identifier1);
            accountIdentifiers.add(identifier2);
            accountIdentifiers.add(identifier3);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Logger.e("BCookieProvider", "Closing Account Identifier file encountered an exception : " + e.toString());
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e1) {
                    Logger.e("BCookieProvider", "Closing Account Identifier file encountered an exception : " + e1.toString());
                }
            }
        } catch (Exception e2) {
            // a missing or unreadable file leaves the list empty
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e3) {
                    Logger.e("BCookieProvider", "Closing Account Identifier file encountered an exception : " + e3.toString());
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e4) {
                    Logger.e("BCookieProvider", "Closing Account Identifier file encountered an exception : " + e4.toString());
                }
            }
        } catch (Throwable th) {
            // Errors are rethrown after both are closed; no list is returned.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e5) {
                    Logger.e("BCookieProvider", "Closing Account Identifier file encountered an exception : " + e5.toString());
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e6) {
                    Logger.e("BCookieProvider", "Closing Account Identifier file encountered an exception : " + e6.toString());
                }
            }
            throw th;
        }
        return accountIdentifiers;
    }

    /**
     * Builds the account identifier file text: "1", then the three identifiers, each followed by
     * the line separator. A null identifier becomes an empty line so each one keeps its position.
     * Example with "\n" as separator: ("a", null, "c") gives "1\na\n\nc\n", which
     * getCachedAccountIdentifiersInternal reads back as "a", "", "c".
     */
    public String prepareContentsToWrite(String identifier1, String identifier2, String identifier3) {
        StringBuilder valueBuilder = new StringBuilder();
        valueBuilder.append("1" + lineSeparator);
        if (identifier1 != null) {
            valueBuilder.append(identifier1);
        } else {
            valueBuilder.append("");
        }
        valueBuilder.append(lineSeparator);
        if (identifier2 != null) {
            valueBuilder.append(identifier2);
        } else {
            valueBuilder.append("");
        }
        valueBuilder.append(lineSeparator);
        if (identifier3 != null) {
            valueBuilder.append(identifier3);
        } else {
            valueBuilder.append("");
        }
        valueBuilder.append(lineSeparator);
        return valueBuilder.toString();
    }
}
