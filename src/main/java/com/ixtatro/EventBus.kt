/*
 * Relays game, attribution and ad events to the global agents created in Invoker.kt, keeping three
 * values in saver: a Google first-open flag, an interstitial counter and a revenue cache. Most
 * methods pass their arguments straight on; the ad methods read a saved value, update it, write it
 * back and report it.
 */
package com.ixtatro

import org.json.JSONObject

class EventBus {
    private val TAG = "EventBus"

    fun onLevelup(maxLevel: Int) {
        talkingDataAgent.setLevel(maxLevel)
    }

    fun onMissionBegin(mission: String) {
        talkingDataAgent.onMissionBegin(mission)
    }

    fun onMissionCompleted(mission: String) {
        talkingDataAgent.onMissionCompleted(mission)
    }

    fun onMissionFailed(mission: String, cause: String) {
        talkingDataAgent.onMissionFailed(mission, cause)
    }

    fun onDeferredAppLinkDataFetched(targetUri: String) {
        adjustAgent.logFBDeeplink(targetUri)
    }

    fun onGoogleConversionInited() {
        // The first-open event is requested again on each call until
        // onGoogleConversionFirstOpenEventSent stores the flag.
        if (!saver.getGoogleCovnersionFirstOpenEventSent()) {
            googleConversion.sendFirstOpenEvent()
        }
    }

    fun onGoogleConversionFirstOpenEventSent(attributed: Boolean, response: String) {
        // The flag is set whether or not the install was attributed; only attributed responses go
        // on to Adjust.
        saver.setGoogleCovnersionFirstOpenEventSent(true)
        if (attributed) {
            adjustAgent.logGoogleConversion(response)
        }
    }

    fun onLevelAchieved(level: String) {
        // A numeric level goes into the JSON as a number, any other mission id as a quoted string.
        googleConversion.sendCustomEvent("level_achieved", "{\"level\": ${level.toLongOrNull() ?: JSONObject.quote(level)}}")
        firebaseAgent.logEvent("level_up", "level", level)
    }

    fun onInterstitialAdStarted() {
        // If no count is stored the method returns without saving or reporting anything; otherwise
        // a stored 4 becomes 5, and 5 is both saved and sent to the two services.
        val interstitialAdCount = saver.getInt("TAICHI_TROAS_INTERSTITIAL_AD_COUNT") ?: return
        saver.setInt("TAICHI_TROAS_INTERSTITIAL_AD_COUNT", interstitialAdCount + 1)
        googleConversion.sendCustomEvent(
            "interstitialad_started",
            "{\"count\": " + (interstitialAdCount + 1) + "}"
        )
        firebaseAgent.logEvent("interstitialad_started", "count", interstitialAdCount + 1)
    }

    //    ad revenue impression event
    fun onAdImpression(network: String, placement: String, adformat: String) {
        adjustAgent.logAdImpression(network, placement, adformat)
    }

    fun onAdImpressionRevenue(
        network: String, placement: String,
        adformat: String, precisionType: String, currencyCode: String,
        revenue: Float
    ) {
        adjustAgent.logAdImpressionRevenue(
            network,
            placement,
            adformat,
            precisionType,
            currencyCode,
            revenue
        )

        // Revenue is accumulated and only reported once it reaches the threshold
        var currentCache = saver.getFloat("TaichiTroasCache")
        if (currentCache == null) {
            currentCache = 0f;
        }
        currentCache += revenue;
        // Example: impressions worth 0.001, 0.001 and 0.0015 leave the cache at 0.001, then 0.002,
        // then 0.0035, which is logged as one Firebase event and reset to zero before saving.
        if (currentCache >= 0.003) {
            firebaseAgent.logAdImpressionRevenue(currentCache);
            currentCache = 0f;
        }
        saver.setFloat("TaichiTroasCache", currentCache);
    }
}
