/* Stand-in for the Google Mobile Ads SDK (an ad service): only what the plug-in calls. */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Width and height in dp.
 */
public class AdSize
{
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    private final int width;
    private final int height;

    public AdSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    /**
     * Keeps the width and takes a banner height from it: 50 dp for a phone's 320, at most 90.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width)
    { return new AdSize(width, Math.min(90, Math.max(50, width * 50 / 320))); }

    public int getWidthInPixels(Context context)
    { return Math.round(width * context.getResources().getDisplayMetrics().density); }

    public int getHeightInPixels(Context context)
    { return Math.round(height * context.getResources().getDisplayMetrics().density); }
}
