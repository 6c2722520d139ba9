/*
 * Exposes the SDK's entry points as top-level functions, creating the shared agent singletons that
 * EventBus also uses and initializing them from the host Activity. Ad formats are switched on by
 * id, and show, hide and destroy requests are relayed to UniAds. Those requests, and UniAds.init
 * itself, are queued through Utils.addIdleMainHandler, while the availability and visibility
 * queries read UniAds state directly. Tracking calls fan out to FirebaseAgent and
 * TalkingDataAgent, and mission completion also passes through EventBus.
 */
package com.ixtatro

import android.app.Activity
import android.view.View
import com.ixtatro.ads.AdFormat
import com.ixtatro.ads.BannerStyle
import com.ixtatro.ads.IEventDispatcher
import com.ixtatro.ads.UniAds
import com.ixtatro.data.AdjustAgent
import com.ixtatro.data.FacebookAgent
import com.ixtatro.data.FirebaseAgent
import com.ixtatro.data.GoogleConversion
import com.ixtatro.data.TalkingDataAgent
import com.ixtatro.toolkit.SpecialCaseHandler
import com.ixtatro.toolkit.Utils

val TAG = "InvokerKt"

/**
 * Null until init stores the caller's abTestingId.
 */
var abGroupId: Int? = null

val eventBus = EventBus()
val saver = Saver()
val adjustAgent = AdjustAgent()
val facebookAgent = FacebookAgent()
val googleConversion = GoogleConversion()
val firebaseAgent = FirebaseAgent()
val talkingDataAgent: TalkingDataAgent = TalkingDataAgent()

fun init(
    mainActivity: Activity,
    mainContent: View,
    bannerAdaptiveType: Int,
    bannerRatio: Float,
    eventDispatcher: IEventDispatcher,
    abTestingId: Int,
    enableAdsTest: Boolean,
) {
    SpecialCaseHandler.preloadWebView()
    // Test mode is switched on before UniAds.init is queued below, so it is already in place when
    // that deferred block runs.
    if (enableAdsTest) UniAds.setTestEnable(mainActivity)

    Utils.addIdleMainHandler {
        UniAds.init(
            mainActivity, mainContent,
            BannerStyle.newAdaptive(bannerAdaptiveType, bannerRatio),
            BannerStyle.newMediumRectangle(),
            eventDispatcher
        )
    }

    abGroupId = abTestingId

    // The agents exist as soon as this file's globals load but only receive the Activity here, in
    // this order, synchronously after the ad setup has been queued.
    saver.init(mainActivity)
    adjustAgent.init(mainActivity)
    facebookAgent.init(mainActivity)
    googleConversion.init(mainActivity)
    firebaseAgent.init(mainActivity)
    talkingDataAgent.init(mainActivity)
}

/**
 * Each recognised id switches its format's flag on, and unknown ids are ignored. Repeated ids do
 * no harm, and no call here ever switches a flag off, so setAdEnable(AdFormat.Banner.id,
 * AdFormat.OpenAd.id) leaves every other flag as it was.
 */
fun setAdEnable(vararg adformatIds: Int) {
    for (id in adformatIds) {
        if (id == AdFormat.Banner.id) UniAds.bannerEnable = true
        else if (id == AdFormat.InterstitialAd.id) UniAds.interstitialAdEnable = true
        else if (id == AdFormat.RewardedAd.id) UniAds.rewardedAdEnable = true
        else if (id == AdFormat.RewardedInterstitialAd.id) UniAds.rewardedInterstitialAdEnable = true
        else if (id == AdFormat.OpenAd.id) UniAds.openAdEnable = true
        else if (id == AdFormat.MediumRectangle.id) UniAds.mediumRectangleEnable = true
    }
}

//  Banner
fun isBannerVisible(): Boolean {
    return UniAds.isBannerVisible()
}

fun showBanner() {
    Utils.addIdleMainHandler {
        UniAds.setBannerVisible()
    }
}

