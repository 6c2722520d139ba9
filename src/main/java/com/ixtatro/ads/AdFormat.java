package com.ixtatro.ads;

/**
 * The ad formats; id is the number the game passes to setAdEnable.
 */
public enum AdFormat
{
    /**
     * Games pass these ids, so renumbering changes which format they enable.
     */
    Banner(0),
    InterstitialAd(1),
    RewardedAd(2),
    RewardedInterstitialAd(3),
    OpenAd(4),
    MediumRectangle(5);

    public final int id;

    AdFormat(int id)
    {
        this.id = id;
    }
}
