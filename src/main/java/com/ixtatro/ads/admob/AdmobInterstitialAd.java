/*
 * Loads and shows one AdMob interstitial for one ad unit. load asks for an ad only when none is
 * held and the loader state allows. On success the ad is stored in _ad, with full-screen and paid
 * callbacks that report the network alias and ad unit captured at load time. show presents the
 * stored ad once and then clears it, so the next load can fetch a replacement. Each load attempt
 * updates the loader state: a success resets its retry count and a failure increments it.
 */
package com.ixtatro.ads.admob;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ixtatro.InvokerKt;
import com.ixtatro.ads.AdFormat;
import com.ixtatro.ads.AdLoaderState;
import com.ixtatro.ads.IEventDispatcher;

public class AdmobInterstitialAd
{
    private static final String TAG = "AdmobInterstitialAd";
    private Activity _activity;
    private String _placement;
    private IEventDispatcher _eventDispatcher;
    private AdLoaderState _loaderState;
    /**
     * Non-null means an ad is loaded and not yet shown. show sets it back to null.
     */
    InterstitialAd _ad;

    public AdmobInterstitialAd(Activity activity, String placement, IEventDispatcher eventDispatcher)
    {
        _activity = activity;
        _placement = placement;
        _eventDispatcher = eventDispatcher;
        _loaderState = new AdLoaderState(5);
    }

    public void load()
    {
        if (!needToLoad())
            return;

        // Recorded when the request starts, not when it completes.
        _loaderState.lastLoadTime = System.currentTimeMillis();

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(_activity, _placement, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                // Captured here so the callbacks can still report them after show has set _ad to
                // null.
                final String network = AdmobNetwork.getNetworkAlias(ad.getResponseInfo());
                final String placement = ad.getAdUnitId();

                _ad = ad;

                _ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent()
                    {
                        _eventDispatcher.onInterstitialAdShowed(network, placement);
                        InvokerKt.getEventBus().onInterstitialAdStarted();
                    }

                    @Override
                    public void onAdImpression()
                    {
                        _eventDispatcher.onAdImpression(network, placement, AdFormat.InterstitialAd.name());
                        InvokerKt.getEventBus().onAdImpression(network, placement, AdFormat.InterstitialAd.name());
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {_eventDispatcher.onInterstitialAdDismissed(network, placement);};

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {_eventDispatcher.onInterstitialAdFailedToShow(network, placement, AdmobNetwork.formatError(adError));}
                });

                _ad.setOnPaidEventListener(adValue ->
                {
                    String precisionType = AdmobNetwork.getPrecisionTypeName(adValue.getPrecisionType());
                    // Revenue in micros divided by 1e6. For example, 1500000 micros becomes 1.5.
                    _eventDispatcher.onImpressionRevenue(network, placement,
                            AdFormat.InterstitialAd.name(),
                            precisionType,
                            adValue.getCurrencyCode(),
                            adValue.getValueMicros() / 1000000f);
                    InvokerKt.getEventBus().onAdImpressionRevenue(network, placement,
                            AdFormat.InterstitialAd.name(),
                            precisionType,
                            adValue.getCurrencyCode(),
                            adValue.getValueMicros() / 1000000f);
                });

                _eventDispatcher.onInterstitialAdLoaded(network, placement);
                // A success resets the retry count, and onAdFailedToLoad increments it.
                _loaderState.retryCount = 0;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adLoadError) {
                final String network = AdmobNetwork.getNetworkAlias(adLoadError.getResponseInfo());
                // A failed load has no ad to read an ad unit from, so an empty placement is
                // reported.
                final String placement = "";
                _eventDispatcher.onInterstitialAdFailedToLoad(network, placement, AdmobNetwork.formatError(adLoadError));
                _loaderState.retryCount++;
            }
        });
    }

    public void show()
    {
        if (!isAvailable())
        {
            Log.e(TAG, "show: ad is null.");
            return;
        }

        _ad.show(_activity);
        // Cleared right after show, so the same ad is never shown twice and needToLoad can pass
        // again.
        _ad = null;
    }

    public boolean isAvailable()
    { return _ad != null; }

    public boolean needToLoad()
    { return !isAvailable() && _loaderState.isTimeout(); }
}
