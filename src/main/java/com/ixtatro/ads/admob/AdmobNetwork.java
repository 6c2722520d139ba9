/*
 * Starts MobileAds and keeps the adapter status map it reports. Static helpers turn AdMob errors,
 * response info and revenue precision codes into the strings the ad wrappers pass to the event
 * dispatcher.
 */
package com.ixtatro.ads.admob;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.ixtatro.ads.IEventDispatcher;

import java.util.Map;

public class AdmobNetwork
{
    private static final String TAG = "AdmobNetwork";
    private Map<String, AdapterStatus> networkStatusMap;

    public boolean hasInitialized()
    {
        // True only after the initialization callback has stored a non-empty adapter map.
        return networkStatusMap != null && networkStatusMap.size() > 0;
    }

    public AdmobNetwork()
    {
        // Throws, so the object can only be built through the context-and-dispatcher constructor,
        // which starts initialization.
        throw new ExceptionInInitializerError();
    }

    public AdmobNetwork(Context applicationContext, final IEventDispatcher eventDispatcher)
    {
        MobileAds.initialize(applicationContext, initStatus ->
        {
            // The map is stored before the dispatcher is notified, so hasInitialized is already
            // true inside onNetworkInitialized.
            networkStatusMap = initStatus.getAdapterStatusMap();
            eventDispatcher.onNetworkInitialized();
        });
    }

    public static String formatError(@NonNull AdError adError)
    {
        return "[" + adError.getCode() + "] " + adError.getMessage(); // "[3] No fill. "
    }

    public static String getNetworkAlias(String mediationAdapterClassName)
    {
        if (mediationAdapterClassName == null)
            return null;

        // Keeps the last dot-separated segment and removes "Adapter". For example,
        // "a.b.FooAdapter" gives "Foo". A name with no dots is used whole.
        String[] splitArray = mediationAdapterClassName.split("\\.", -1);
        String adapterClassName = splitArray[splitArray.length - 1];
        return adapterClassName.replace("Adapter", "");
    }

    public static String getNetworkAlias(ResponseInfo responseInfo)
    {
        // A null response gives an empty string, while a null adapter class name passes through as
        // null.
        return responseInfo == null ? "" : getNetworkAlias(responseInfo.getMediationAdapterClassName());
    }

    public static String getPrecisionTypeName(int precisionType)
    {
        String precisionTypeName;
        switch (precisionType)
        {
            case AdValue.PrecisionType.UNKNOWN: precisionTypeName = "UNKNOWN"; break;
            case AdValue.PrecisionType.ESTIMATED: precisionTypeName = "ESTIMATED"; break;
            case AdValue.PrecisionType.PUBLISHER_PROVIDED: precisionTypeName = "PUBLISHER_PROVIDED"; break;
            case AdValue.PrecisionType.PRECISE: precisionTypeName = "PRECISE"; break;
            // Codes outside the four known precision types are reported as an empty string.
            default: precisionTypeName = ""; break;
        }
        return precisionTypeName;
    }
}
