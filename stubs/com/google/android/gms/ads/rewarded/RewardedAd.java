/* Stand-in for the Google Mobile Ads SDK (an ad service): only what the plug-in calls. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

public class RewardedAd extends FullScreenAd
{
    private RewardedAd(String adUnitId, ResponseInfo responseInfo)
    { super(adUnitId, responseInfo); }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback)
    { request(adUnitId, request, info -> new RewardedAd(adUnitId, info), callback); }

    /**
     * Nothing is displayed and the activity is ignored; every callback, a fixed 10 "coins" reward
     * and dismissal arrive at once.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener)
    { present(activity, listener); }
}
