/*
 * Checks the ad side of the plug-in through the package's top-level calls, with Game acting as the
 * game. Each test builds a Game, enables formats with load, which idles the main looper 25 s, and
 * asserts on the recorded callbacks, the saver and the logs. Shows and hides are followed by idle
 * so their main-thread work is done before the asserts. loaderState reaches a private loader state
 * by reflection, so a test can move a last load time back instead of waiting.
 */
package com.ixtatro

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.ixtatro.ads.AdFormat
import com.ixtatro.ads.AdLoaderState
import com.ixtatro.ads.UniAds
import com.ixtatro.ads.admob.AdmobInterstitialAd
import com.ixtatro.ads.admob.AdmobOpenAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * Prefix shared by the AdMob ad unit ids the tests expect in callbacks; the suffix differs by
     * format.
     */
    private val unit = "ca-app-pub-3940256099942544/"

    /**
     * getDeclaredField looks only at the object's own class, so an owner whose class does not
     * itself declare _loaderState throws NoSuchFieldException.
     */
    private fun loaderState(owner: Any) = owner.javaClass.getDeclaredField("_loaderState")
        .apply { isAccessible = true }.get(owner) as AdLoaderState

    @Test
    fun daemonLoadsEnabledFormatsOnlyWhileTheAppIsResumed() {
        val game = Game()
        // Pause and stop, then 1 s of idle, put the process in the background, where a 25 s load
        // brings no interstitial.
        game.background()
        game.load(AdFormat.InterstitialAd.id)
        assertTrue(game.events("onInterstitialAdLoaded").isEmpty())

        game.foreground()
        game.idle(25_000)

        assertEquals(listOf("onInterstitialAdLoaded AdMob, ${unit}1033173712"), game.events("onInterstitialAdLoaded"))
        assertTrue(game.events("onBannerLoaded").isEmpty())
    }

    @Test
    fun unknownIdsEnableNothingAndShowingWithNothingLoadedDoesNothing() {
        val game = Game()
        // AdFormat ids run from 0 to 5, so 6, -1 and 99 enable nothing, and the only callback left
        // is the network start from init.
        game.load(6, -1, 99)
        showInterstitialAd()
        showRewardedAd()
        showRewardedInterstitialAd()
        showOpenAd()
        game.idle()

        assertEquals(listOf("onNetworkInitialized "), game.events)
        listOf("AdmobInterstitialAd", "AdmobRewardedAd", "RewardedInterstitialAd", "AdmobOpenAd")
            .forEach { assertTrue(logs(it).contains("show: ad is null.")) }
    }

    @Test
    fun failedLoadIsReportedAndEachFailureWaitsLonger() {
        val game = Game()
        val ad = AdmobInterstitialAd(game.activity, "not-an-ad-unit", game.dispatcher)
        ad.load()
        game.idle()

        assertEquals(listOf("onInterstitialAdFailedToLoad , , [1] Invalid ad unit ID: not-an-ad-unit"),
            game.events("onInterstitialAdFailedToLoad"))
        val state = loaderState(ad)
        assertEquals(1, state.retryCount)
        // With retryCount at 1, the next load is due 10 s after the last: 9 s back is too soon, 10
        // s is enough.
        state.lastLoadTime -= 9_000
        assertFalse(ad.needToLoad())
        state.lastLoadTime -= 1_000
        assertTrue(ad.needToLoad())

        // A never-sent request goes at once; a pending one waits the base time.
        val fresh = AdLoaderState(5)
        // A fresh state has lastLoadTime 0, so the whole clock has elapsed; then 4 000 ms is under
        // the 5 000 ms base, and 5 000 ms meets it because the check is >=.
        assertTrue(fresh.isTimeout())
        fresh.lastLoadTime = System.currentTimeMillis() - 4_000
        assertFalse(fresh.isTimeout())
        fresh.lastLoadTime -= 1_000
        assertTrue(fresh.isTimeout())
    }

    @Test
    fun standaloneBannerShrinksAndRestoresTheGameContainer() {
        val game = Game(bannerType = 2)
        val container = game.activity.requireViewById<ViewGroup>(R.id.main_container)
        val fullHeight = container.measuredHeight
        assertTrue(fullHeight > 50)
        game.load(AdFormat.Banner.id)

        // A standalone banner is visible right after it loads, with no showBanner call, and the
        // container loses exactly its 50 px.
        assertEquals(listOf("onBannerLoaded AdMob, ${unit}9214589741, 320, 50"), game.events("onBannerLoaded"))
        assertTrue(isBannerVisible())
        assertEquals(fullHeight - 50, container.layoutParams.height)

        // Hiding gives the saved full height back; showing again takes 50 px once more, not twice.
        hideBanner()
        game.idle()
        assertFalse(isBannerVisible())
        assertEquals(fullHeight, container.layoutParams.height)

        showBanner()
        game.idle()
        assertTrue(isBannerVisible())
        assertEquals(fullHeight - 50, container.layoutParams.height)
    }

    @Test
    fun hidingAStandaloneBannerBeforeAnyShowLeavesTheGameContainer() {
        // Game zeroes the banner's saved container height, so this hide runs with nothing saved
        // and the container keeps MATCH_PARENT.
        val game = Game(bannerType = 2)
        hideBanner()
        game.idle()

        assertFalse(isBannerVisible())
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT,
            game.activity.requireViewById<ViewGroup>(R.id.main_container).layoutParams.height)
    }

    @Test
    @Config(qualifiers = "hdpi")
    fun mediumRectangleScalesByAFractionalDensity() {
        val game = Game()
        game.load(AdFormat.MediumRectangle.id)
        showMediumRectangle(0x200, 2, 4, 6, 8)
        game.idle()

        val params = game.activity.requireViewById<ViewGroup>(R.id.medium_rectangle_container).layoutParams as RelativeLayout.LayoutParams
        assertEquals(listOf(450, 375, 3, 6, 9, 12), listOf(params.width, params.height,
            params.leftMargin, params.rightMargin, params.topMargin, params.bottomMargin))
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun mediumRectangleShowsAtTheGivenAlignmentAndMarginsInPixels() {
        val game = Game()
        game.load(AdFormat.MediumRectangle.id)
        // The medium rectangle reports its load through the banner callback, as 600 × 500 px at
        // xhdpi's density 2, and stays hidden until shown.
        assertEquals(listOf("onBannerLoaded AdMob, ${unit}6300978111, 600, 500"), game.events("onBannerLoaded"))
        assertFalse(isMediumRectangleVisible())

        // Margins 1, 2, 3, 4 double to 2, 4, 6, 8; with these flags the container is tied to the
        // parent's left and bottom edges.
        showMediumRectangle(0x200 or 0x1000, 1, 2, 3, 4)
        game.idle()

        assertTrue(isMediumRectangleVisible())
        val container = game.activity.requireViewById<ViewGroup>(R.id.medium_rectangle_container)
        val params = container.layoutParams as RelativeLayout.LayoutParams
        assertEquals(listOf(600, 500, 2, 4, 6, 8), listOf(params.width, params.height,
            params.leftMargin, params.rightMargin, params.topMargin, params.bottomMargin))
        assertEquals(listOf(RelativeLayout.TRUE, 0, 0, RelativeLayout.TRUE), listOf(RelativeLayout.ALIGN_PARENT_LEFT,
            RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_BOTTOM).map { params.rules[it] })

        hideMediumRectangle()
        game.idle()
        assertFalse(isMediumRectangleVisible())
        destoryMediumRectangle()
        game.idle()
        assertEquals(0, container.childCount)
    }

    @Test
    fun interstitialIsShownOnceAndCounted() {
        val game = Game()
        // Starting the stored count at 4 shows that a show adds one and sends the new total, 5, to
        // Firebase.
        saver.setInt("TAICHI_TROAS_INTERSTITIAL_AD_COUNT", 4)
        game.load(AdFormat.InterstitialAd.id)
        assertTrue(isInterstitialAdAvailable())

        showInterstitialAd()
        game.idle()

        assertFalse(isInterstitialAdAvailable())
        // The first two events, the network start and the load, are dropped; the shown ad is no
        // longer available.
        assertEquals(listOf("onInterstitialAdShowed", "onAdImpression", "onImpressionRevenue", "onInterstitialAdDismissed"),
            game.events.drop(2).map { it.substringBefore(" ") })
        assertEquals(5, saver.getInt("TAICHI_TROAS_INTERSTITIAL_AD_COUNT"))
        assertTrue(logs("FirebaseAnalytics").contains("logEvent interstitialad_started {count=5}"))
    }

    @Test
    fun rewardedAdHandsTheRewardToTheGame() {
        val game = Game()
        game.load(AdFormat.RewardedAd.id)
        assertTrue(isRewardedAdAvailable())

        showRewardedAd()
        game.idle()

        assertFalse(isRewardedAdAvailable())
        assertEquals(listOf("onRewardedAdEarnedReward AdMob, ${unit}5224354917, coins, 10"), game.events("onRewardedAdEarnedReward"))
        assertEquals(1, game.events("onRewardedAdDismissed").size)
    }

    @Test
    fun rewardedInterstitialAdHandsTheRewardToTheGame() {
        val game = Game()
        game.load(AdFormat.RewardedInterstitialAd.id)
        assertTrue(isRewardedInterstitialAdAvailable())

        showRewardedInterstitialAd()
        game.idle()

        // As with the rewarded ad, one show uses the ad up and gives one reward and one dismissal.
        assertFalse(isRewardedInterstitialAdAvailable())
        assertEquals(listOf("onRewardedInterstitialAdEarnedReward AdMob, ${unit}5354046379, coins, 10"),
            game.events("onRewardedInterstitialAdEarnedReward"))
        assertEquals(1, game.events("onRewardedInterstitialAdDismissed").size)
    }

    @Test
    fun openAdIsShownOnRequest() {
        val game = Game()
        game.load(AdFormat.OpenAd.id)
        assertTrue(isOpenAdAvailable())

        showOpenAd()
        game.idle()

        assertFalse(isOpenAdAvailable())
        assertEquals(listOf("onOpenAdShowed AdMob, ${unit}9257395921"), game.events("onOpenAdShowed"))
        assertEquals(1, game.events("onOpenAdDismissed").size)
    }

    @Test
    fun openAdExpiresAfterFourHoursAndShowsOnReturnToTheForeground() {
        val game = Game()
        game.load(AdFormat.OpenAd.id)
        // Moving the load time 4 hours back makes the loaded open ad unavailable.
        loaderState(UniAds.openAd).lastLoadTime -= 4 * 60 * 60 * 1000
        assertFalse(isOpenAdAvailable())

        // Back in the foreground the expired ad is not shown; the daemon loads a new one.
        game.background()
        game.foreground()
        assertTrue(game.events("onOpenAdShowed").isEmpty())
        // Two load callbacks: the first ad and the one that replaces the expired ad.
        assertEquals(2, game.events("onOpenAdLoaded").size)

        game.background()
        game.foreground()
        assertEquals(1, game.events("onOpenAdShowed").size)
    }
}
