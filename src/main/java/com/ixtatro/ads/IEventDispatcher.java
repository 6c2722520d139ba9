/*
 * Declares the listener for ad events across five formats (banner, interstitial, rewarded,
 * rewarded interstitial and app-open), plus network-wide initialization, impression and revenue
 * callbacks. Each format has load, show or open, and dismiss or close callbacks, and every failure
 * callback carries an error string.
 */
package com.ixtatro.ads;

/**
 * Callback surface for ad lifecycle events; network and adUnitId accompany every event so one
 * dispatcher can serve every format and placement.
 */
public interface IEventDispatcher {
    /**
     * The only callback with no network or ad unit arguments, since it concerns the network as a
     * whole rather than one placement.
     */
    void onNetworkInitialized();

    /**
     * Width and height carry the size of the banner that was loaded.
     */
    void onBannerLoaded(String network, String adUnitId, int width, int height);

    void onBannerFailedToLoad(String network, String adUnitId, String error);

    void onBannerOpened(String network, String adUnitId);

    void onBannerClicked(String network, String adUnitId);

    void onBannerClosed(String network, String adUnitId);

    void onInterstitialAdLoaded(String network, String adUnitId);

    void onInterstitialAdFailedToLoad(String network, String adUnitId, String error);

    void onInterstitialAdShowed(String network, String adUnitId);

    void onInterstitialAdDismissed(String network, String adUnitId);

    void onInterstitialAdFailedToShow(String network, String adUnitId, String error);

    void onRewardedAdLoaded(String network, String adUnitId);

    void onRewardedAdFailedToLoad(String network, String adUnitId, String error);

    void onRewardedAdShowed(String network, String adUnitId);

    void onRewardedAdDismissed(String network, String adUnitId);

    /**
     * The reward is passed as a type string plus an integer amount, and the rewarded interstitial
     * variant below uses the same shape.
     */
    void onRewardedAdEarnedReward(String network, String adUnitId, String rewardType, int rewardAmount);

    void onRewardedAdFailedToShow(String network, String adUnitId, String error);

    void onRewardedInterstitialAdLoaded(String network, String adUnitId);

    void onRewardedInterstitialAdFailedToLoad(String network, String adUnitId, String error);

    void onRewardedInterstitialAdShowed(String network, String adUnitId);

    void onRewardedInterstitialAdDismissed(String network, String adUnitId);

    void onRewardedInterstitialAdEarnedReward(String network, String adUnitId, String rewardType, int rewardAmount);

    void onRewardedInterstitialAdFailedToShow(String network, String adUnitId, String error);

    void onOpenAdLoaded(String network, String adUnitId);

    void onOpenAdFailedToLoad(String network, String adUnitId, String error);

    void onOpenAdShowed(String network, String adUnitId);

    void onOpenAdDismissed(String network, String adUnitId);

    void onOpenAdFailedToShow(String network, String adUnitId, String error);

    /**
     * The format is passed as a string, so one impression callback serves every format.
     */
    void onAdImpression(String network, String adUnitId, String adFormat);

    /**
     * The revenue float only makes sense together with its currency and precision type strings, so
     * a listener should keep all three together.
     */
    void onImpressionRevenue(String network, String adUnitId, String adFormat, String precisionType, String currency, float revenue);
}
