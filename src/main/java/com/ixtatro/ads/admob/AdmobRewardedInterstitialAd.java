/*
 * Holds at most one AdMob rewarded interstitial ad at a time. load() sends a request only when
 * needToLoad() allows it, and its load callback stores the ad and attaches listeners that forward
 * show, impression and paid events to the dispatcher and the shared event bus. show() displays the
 * stored ad and then clears it, so the ad is used once. The _ad field links the two paths, so
 * show() does nothing until a load callback has filled it.
 */
package com.ixtatro.ads.admob;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.ixtatro.InvokerKt;
import com.ixtatro.ads.AdFormat;
import com.ixtatro.ads.AdLoaderState;
import com.ixtatro.ads.IEventDispatcher;

public class AdmobRewardedInterstitialAd {

    private static final String TAG = "RewardedInterstitialAd";

    RewardedInterstitialAd _ad;
    private Activity _activity;
    private String _placement;
    private IEventDispatcher _eventDispatcher;
    private AdLoaderState _loaderState;

    public AdmobRewardedInterstitialAd(Activity activity, String placement, IEventDispatcher eventDispatcher) {
        _activity = activity;
        _placement = placement;
        _eventDispatcher = eventDispatcher;
        _loaderState = new AdLoaderState(10);
    }

    public void load(){
        if (!needToLoad()) return;
        // The time is stamped before the asynchronous request goes out, so the loader state
        // records the attempt while its callback is still pending.
        _loaderState.lastLoadTime = System.currentTimeMillis();
        
        RewardedInterstitialAd.load(_activity, _placement, new AdRequest.Builder().build(),
                new RewardedInterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        // Network and ad unit are captured once here and reused by every listener
                        // below, so all events from this ad report the same pair, even after
                        // show() drops _ad.
                        final String network = AdmobNetwork.getNetworkAlias(ad.getResponseInfo());
                        final String placement = ad.getAdUnitId();

                        _ad = ad;
                        _ad.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdShowedFullScreenContent() {
                                _eventDispatcher.onRewardedInterstitialAdShowed(network, placement);
                            }

                            @Override
                            public void onAdImpression() {
                                _eventDispatcher.onAdImpression(network, placement, AdFormat.RewardedInterstitialAd.name());
                                InvokerKt.getEventBus().onAdImpression(network, placement, AdFormat.RewardedInterstitialAd.name());
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                _eventDispatcher.onRewardedInterstitialAdDismissed(network, placement);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError error) {
                                _eventDispatcher.onRewardedInterstitialAdFailedToShow(network, placement, AdmobNetwork.formatError(error));
                            }
                        });
                        _ad.setOnPaidEventListener(value -> {
                            String precision = AdmobNetwork.getPrecisionTypeName(value.getPrecisionType());
                            // Micros become a float unit amount, for example 2500000 micros gives
                            // 2.5.
                            _eventDispatcher.onImpressionRevenue(network, placement, AdFormat.RewardedInterstitialAd.name(), precision, value.getCurrencyCode(), value.getValueMicros() / 1000000f);
                            InvokerKt.getEventBus().onAdImpressionRevenue(network, placement, AdFormat.RewardedInterstitialAd.name(), precision, value.getCurrencyCode(), value.getValueMicros() / 1000000f);
                        });

                        _eventDispatcher.onRewardedInterstitialAdLoaded(network, placement);
                        // A successful load clears the failure count that onAdFailedToLoad builds
                        // up.
                        _loaderState.retryCount = 0;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        final String network = AdmobNetwork.getNetworkAlias(error.getResponseInfo());

                        // No ad object exists on failure, so the placement is sent as an empty
                        // string.
                        _eventDispatcher.onRewardedInterstitialAdFailedToLoad(network, "", AdmobNetwork.formatError(error));
                        _loaderState.retryCount++;
                    }
                });
    }

    public void show(){

        // Calling show() before a load has succeeded only logs; no dispatcher event is sent.
        if (!isAvailable()) {
            Log.e(TAG, "show: ad is null.");
            return;
        }

        final String network = AdmobNetwork.getNetworkAlias(_ad.getResponseInfo());
        final String placement = _ad.getAdUnitId();

        // The reward listener reports the reward's type and amount with the network and unit
        // captured just above.
        _ad.show(_activity, rewardItem -> {
            _eventDispatcher.onRewardedInterstitialAdEarnedReward(network, placement, rewardItem.getType(), rewardItem.getAmount());
        });

        // The ad is cleared right after show is called, not on dismissal, so isAvailable() turns
        // false at once and needToLoad() can allow the next request.
        _ad = null;
    }

    public boolean isAvailable(){
        return _ad != null;
    }

    public boolean needToLoad() {
        // Both conditions must hold: no ad is held, and the loader state reports a timeout since
        // the last load stamp.
        return !isAvailable() && _loaderState.isTimeout();
    }
}
