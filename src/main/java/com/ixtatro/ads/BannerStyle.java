package com.ixtatro.ads;

/**
 * Banner types 1 and 3 sit at the top, the others at the bottom; 5 is the medium rectangle. Types 1
 * and 2 are standalone adaptive banners: the game's view keeps beside them, not under them.
 */
public class BannerStyle
{
    public static final int MEDIUM_RECTANGLE = 5;
    private final int _bannerType;
    private final float _bannerScreenWidthRatio;

    private BannerStyle(int bannerType, float bannerScreenWidthRatio)
    {
        _bannerType = bannerType;
        _bannerScreenWidthRatio = bannerScreenWidthRatio;
    }

    public static BannerStyle newAdaptive(int bannerType, float screenWidthRatio)
    { return new BannerStyle(bannerType, screenWidthRatio); }

    /**
     * Type 5 at full width; it is not standalone, so the game's view stays under it.
     */
    public static BannerStyle newMediumRectangle()
    { return new BannerStyle(MEDIUM_RECTANGLE, 1f); }

    public int getBannerType()
    { return _bannerType; }

    public float getBannerScreenWidthRatio()
    { return _bannerScreenWidthRatio; }

    /**
     * This decides whether the game's container gives up the banner's height.
     */
    public boolean isStandaloneAdaptiveBanner()
    { return _bannerType == 1 || _bannerType == 2; }
}
