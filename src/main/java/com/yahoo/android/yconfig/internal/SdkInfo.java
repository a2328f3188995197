package com.yahoo.android.yconfig.internal;

/** An SDK registered with the config manager: its name (the package of its config) and version. */
public class SdkInfo {
    private final String packageName;
    private final String version;

    public SdkInfo(String packageName, String version) {
        this.packageName = packageName;
        this.version = version;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }
}
