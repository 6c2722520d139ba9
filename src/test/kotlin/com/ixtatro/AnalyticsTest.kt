/*
 * Checks where analytics calls end up, by the tags the agents log under: missions go to
 * TalkingData, events to TalkingData and Firebase, a level-up to TalkingData, Firebase and Google
 * Conversion, and ad revenue to Adjust for each ad and to Firebase once its sum is large enough.
 */
package com.ixtatro

import com.ixtatro.ads.AdFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    @Test
    fun missionsGoToTalkingDataAndACompletedOneIsAnAchievedLevel() {
        Game()
        logMissionBegin("12")
        logMissionCompleted("12")
        logMissionFailed("13", "out of balls")
        // onLevelup(12) sets the TalkingData level, so its last log line ends with level=12, and
        // logs level_up to Firebase.
        eventBus.onLevelup(12)

        assertEquals(listOf("mission begin 12", "mission completed 12", "mission failed 13 cause=out of balls"),
            logs("TalkingData").filter { it.startsWith("mission") })
        assertTrue(logs("TalkingData").last().endsWith(" level=12"))
        assertEquals(12, talkingDataAgent.getLevel())
        assertTrue(logs("FirebaseAnalytics").contains("logEvent level_up {level=12}"))
        // The conversion request is logged from a background thread, so awaitLog polls for it; its
        // event data is the level as URL-encoded JSON.
        awaitLog("GoogleConversion", "app_event_type=custom&rdid=")
            .let { assertTrue(it.endsWith("&app_event_name=level_achieved&app_event_data=%7B%22level%22%3A+12%7D")) }
    }

    @Test
    fun eachLogEventOverloadReachesFirebaseAndTalkingData() {
        Game()
        logEvent("shot", "ball", "red")
        logEvent("shot", "count", 3)
        logEvent("shot", "speed", 1.5f)
        logEvent("shot", "angle", 0.25)
        logEvent("shot", mapOf("ball" to "red", "count" to 3))

        // Each overload's value keeps its own type in the logged map.
        val params = listOf("{ball=red}", "{count=3}", "{speed=1.5}", "{angle=0.25}", "{ball=red, count=3}")
        assertEquals(params.map { "logEvent shot $it" }, logs("FirebaseAnalytics"))
        assertEquals(params.map { "onEvent shot $it" }, logs("TalkingData").filter { it.startsWith("onEvent") })
    }

    @Test
    fun adRevenueGoesToAdjustAndItsSumToFirebaseFromTheThreshold() {
        val game = Game()
        game.load(AdFormat.Banner.id)

        val placement = "network=AdMob, placement=ca-app-pub-3940256099942544/9214589741, adformat=Banner"
        assertEquals(listOf("trackEvent evt_ad_impression {$placement}",
            "trackEvent evt_ad_revenue {$placement, precisionType=ESTIMATED, currencyCode=USD, revenue=0.002}"),
            logs("Adjust").filter { it.startsWith("trackEvent") })
        // 0.002 stays under 0.003: carried over in the saver, nothing sent yet.
        assertEquals(0.002f, saver.getFloat("TaichiTroasCache"))
        assertTrue(logs("FirebaseAnalytics").isEmpty())

        // Another 0.002 makes 0.004, which reaches 0.003, so the sum is sent once and the cache
        // goes back to 0; the sum is a Float, hence 0.004f widened to Double.
        game.load(AdFormat.MediumRectangle.id)

        assertEquals(listOf("logEvent Total_Ads_Revenue_001 {currency=USD, value=${0.004f.toDouble()}}"), logs("FirebaseAnalytics"))
        assertEquals(0f, saver.getFloat("TaichiTroasCache"))
    }
}
