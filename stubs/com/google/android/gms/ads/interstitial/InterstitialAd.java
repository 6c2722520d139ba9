/* Stand-in for the Google Mobile Ads SDK (an ad service): only what the plug-in calls. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.ResponseInfo;

public class InterstitialAd extends FullScreenAd
{
    private InterstitialAd(String adUnitId, ResponseInfo responseInfo)
    { super(adUnitId, responseInfo); }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback)
    { request(adUnitId, request, info -> new InterstitialAd(adUnitId, info), callback); }

    public void show(Activity activity)
    { present(activity, null); }
}
