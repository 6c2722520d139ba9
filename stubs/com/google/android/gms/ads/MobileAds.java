/* Stand-in for the Google Mobile Ads SDK (an ad service): only what the plug-in calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds
{
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    /**
     * Reports completion on the main thread, with the AdMob adapter in the status map.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener)
    {
        InitializationStatus status = () -> Collections.singletonMap(ResponseInfo.ADMOB_ADAPTER, new AdapterStatus());
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration)
    { requestConfiguration = configuration; }

    public static RequestConfiguration getRequestConfiguration()
    { return requestConfiguration; }
}