fun hideBanner() {
    Utils.addIdleMainHandler {
        UniAds.setBannerInvisible()
    }
}

//  Medium Rectangle
fun isMediumRectangleVisible(): Boolean {
    return UniAds.isMedRectVisible()
}

fun showMediumRectangle(
    align: Int,
    leftMarginInDp: Int,
    rightMarginInDp: Int,
    topMarginInDp: Int,
    bottomMarginInDp: Int
) {
    Utils.addIdleMainHandler {
        // Layout is applied before visibility in the same queued block, so the rectangle appears
        // with the new alignment and margins.
        UniAds.setMedRectLayout(align, leftMarginInDp, rightMarginInDp, topMarginInDp, bottomMarginInDp)
        UniAds.setMedRectVisible()
    }
}

fun hideMediumRectangle() {
    Utils.addIdleMainHandler {
        UniAds.setMedRectInvisible()
    }
}

fun destoryMediumRectangle() {
    Utils.addIdleMainHandler {
        UniAds.destoryMedRect()
    }
}

//  InterstitialAd
fun isInterstitialAdAvailable(): Boolean {
    return UniAds.interstitialAd.isAvailable
}

/**
 * Queued rather than run at once, so availability may have changed by the time show() executes.
 */
fun showInterstitialAd() {
    Utils.addIdleMainHandler {
        UniAds.interstitialAd.show()
    }
}

//  RewardedAd
fun isRewardedAdAvailable(): Boolean {
    return UniAds.rewardedAd.isAvailable
}

fun showRewardedAd() {
    Utils.addIdleMainHandler {
        UniAds.rewardedAd.show()
    }
}

//  RewardedInterstitialAd
fun isRewardedInterstitialAdAvailable(): Boolean {
    return UniAds.rewardedInterstitialAd.isAvailable
}

fun showRewardedInterstitialAd() {
    Utils.addIdleMainHandler {
        UniAds.rewardedInterstitialAd.show()
    }
}

// openAd
fun isOpenAdAvailable(): Boolean {
    return UniAds.openAd.isAvailable
}

fun showOpenAd() {
    Utils.addIdleMainHandler {
        UniAds.openAd.show()
    }
}

//  Trackings
fun logMissionBegin(missionId: String) {
    // Mission start and failure reach only TalkingData, while completion below also goes through
    // EventBus.
    talkingDataAgent.onMissionBegin(missionId)
}

fun logMissionCompleted(missionId: String) {
    talkingDataAgent.onMissionCompleted(missionId)
    // onLevelAchieved sends the id to Google Conversion and Firebase, as a JSON number when it
    // parses as a Long.
    eventBus.onLevelAchieved(missionId)
}

fun logMissionFailed(missionId: String, cause: String) {
    talkingDataAgent.onMissionFailed(missionId, cause)
}

/**
 * Each logEvent overload sends to Firebase first and then to TalkingData; which overload runs
 * depends on the static type of paramValue.
 */
fun logEvent(eventName: String, paramName: String, paramValue: String) {
    firebaseAgent.logEvent(eventName, paramName, paramValue)
    talkingDataAgent.logEvent(eventName, paramName, paramValue)
}

fun logEvent(eventName: String, paramName: String, paramValue: Int) {
    firebaseAgent.logEvent(eventName, paramName, paramValue)
    talkingDataAgent.logEvent(eventName, paramName, paramValue)
}

fun logEvent(eventName: String, paramName: String, paramValue: Float) {
    firebaseAgent.logEvent(eventName, paramName, paramValue)
    talkingDataAgent.logEvent(eventName, paramName, paramValue)
}

fun logEvent(eventName: String, paramName: String, paramValue: Double) {
    firebaseAgent.logEvent(eventName, paramName, paramValue)
    talkingDataAgent.logEvent(eventName, paramName, paramValue)
}

fun logEvent(eventName: String, params: Map<String, Any>) {
    firebaseAgent.logEvent(eventName, params)
    talkingDataAgent.logEvent(eventName, params)
}
