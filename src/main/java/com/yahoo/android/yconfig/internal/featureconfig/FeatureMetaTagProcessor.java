package com.yahoo.android.yconfig.internal.featureconfig;

import android.content.Context;

import com.yahoo.android.yconfig.Environment;
import com.yahoo.android.yconfig.internal.SdkInfo;

import java.util.List;

/**
 * The processor of the app's payloads, made with the registered SDKs and the environment; the values pass as
 * they came.
 */
public class FeatureMetaTagProcessor implements ConfigProcessor {
    private final Context context;
    private final List<SdkInfo> sdkInfos;
    private Environment buildEnvironment;

    public FeatureMetaTagProcessor(Context context, List<SdkInfo> sdkInfos, Environment environment) {
        this.context = context;
        this.sdkInfos = sdkInfos;
        this.buildEnvironment = environment;
    }

    public void setBuildEnvironment(Environment environment) {
        buildEnvironment = environment;
    }

    @Override
    public Object processConfigObject(String key, Object value) {
        return value;
    }
}
