/*
 * Puts a game view and AdMob ad placements into one activity, all held in static state. init must
 * run first: it caches display metrics, inflates the ad layout and moves the game view into it,
 * and positions the banner container. It then builds the network object plus one object for each
 * format whose placement string resource is non-empty. Finally it registers a process lifecycle
 * observer. The other static methods forward to those objects, so each of them needs init to have
 * run and the matching placement to be configured.
 */
package com.ixtatro.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.ixtatro.R;
import com.ixtatro.ads.admob.AdmobBanner;
import com.ixtatro.ads.admob.AdmobInterstitialAd;
import com.ixtatro.ads.admob.AdmobNetwork;
import com.ixtatro.ads.admob.AdmobOpenAd;
import com.ixtatro.ads.admob.AdmobRewardedAd;
import com.ixtatro.ads.admob.AdmobRewardedInterstitialAd;
import com.ixtatro.toolkit.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class UniAds {
    private static final String TAG = "UniAds";
    /**
     * Created unconditionally in initPlacements, unlike the format fields below.
     */
    public static AdmobNetwork admob;
    /**
     * This and each other format field stays null unless its placement string resource is
     * non-empty when init runs.
     */
    public static AdmobBanner banner;
    public static boolean bannerEnable;
    public static AdmobBanner mediumRectangle;
    public static boolean mediumRectangleEnable;
    public static AdmobInterstitialAd interstitialAd;
    public static boolean interstitialAdEnable;
    public static AdmobRewardedAd rewardedAd;
    public static boolean rewardedAdEnable;
    public static AdmobRewardedInterstitialAd rewardedInterstitialAd;
    public static boolean rewardedInterstitialAdEnable;
    public static AdmobOpenAd openAd;
    public static boolean openAdEnable;
    private static DisplayMetrics displayMetrics;
    /**
     * A single instance, which init registers with ProcessLifecycleOwner so it receives
     * process-wide lifecycle events rather than the events of one activity.
     */
    private static UniAdsDaemon daemon = new UniAdsDaemon();

    /**
     * Order matters here: metrics are cached first for later dp conversions, and initLayout must
     * call setContentView before the containers are looked up by id, because those views exist
     * only after the layout is inflated.
     */
    public static void init(Activity activity, View gameView, BannerStyle bannerStyle, BannerStyle mediumRectangleStyle, IEventDispatcher dispatcher) {
        displayMetrics = getDisplayMetrics(activity);
        ViewGroup container = initLayout(activity, gameView);
        ViewGroup bannerContainer = initAdaptiveContainer(activity, container, bannerStyle);
        ViewGroup mediumRectContainer = initMediumRectangleContainer(activity);
        initPlacements(activity, container, bannerContainer, mediumRectContainer, bannerStyle, mediumRectangleStyle, dispatcher);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(daemon);
    }

    public static ViewGroup initLayout(Activity activity, View gameView) {
        activity.setContentView(R.layout.ixtatro_layout);
        ViewGroup container = activity.findViewById(R.id.main_container);
        // A View can have only one parent and addView throws IllegalStateException otherwise, so
        // the game view is first detached from any previous parent.
        if (gameView.getParent() != null) {
            ((ViewGroup) gameView.getParent()).removeView(gameView);
        }
        container.addView(gameView);
        container.setBackgroundColor(Color.BLACK);
        return container;
    }

    /**
     * Returns the adaptive banner container after adding a top or bottom rule to its existing
     * layout params.
     */
    private static ViewGroup initAdaptiveContainer(Activity activity, ViewGroup container, BannerStyle bannerStyle) {
        // Banner types 1 and 3 anchor the banner to the top, all others to the bottom
        int bannerLayout = bannerStyle.getBannerType() == 1 || bannerStyle.getBannerType() == 3
                ? RelativeLayout.ALIGN_PARENT_TOP
                : RelativeLayout.ALIGN_PARENT_BOTTOM;
        ViewGroup bannerContainer = activity.findViewById(R.id.adaptive_container);
        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) bannerContainer.getLayoutParams();
        bannerParams.addRule(bannerLayout);
        bannerContainer.setLayoutParams(bannerParams);
        // A standalone adaptive banner also pins the game container. Type 1 puts the banner at the
        // top and the game at the bottom, while type 2, for example, puts the banner at the bottom
        // and the game at the top.
        if (bannerStyle.isStandaloneAdaptiveBanner()) {
            int gameViewLayout = bannerStyle.getBannerType() == 1
                    ? RelativeLayout.ALIGN_PARENT_BOTTOM
                    : RelativeLayout.ALIGN_PARENT_TOP;
            RelativeLayout.LayoutParams gameViewParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            gameViewParams.addRule(gameViewLayout);
            container.setLayoutParams(gameViewParams);
        }
        return bannerContainer;
    }

    private static ViewGroup initMediumRectangleContainer(Activity activity) {
        return activity.findViewById(R.id.medium_rectangle_container);
    }

    private static void initPlacements(Activity activity, ViewGroup container, ViewGroup bannerContainer, ViewGroup mediumRectContainer, BannerStyle bannerStyle, BannerStyle mediumRectangleStyle, IEventDispatcher dispatcher) {
        // Maps each format to a placement id read from string resources; an empty string disables
        // that format, because the checks below then skip constructing it.
        Map<AdFormat, String> placements = new HashMap<AdFormat, String>() {{
            put(AdFormat.Banner, activity.getResources().getString(R.string.PLACEMENT_BANNER));
            put(AdFormat.MediumRectangle, activity.getResources().getString(R.string.PLACEMENT_MEDIUMRECTANGLE));
            put(AdFormat.InterstitialAd, activity.getResources().getString(R.string.PLACEMENT_INTERSTITIALAD));
            put(AdFormat.RewardedAd, activity.getResources().getString(R.string.PLACEMENT_REWARDEDAD));
            put(AdFormat.RewardedInterstitialAd, activity.getResources().getString(R.string.PLACEMENT_REWARDEDINTERSTITIALAD));
            put(AdFormat.OpenAd, activity.getResources().getString(R.string.PLACEMENT_OPENAD));
        }};
        // The network object is created before any format object and receives the same dispatcher.
        admob = new AdmobNetwork(activity, dispatcher);
        if (!Utils.isNullOrEmpty(placements.get(AdFormat.Banner))) {
            banner = new AdmobBanner(activity, container, bannerContainer, placements.get(AdFormat.Banner), bannerStyle, dispatcher);
        }
        if (!Utils.isNullOrEmpty(placements.get(AdFormat.MediumRectangle))) {
            mediumRectangle = new AdmobBanner(activity, container, mediumRectContainer, placements.get(AdFormat.MediumRectangle), mediumRectangleStyle, dispatcher);
        }
        if (!Utils.isNullOrEmpty(placements.get(AdFormat.InterstitialAd))) {
            interstitialAd = new AdmobInterstitialAd(activity, placements.get(AdFormat.InterstitialAd), dispatcher);
        }
        if (!Utils.isNullOrEmpty(placements.get(AdFormat.RewardedAd))) {
            rewardedAd = new AdmobRewardedAd(activity, placements.get(AdFormat.RewardedAd), dispatcher);
        }
        if (!Utils.isNullOrEmpty(placements.get(AdFormat.RewardedInterstitialAd))) {
            rewardedInterstitialAd = new AdmobRewardedInterstitialAd(activity, placements.get(AdFormat.RewardedInterstitialAd), dispatcher);
        }
        if (!Utils.isNullOrEmpty(placements.get(AdFormat.OpenAd))) {
            openAd = new AdmobOpenAd(activity, placements.get(AdFormat.OpenAd), dispatcher);
        }
    }

    /**
     * Reads the default display's metrics; this is called only from init, so the cached value
     * reflects the display at that moment.
     */
    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Returns null until init has run.
     */
    public static DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public static void setTestEnable(Activity activity) {
        try {
            // Marks this device as a test device: the Android ID is hashed with Utils.md5 and
            // upper-cased, then passed with one fixed id to the global MobileAds request
            // configuration. Any exception is logged and the configuration is left unchanged.
            @SuppressLint("HardwareIds") String AndroidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            AndroidId = Utils.md5(AndroidId);
            AndroidId = AndroidId.toUpperCase();
            RequestConfiguration config = new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB", AndroidId)).build();
            MobileAds.setRequestConfiguration(config);
        } catch (Exception e) {
            Log.e(TAG, "setTestEnable: Occur Exception: " + e.getStackTrace().toString());
        }
    }

    /**
     * Requires a banner placement at init; banner is null otherwise.
     */
    public static void setBannerVisible() {
        banner.setVisible();
    }

    public static void setBannerInvisible() {
        banner.setInvisible();
    }

    public static boolean isBannerVisible() {
        return banner.isVisible();
    }

    /**
     * Requires a medium rectangle placement at init, as do the other medium rectangle methods
     * below.
     */
    public static void setMedRectVisible() {
        mediumRectangle.setVisible();
    }

    public static void setMedRectInvisible() {
        mediumRectangle.setInvisible();
    }

    public static boolean isMedRectVisible() {
        return mediumRectangle.isVisible();
    }

    /**
     * Margins are given in dp and scaled by the display density, rounded to whole pixels, so a
     * density of 2.75 makes 300 x 250 dp 825 x 688 px.
     */
    public static void setMedRectLayout(int align, int marginLeft, int marginRight, int marginTop, int marginBottom) {
        float density = getDisplayMetrics().density;
        ViewGroup mediumRect = mediumRectangle.getBannerContainer();
        // A fresh LayoutParams replaces the earlier one, so rules from a previous call do not
        // carry over; with no flag set, RelativeLayout places the box at its top-left.
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(Math.round(300 * density), Math.round(250 * density));
        // Alignment flags: 0x200 left, 0x800 right, 0x400 top, 0x1000 bottom
        if ((align & 0x200) > 0) {
            adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        if ((align & 0x800) > 0) {
            adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        if ((align & 0x400) > 0) {
            adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        if ((align & 0x1000) > 0) {
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        // For example, marginLeft 10 at density 2.75 gives 27.5, which rounds to 28 px.
        adParams.leftMargin = Math.round(marginLeft * density);
        adParams.rightMargin = Math.round(marginRight * density);
        adParams.topMargin = Math.round(marginTop * density);
        adParams.bottomMargin = Math.round(marginBottom * density);
        mediumRect.setLayoutParams(adParams);
    }

    public static void destoryMedRect() {
        mediumRectangle.destory();
    }
}
