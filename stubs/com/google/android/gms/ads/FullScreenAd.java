/* Stand-in for the Google Mobile Ads SDK (an ad service): only what the plug-in calls. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Function;

/**
 * What the stand-in's full-screen formats share: their load and their show.
 */
public abstract class FullScreenAd
{
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback contentCallback = new FullScreenContentCallback() {};
    private OnPaidEventListener paidEventListener;

    protected FullScreenAd(String adUnitId, ResponseInfo responseInfo)
    {
        this.adUnitId = adUnitId;
        this.responseInfo = responseInfo;
    }

    protected static <AdT> void request(String adUnitId, AdRequest request, Function<ResponseInfo, AdT> newAd, AdLoadCallback<AdT> callback)
    {
        request.send(adUnitId, info -> callback.onAdLoaded(newAd.apply(info)), callback::onAdFailedToLoad);
    }

    /**
     * On the main thread: showed, impression, paid value, the reward where there is one, dismissed.
     */
    protected void present(Activity activity, OnUserEarnedRewardListener rewardListener)
    {
        // Shows nothing and can be repeated; a real full-screen ad shows only once.
        new Handler(Looper.getMainLooper()).post(() ->
        {
            contentCallback.onAdShowedFullScreenContent();
            contentCallback.onAdImpression();
            if (paidEventListener != null)
                paidEventListener.onPaidEvent(AdValue.ofImpression());
            if (rewardListener != null)
                rewardListener.onUserEarnedReward(new RewardItem("coins", 10));
            contentCallback.onAdDismissedFullScreenContent();
        });
    }

    public String getAdUnitId()
    { return adUnitId; }

    public ResponseInfo getResponseInfo()
    { return responseInfo; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback)
    { contentCallback = callback; }

    public void setOnPaidEventListener(OnPaidEventListener listener)
    { paidEventListener = listener; }
}
