/*
 * Loads and shows one AdMob app-open ad for one ad unit, in the orientation the activity had at
 * construction. load asks for an ad only when none is usable and the loader state allows. The
 * loaded ad gets full-screen and paid callbacks that report the network alias and ad unit captured
 * at load time. isAvailable treats an ad as usable for four hours from the time its load was
 * requested. After that, needToLoad can fetch a replacement and show refuses the old ad. Each load
 * attempt updates the loader state: a success resets its retry count and a failure increments it.
 */
package com.ixtatro.ads.admob;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ixtatro.InvokerKt;
import com.ixtatro.ads.AdFormat;
import com.ixtatro.ads.AdLoaderState;
import com.ixtatro.ads.IEventDispatcher;

public class AdmobOpenAd
{
    private static final String TAG = "AdmobOpenAd";
    private final Activity _activity;
    private final String _placement;
    private final IEventDispatcher _eventDispatcher;
    private final AdLoaderState _loaderState;
    private final int _orientation;
    AppOpenAd _ad;

    public AdmobOpenAd(Activity activity, String placement, IEventDispatcher eventDispatcher)
    {
        _activity = activity;
        _placement = placement;
        _eventDispatcher = eventDispatcher;
        // Fixed once here. If the device rotates later, loads still ask for the orientation it had
        // at construction.
        _orientation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT : AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE;
        _loaderState = new AdLoaderState(20);
    }

    public void load()
    {
        if (!needToLoad())
            return;

        // This timestamp also starts the four-hour lifetime that isAvailable checks. The clock
        // starts at the request, not when the ad arrives.
        _loaderState.lastLoadTime = System.currentTimeMillis();

        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(_activity, _placement, request, _orientation, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad)
            {
                // Captured so the callbacks can report the ad after show has cleared _ad.
                final String network = AdmobNetwork.getNetworkAlias(ad.getResponseInfo());
                final String placement = ad.getAdUnitId();

                _ad = ad;

                _ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        _eventDispatcher.onOpenAdShowed(network, placement);
                    }

                    @Override
                    public void onAdImpression()
                    {
                        _eventDispatcher.onAdImpression(network, placement, AdFormat.OpenAd.name());
                        InvokerKt.getEventBus().onAdImpression(network, placement, AdFormat.OpenAd.name());
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        _eventDispatcher.onOpenAdDismissed(network, placement);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        _eventDispatcher.onOpenAdFailedToShow(network, placement, AdmobNetwork.formatError(adError));
                    }
                });

                _ad.setOnPaidEventListener(adValue ->
                {
                    String precisionType = AdmobNetwork.getPrecisionTypeName(adValue.getPrecisionType());
                    // Revenue in micros divided by 1e6. For example, 40000 micros becomes 0.04.
                    _eventDispatcher.onImpressionRevenue(network, placement,
                            AdFormat.OpenAd.name(),
                            precisionType,
                            adValue.getCurrencyCode(),
                            adValue.getValueMicros() / 1000000f);
                    InvokerKt.getEventBus().onAdImpressionRevenue(network, placement,
                            AdFormat.OpenAd.name(),
                            precisionType,
                            adValue.getCurrencyCode(),
                            adValue.getValueMicros() / 1000000f);
                });

                _eventDispatcher.onOpenAdLoaded(network, placement);
                // A success resets the retry count, and onAdFailedToLoad increments it.
                _loaderState.retryCount = 0;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adLoadError) {
                final String network = AdmobNetwork.getNetworkAlias(adLoadError.getResponseInfo());
                // A failed load has no ad to read an ad unit from, so an empty placement is
                // reported.
                final String placement = "";
                _eventDispatcher.onOpenAdFailedToLoad(network, placement, AdmobNetwork.formatError(adLoadError));
                _loaderState.retryCount++;
            }
        });
    }

    public void show()
    {
        // An expired ad fails this check even though _ad is still set, so it is never shown.
        if (!isAvailable())
        {
            Log.e(TAG, "show: ad is null.");
            return;
        }

        _ad.show(_activity);
        // Cleared after show so the same ad is not shown twice.
        _ad = null;
    }

    public boolean isAvailable()
    {
        // 加载超过4小时的开屏广告视为不可用
        return _ad != null && System.currentTimeMillis() - _loaderState.lastLoadTime < 4 * 60 * 60 * 1000;
    }

    /**
     * Once the ad expires, isAvailable is false, so a new load can run and replace the stale ad
     * when it arrives.
     */
    public boolean needToLoad()
    { return !isAvailable() && _loaderState.isTimeout(); }
}
