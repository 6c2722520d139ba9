package com.ixtatro.ads;

/**
 * Callback surface for ad lifecycle events; type and adUnitId accompany every event so one
 * dispatcher can serve every format and placement.
 */
public interface IEventDispatcher {
    void onNetworkInitialized();

    /**
     * width and height report the size of the banner that was loaded.
     */
    void onBannerLoaded(String type, String adUnitId, int width, int height);

    void onBannerFailedToLoad(String type, String adUnitId, String error);

    void onBannerOpened(String type, String adUnitId);

    void onBannerClicked(String type, String adUnitId);

    void onBannerClosed(String type, String adUnitId);

    void onInterstitialAdLoaded(String type, String adUnitId);

    void onInterstitialAdFailedToLoad(String type, String adUnitId, String error);

    void onInterstitialAdShowed(String type, String adUnitId);

    void onInterstitialAdDismissed(String type, String adUnitId);

    void onInterstitialAdFailedToShow(String type, String adUnitId, String error);

    void onRewardedAdLoaded(String type, String adUnitId);

    void onRewardedAdFailedToLoad(String type, String adUnitId, String error);

    void onRewardedAdShowed(String type, String adUnitId);

    void onRewardedAdDismissed(String type, String adUnitId);

    /**
     * rewardType and rewardAmount carry the reward granted for this view.
     */
    void onRewardedAdEarnedReward(String type, String adUnitId, String rewardType, int rewardAmount);

    void onRewardedAdFailedToShow(String type, String adUnitId, String error);

    void onRewardedInterstitialAdLoaded(String type, String adUnitId);

    void onRewardedInterstitialAdFailedToLoad(String type, String adUnitId, String error);

    void onRewardedInterstitialAdShowed(String type, String adUnitId);

    void onRewardedInterstitialAdDismissed(String type, String adUnitId);

    void onRewardedInterstitialAdEarnedReward(String type, String adUnitId, String rewardType, int rewardAmount);

    void onRewardedInterstitialAdFailedToShow(String type, String adUnitId, String error);

    void onOpenAdLoaded(String type, String adUnitId);

    void onOpenAdFailedToLoad(String type, String adUnitId, String error);

    void onOpenAdShowed(String type, String adUnitId);

    void onOpenAdDismissed(String type, String adUnitId);

    void onOpenAdFailedToShow(String type, String adUnitId, String error);

    void onAdImpression(String type, String adUnitId, String adProvider);

    /**
     * revenue is paired with currency and the network that served the impression.
     */
    void onImpressionRevenue(String type, String adUnitId, String adProvider, String networkName, String currency, float revenue);
}
