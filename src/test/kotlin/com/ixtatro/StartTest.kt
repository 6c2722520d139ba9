/*
 * Checks what init starts, through Game: the game's view inside the main container, AdMob with its
 * six ad objects and test device ids, the saver, and the Adjust, TalkingData and Firebase agents.
 * It then checks how the Adjust session follows the process, and how a Facebook deferred link and
 * the first-open conversion reach Adjust.
 */
package com.ixtatro

import android.net.Uri
import android.view.ViewGroup
import com.facebook.applinks.AppLinkData
import com.google.android.gms.ads.MobileAds
import com.ixtatro.ads.UniAds
import com.nornenia.BallShooter.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun initLaysOutTheGameStartsAdMobAndTheAgents() {
        val game = Game(enableAdsTest = true)

        assertTrue(game.activity.application is MainApplication)
        val container = game.activity.requireViewById<ViewGroup>(R.id.main_container)
        assertEquals(container, game.view.parent)
        // With no format enabled yet, init's only callback is the network start, though all six ad
        // objects already exist.
        assertEquals(listOf("onNetworkInitialized "), game.events)
        assertTrue(UniAds.admob.hasInitialized())
        listOf(UniAds.banner, UniAds.mediumRectangle, UniAds.interstitialAd, UniAds.rewardedAd,
            UniAds.rewardedInterstitialAd, UniAds.openAd).forEach { assertNotNull(it) }
        // The test device: the upper-case MD5 of ANDROID_ID beside the fixed id.
        assertEquals(listOf("B3EEABB8EE11C2BE770B684D95219ECB", "CF0695687E0ECF2F10190D24F86D0D39"),
            MobileAds.getRequestConfiguration().testDeviceIds)
        assertEquals(0, saver.getInt("any key"))
        assertTrue(logs("Adjust").first().startsWith("onCreate appToken=adjust_app_token"))
        assertTrue(logs("TalkingData").contains("init appId=talkingdata_app_id channelId=talkingdata_channel"))
        assertTrue(logs("FirebaseAgent").single().endsWith("firebase_project_id"))
    }

    @Test
    fun adjustSessionFollowsTheProcessWithTheAbGroup() {
        val game = Game()
        // The A/B group 7 passed to init goes to Adjust as the abtesting session parameter and to
        // TalkingData as gameServer.
        assertTrue(logs("Adjust").containsAll(listOf("addSessionCallbackParameter abtesting=7", "onResume")))
        assertTrue(logs("TalkingData").any { it.endsWith("gameServer=7") })

        game.background()
        game.foreground()

        assertEquals(listOf("onResume", "onPause", "onResume"), logs("Adjust").filter { it == "onResume" || it == "onPause" })
    }

    @Test
    fun facebookDeferredAppLinkBecomesAnAdjustEvent() {
        Game()
        assertFalse(logs("Adjust").any { "evt_fb_deeplink" in it })

        AppLinkData.setDeferredTargetUri(Uri.parse("ballshooter://level/3"))
        // A second Game, after a deferred target URI is set, turns the link into an Adjust event.
        Game()

        assertTrue(logs("Adjust").contains("trackEvent evt_fb_deeplink {fb_deeplink=ballshooter://level/3}"))
    }

    @Test
    fun firstOpenEventIsSentUntilTheServerAnswers() {
        Game()
        // The stand-in device does not limit ad tracking, so lat is 0.
        assertTrue("&lat=0&" in awaitLog("GoogleConversion", "app_event_type=first_open"))
        // The request is logged, but the sent flag stays false until the answer's callback sets
        // it.
        assertFalse(saver.getGoogleCovnersionFirstOpenEventSent())

        eventBus.onGoogleConversionFirstOpenEventSent(true, "{\"attributed\":true}")
        assertTrue(saver.getGoogleCovnersionFirstOpenEventSent())
        assertTrue(logs("Adjust").contains("trackEvent evt_google_conversion {google_conversion={\"attributed\":true}}"))

        eventBus.onGoogleConversionInited()
        // Once the flag is set, another conversion start does not send first open again; the send
        // line is still logged once.
        assertEquals(1, logs("GoogleConversion").count { it == "GoogleConversion SendFirstOpenEvent" })
    }
}
