/* Stand-in for the Google Mobile Ads SDK (an ad service): only what the plug-in calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener = new AdListener() {};
    private OnPaidEventListener paidEventListener;
    private ResponseInfo responseInfo;
    private boolean destroyed;

    public AdView(Context context)
    { super(context); }

    /**
     * Once loaded: onAdLoaded, then an impression and a paid value.
     */
    public void loadAd(AdRequest request)
    {
        // The stub makes no network request: the id's format alone decides load or failure, and a
        // load fires onAdLoaded, onAdImpression and a fixed paid value together.
        request.send(adUnitId, info ->
        {
            if (destroyed)
                return;
            responseInfo = info;
            adListener.onAdLoaded();
            adListener.onAdImpression();
            if (paidEventListener != null)
                paidEventListener.onPaidEvent(AdValue.ofImpression());
        }, error ->
        {
            if (!destroyed)
                adListener.onAdFailedToLoad(error);
        });
    }

    public void destroy()
    { destroyed = true; }

    public void setAdUnitId(String adUnitId)
    { this.adUnitId = adUnitId; }

    public String getAdUnitId()
    { return adUnitId; }

    public void setAdSize(AdSize adSize)
    { this.adSize = adSize; }

    public AdSize getAdSize()
    { return adSize; }

    public void setAdListener(AdListener listener)
    { adListener = listener; }

    public void setOnPaidEventListener(OnPaidEventListener listener)
    { paidEventListener = listener; }

    public ResponseInfo getResponseInfo()
    { return responseInfo; }
}
