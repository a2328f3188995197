package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;
import android.os.Build;

import com.yahoo.mobile.client.crashmanager.utils.LibraryLoader;
import com.yahoo.mobile.client.crashmanager.utils.Log;

import java.nio.Buffer;

/**
 * YNativeCrashManager manages native-specific crash reports and functionality.
 */
class YNativeCrashManager {
  /**
   * The status moves from UNINITIALIZED to ENABLED or DISABLED exactly once, so a failed init is
   * never retried.
   */
  private enum NativeStatus {
    UNINITIALIZED, DISABLED, ENABLED
  };

  private static final String[] DEFAULT_NATIVE_LIBRARIES = {"yahoo_crashmanager"};

  private static String[] sNativeLibraries = DEFAULT_NATIVE_LIBRARIES;

  private static NativeStatus sNativeStatus = NativeStatus.UNINITIALIZED;

  private static boolean sIsNativeLoaded = false;

  /**
   * Returns the CPU architecture reported by the native library, or null if it isn't loaded.
   */
  public static String cpuArch() {
    // Calling a native method before its library loads throws UnsatisfiedLinkError, hence the
    // guard.
    return sIsNativeLoaded ? nativeCpuArch() : null;
  }

  private static native boolean nativeSetUpBreakpad(String reportsDir, Buffer breadcrumbs,
      Buffer context, boolean nativeUnwind);

  private static native String nativeCpuArch();

  private static native void nativeInduceCrash();

  public static void induceNativeCrashForTesting() {
    if (isNativeEnabled()) {
      nativeInduceCrash();
    }
  }

  /**
   * Initialize a connection to the native code for the crash manager.
   *
   * @return whether native crash reporting is enabled
   */
  protected static synchronized boolean init(final Application application,
      final YCrashManagerConfig.FrozenConfig config, final Buffer breadcrumbs, final Buffer context) {
    if (sNativeStatus == NativeStatus.UNINITIALIZED) {
      // The LibraryLoader path runs only when loadLibrary() fails or the device is below Lollipop.
      sIsNativeLoaded = loadLibrary() || loadLibraryWorkaround(application);

      // If the library loads but setup fails, the status is DISABLED, yet cpuArch() still works
      // because sIsNativeLoaded stays true.
      if (sIsNativeLoaded
          && setUpBreakpad(config.reportDir.getAbsolutePath(), breadcrumbs, context,
                 config.enableNativeUnwind)) {
        sNativeStatus = NativeStatus.ENABLED;
      } else {
        sNativeStatus = NativeStatus.DISABLED;
      }
    }
    return sNativeStatus == NativeStatus.ENABLED;
  }

  /**
   * Returns whether the native crash manager is enabled correctly.
   */
  public static boolean isNativeEnabled() {
    return sNativeStatus == NativeStatus.ENABLED;
  }

  /**
   * Loads the native library with System.loadLibrary on Lollipop and later.
   */
  private static boolean loadLibrary() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      try {
        // Only the first configured library is loaded here.
        System.loadLibrary(sNativeLibraries[0]);
        return true;
      } catch (UnsatisfiedLinkError e) {
        Log.exception(e, "in YNativeCrashManager.loadLibrary");
      }
    }
    return false;
  }

  /**
   * Loads the native libraries through LibraryLoader.
   *
   * @return true if the library is loaded, else false.
   */
  private static boolean loadLibraryWorkaround(final Application application) {
    try {
      LibraryLoader.loadLibraries(application, false, sNativeLibraries);
      return true;
    } catch (UnsatisfiedLinkError e) {
      Log.exception(e, "in YNativeCrashManager.loadLibraryWorkaround");
    }
    return false;
  }

  private static boolean setUpBreakpad(final String reportsDir, final Buffer breadcrumbs,
      final Buffer context, final boolean nativeUnwind) {
    try {
      return nativeSetUpBreakpad(reportsDir, breadcrumbs, context, nativeUnwind);
    } catch (LinkageError | RuntimeException e) {
      Log.exception(e, "in YNativeCrashManager.setUpBreakpad");
    }
    return false;
  }
}
