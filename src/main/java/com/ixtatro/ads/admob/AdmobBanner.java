/*
 * Wraps one AdMob AdView banner. load adds a hidden view to the banner container, requests an ad,
 * and shows the view once it loads, passing lifecycle, impression and paid events to the
 * IEventDispatcher and the shared event bus. For standalone adaptive styles, the static helpers
 * shrink the shared main container by the banner height when it shows and put back the saved
 * height when it closes or is hidden. The activity, main container and saved height are static, so
 * all instances share them and each constructor call replaces the first two. A failed load removes
 * the view, so needToLoad can pass again once the loader state allows.
 */
package com.ixtatro.ads.admob;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ixtatro.InvokerKt;
import com.ixtatro.ads.AdFormat;
import com.ixtatro.ads.AdLoaderState;
import com.ixtatro.ads.BannerStyle;
import com.ixtatro.ads.IEventDispatcher;
import com.ixtatro.ads.UniAds;

public class AdmobBanner
{
    private static final String TAG = "AdmobBanner";
    private BannerStyle _bannerStyle;
    private ViewGroup _bannerContainer;
    private String _placement;
    private IEventDispatcher _eventDispatcher;
    private AdLoaderState _loaderState;
    /**
     * Null whenever no view exists. needToLoad, getPlacement, getNetwork and setVisible all branch
     * on this.
     */
    AdView _banner;

    static Activity activity;
    static ViewGroup mainContainer;
    /**
     * Main container height saved by the first updateMainContainerHeight call made while this is
     * zero or less. Later shows subtract from it and closes restore it, so it must hold the
     * unshrunk height.
     */
    private static int originalMainContainerHeight;

    public AdmobBanner(Activity activity, ViewGroup mainContainer, ViewGroup bannerContainer, String placement, BannerStyle bannerStyle, IEventDispatcher eventDispatcher)
    {
        // These are static fields, so building a second banner redirects every existing instance's
        // layout helpers to the new activity and container.
        AdmobBanner.activity = activity;
        AdmobBanner.mainContainer = mainContainer;
        _bannerContainer = bannerContainer;
        _placement = placement;
        _bannerStyle = bannerStyle;
        _eventDispatcher = eventDispatcher;
        _loaderState = new AdLoaderState(5);
    }

    /**
     * The size is set after the view joins the container. The view stays hidden until onAdLoaded
     * shows it.
     */
    private void createBannerView()
    {
        _banner = new AdView(activity);
        _banner.setAdUnitId(_placement);
        _bannerContainer.addView(_banner); // 为了触发布局操作，在加载广告之前必须将横幅视图添加到其父容器
        _banner.setVisibility(View.INVISIBLE);

        AdSize adSize = getBannerSize(_bannerStyle);
        _banner.setAdSize(adSize);
    }

