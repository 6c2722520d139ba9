/* Stand-in for the Google Mobile Ads SDK (an ad service): only what the plug-in calls. */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.ResponseInfo;

public class AppOpenAd extends FullScreenAd
{
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    public static final int APP_OPEN_AD_ORIENTATION_LANDSCAPE = 2;

    private AppOpenAd(String adUnitId, ResponseInfo responseInfo)
    { super(adUnitId, responseInfo); }

    /**
     * Orientation and context are ignored here; only the ad unit id's format decides whether the
     * load succeeds.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback callback)
    { request(adUnitId, request, info -> new AppOpenAd(adUnitId, info), callback); }

    public void show(Activity activity)
    { present(activity, null); }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd>
    {
    }
}
