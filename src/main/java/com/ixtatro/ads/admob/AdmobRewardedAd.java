/*
 * Loads and shows one AdMob rewarded ad for one ad unit. load asks for an ad only when none is
 * held and the loader state allows. The loaded ad is stored in _ad with full-screen and paid
 * callbacks that report the network alias and ad unit captured at load time. show presents the ad
 * once with a reward listener and then clears it, so the next load can fetch a replacement. Each
 * load attempt updates the loader state: a success resets its retry count and a failure increments
 * it.
 */
package com.ixtatro.ads.admob;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ixtatro.InvokerKt;
import com.ixtatro.ads.AdFormat;
import com.ixtatro.ads.AdLoaderState;
import com.ixtatro.ads.IEventDispatcher;

public class AdmobRewardedAd
{
    private static final String TAG = "AdmobRewardedAd";
    private Activity _activity;
    private String _placement;
    private IEventDispatcher _eventDispatcher;
    private AdLoaderState _loaderState;
    /**
     * Non-null means an ad is loaded and not yet shown. show sets it back to null.
     */
    RewardedAd _ad;

    public AdmobRewardedAd(Activity activity, String placement, IEventDispatcher eventDispatcher)
    {
        _activity = activity;
        _placement = placement;
        _eventDispatcher = eventDispatcher;
        _loaderState = new AdLoaderState(10);
    }

    public void load()
    {
        if (!needToLoad())
            return;

        // Recorded when the request starts, before any callback.
        _loaderState.lastLoadTime = System.currentTimeMillis();

        RewardedAd.load(_activity, _placement, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad)
            {
                // Captured so the callbacks can report the ad after show has cleared _ad.
                final String network = AdmobNetwork.getNetworkAlias(ad.getResponseInfo());
                final String placement = ad.getAdUnitId();

                _ad = ad;

                _ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent()
                    {
                        _eventDispatcher.onRewardedAdShowed(network, placement);
                    }

                    @Override
                    public void onAdImpression()
                    {
                        _eventDispatcher.onAdImpression(network, placement, AdFormat.RewardedAd.name());
                        InvokerKt.getEventBus().onAdImpression(network, placement, AdFormat.RewardedAd.name());
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        _eventDispatcher.onRewardedAdDismissed(network, placement);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        _eventDispatcher.onRewardedAdFailedToShow(network, placement, AdmobNetwork.formatError(adError));
                    }
                });
                _ad.setOnPaidEventListener(adValue ->
                {
                    String precisionType = AdmobNetwork.getPrecisionTypeName(adValue.getPrecisionType());
                    // Revenue in micros divided by 1e6. For example, 250000 micros becomes 0.25.
                    _eventDispatcher.onImpressionRevenue(network, placement,
                            AdFormat.RewardedAd.name(),
                            precisionType,
                            adValue.getCurrencyCode(),
                            adValue.getValueMicros() / 1000000f);
                    InvokerKt.getEventBus().onAdImpressionRevenue(network, placement,
                            AdFormat.RewardedAd.name(),
                            precisionType,
                            adValue.getCurrencyCode(),
                            adValue.getValueMicros() / 1000000f);
                });

                _eventDispatcher.onRewardedAdLoaded(network, placement);
                // A success resets the retry count, and onAdFailedToLoad increments it.
                _loaderState.retryCount = 0;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adLoadError) {
                final String network = AdmobNetwork.getNetworkAlias(adLoadError.getResponseInfo());
                // A failed load has no ad to read an ad unit from, so an empty placement is
                // reported.
                final String placement = "";
                _eventDispatcher.onRewardedAdFailedToLoad(network, placement, AdmobNetwork.formatError(adLoadError));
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

        // Read into locals before _ad is cleared, because the reward listener may run after show
        // returns.
        String network = AdmobNetwork.getNetworkAlias(_ad.getResponseInfo());
        String placement = _ad.getAdUnitId();
        // The reward listener passes the reward type and amount to the dispatcher along with the
        // captured network and ad unit.
        _ad.show(_activity, rewardItem -> _eventDispatcher.onRewardedAdEarnedReward(network, placement, rewardItem.getType(), rewardItem.getAmount()));
        // Cleared after show so the same ad is not shown twice and needToLoad can pass again.
        _ad = null;
    }

    public boolean isAvailable()
    {
        return _ad != null;
    }

    /**
     * True only when no ad is held and the loader state allows another attempt.
     */
    public boolean needToLoad()
    { return !isAvailable() && _loaderState.isTimeout(); }
}
