/* Stand-in for the Google Mobile Ads SDK (an ad service): only what the plug-in calls. */
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdClosed() {}

    public void onAdFailedToLoad(LoadAdError adError) {}

    public void onAdOpened() {}

    public void onAdLoaded() {}

    public void onAdClicked() {}

    public void onAdImpression() {}
}