    public void load()
    {
        // Returns early while a view exists or the loader state says not yet. This keeps one
        // AdView per instance.
        if (!needToLoad())
            return;

        // Stamped before the request, so the loader state records the attempt even if the request
        // never calls back.
        _loaderState.lastLoadTime = System.currentTimeMillis();

        createBannerView();

        AdRequest adRequest = new AdRequest.Builder().build();

        _banner.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                Log.i(TAG, "onAdClosed");
                _eventDispatcher.onBannerClosed(getNetwork(), getPlacement());

                if (_bannerStyle.isStandaloneAdaptiveBanner())
                {
                    updateMainContainerHeightOnBannerClose();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError)
            {
                // Dispatched before destory because afterwards _banner is null, and getPlacement
                // would return an empty string.
                _eventDispatcher.onBannerFailedToLoad(getNetwork(adError), getPlacement(), AdmobNetwork.formatError(adError));
                // Removing the view sets _banner to null, which lets a later load call create a
                // fresh view.
                destory();
                _loaderState.retryCount++;
            }

            @Override
            public void onAdOpened()
            {
                _eventDispatcher.onBannerOpened(getNetwork(), getPlacement());
            }

            @Override
            public void onAdLoaded()
            {
                AdSize adSize = _banner.getAdSize();
                final int widthInPixels = adSize.getWidthInPixels(activity);
                // Heights come from the ad size, not from the measured view, so they are known
                // before layout runs.
                final int heightInPixels = adSize.getHeightInPixels(activity);
                _eventDispatcher.onBannerLoaded(getNetwork(), getPlacement(), widthInPixels, heightInPixels);
                _banner.setVisibility(View.VISIBLE);

                if (_bannerStyle.isStandaloneAdaptiveBanner())
                {
                    updateMainContainerHeightOnBannerShow(heightInPixels);
                }

                // A successful load clears the failure count that onAdFailedToLoad builds up.
                _loaderState.retryCount = 0;
            }

            @Override
            public void onAdClicked()
            {
                _eventDispatcher.onBannerClicked(getNetwork(), getPlacement());
            }

            @Override
            public void onAdImpression()
            {
                // A medium rectangle is reported under its own format.
                String adFormat = (_bannerStyle.getBannerType() == BannerStyle.MEDIUM_RECTANGLE) ? AdFormat.MediumRectangle.name() : AdFormat.Banner.name();
                _eventDispatcher.onAdImpression(getNetwork(), getPlacement(), adFormat);
                InvokerKt.getEventBus().onAdImpression(getNetwork(), getPlacement(), adFormat);
            }
        });

        _banner.setOnPaidEventListener(adValue ->
        {
            // Revenue arrives in micros. For example, 25000 micros is divided by 1e6 and reported
            // as 0.025 in the given currency.
            String adFormat = (_bannerStyle.getBannerType() == BannerStyle.MEDIUM_RECTANGLE) ? AdFormat.MediumRectangle.name() : AdFormat.Banner.name();
            String precisionType = AdmobNetwork.getPrecisionTypeName(adValue.getPrecisionType());
            _eventDispatcher.onImpressionRevenue(getNetwork(), getPlacement(),
                    adFormat,
                    precisionType,
                    adValue.getCurrencyCode(),
                    adValue.getValueMicros() / 1000000f);
            InvokerKt.getEventBus().onAdImpressionRevenue(getNetwork(), getPlacement(),
                    adFormat,
                    precisionType,
                    adValue.getCurrencyCode(),
                    adValue.getValueMicros() / 1000000f);
        });

        _banner.loadAd(adRequest);
    }


    /**
     * Returns early when no view exists, so a second call does nothing.
     */
    public void destory()
    {
        if (_banner == null)
            return;

        _bannerContainer.removeView(_banner);
        _banner.destroy();
        _banner = null;
    }

    private String getNetwork()
    {
        return getNetwork(null);
    }

    /**
     * Prefers the live banner's response info and uses the error's only once the banner is gone.
     * It returns an empty string when both are null.
     */
    private String getNetwork(LoadAdError adError)
    {
        if (_banner == null && adError == null)
            return "";

        return AdmobNetwork.getNetworkAlias(_banner == null ? adError.getResponseInfo() : _banner.getResponseInfo());
    }

    private String getPlacement()
    {
        return _banner == null ? "" : _banner.getAdUnitId();
    }

    public ViewGroup getBannerContainer()
    { return _bannerContainer; }

    public boolean needToLoad()
    { return _banner == null && _loaderState.isTimeout(); }

    /**
     * Checks the container, not the banner view, so an INVISIBLE container still counts as
     * visible.
     */
    public boolean isVisible()
    { return getBannerContainer().getVisibility() != View.GONE; }

    public void setVisible()
    {
        getBannerContainer().setVisibility(View.VISIBLE);

        // The shrink is applied again only when a view exists. Its ad size gives the height to
        // subtract.
        if (_banner != null && _bannerStyle.isStandaloneAdaptiveBanner())
        {
            final int heightInPixels = _banner.getAdSize().getHeightInPixels(activity);
            updateMainContainerHeightOnBannerShow(heightInPixels);
        }
    }

    public void setInvisible()
    {
        getBannerContainer().setVisibility(View.GONE);
        if (_bannerStyle.isStandaloneAdaptiveBanner())
        {
            // Restores the main container even when no banner is loaded; this only writes the
            // saved height back, and does nothing while no height has been saved.
            AdmobBanner.updateMainContainerHeightOnBannerClose();
        }
    }

    private static @NonNull AdSize getBannerSize(@NonNull BannerStyle bannerStyle)
    {
        if (bannerStyle.getBannerType() == BannerStyle.MEDIUM_RECTANGLE)
            return AdSize.MEDIUM_RECTANGLE;

        DisplayMetrics displayMetrics = UniAds.getDisplayMetrics();
        // Width in dp times the ratio, truncated. For example, 1080 px at density 2.75 is 392.7
        // dp, and a ratio of 0.5 gives 196.
        int adWidth = (int)((displayMetrics.widthPixels / displayMetrics.density) * bannerStyle.getBannerScreenWidthRatio());
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public static void updateMainContainerHeightOnBannerShow(int bannerHeight)
    {
        // Taking the larger height stops repeated shows from shrinking the container again. With
        // 2000 saved and 1850 measured, the target stays 2000 − 150 = 1850.
        int orgHeight = Math.max(originalMainContainerHeight, mainContainer.getMeasuredHeight());
        updateMainContainerHeight(orgHeight-bannerHeight);
    }

    public static void updateMainContainerHeightOnBannerClose()
    {
        // When no height has been saved, the container has never been resized, so there is nothing
        // to restore.
        if (originalMainContainerHeight > 0)
            updateMainContainerHeight(originalMainContainerHeight);
    }

    public static void updateMainContainerHeight(int targetHeight)
    {
        // Saves the height before the first change to the layout params, while the measured value
        // is still the original.
        if (originalMainContainerHeight <= 0)
            originalMainContainerHeight = mainContainer.getMeasuredHeight();

        ViewGroup.LayoutParams layoutParams = mainContainer.getLayoutParams();
        layoutParams.height = targetHeight;
        mainContainer.setLayoutParams(layoutParams);
        mainContainer.requestLayout();
    }
}
