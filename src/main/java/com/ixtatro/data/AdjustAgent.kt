/*
 * Wraps the Adjust SDK. init reads the app token and event tokens from string resources, starts
 * Adjust in production with error-only logging and the China URL strategy, tags every session with
 * the A/B group, and forwards process resume and pause to Adjust. The log methods turn their
 * arguments into callback parameters on an event built from one of those tokens, so init must run
 * first.
 */
package com.ixtatro.data

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import com.ixtatro.R
import com.ixtatro.abGroupId
import com.ixtatro.toolkit.Utils

class AdjustAgent {
    private val TAG = "AdjustAgent"
    /**
     * This and the event token fields below stay null until init fills them from resources.
     */
    private var appToken: String? = null

    private var evtAdImpression: String? = null
    private var evtAdRevenue: String? = null
    private var evtGoogleConversion: String? = null
    private var evtFBDeeplink: String? = null
    private var evtIronsrcs2s: String? = null
    private var evtLevel: String? = null
    private var evtUnitys2s: String? = null

    fun init(context: Context) {
        appToken = context.getString(R.string.ADJUST_APP_TOKEN)

        evtAdImpression = context.getString(R.string.ADJUST_EVT_AD_IMPRESSION)
        evtAdRevenue = context.getString(R.string.ADJUST_EVT_AD_REVENUE)
        evtGoogleConversion = context.getString(R.string.ADJUST_EVT_GOOGLE_CONVERSION)
        evtFBDeeplink = context.getString(R.string.ADJUST_EVT_FB_DEEPLINK)
        evtIronsrcs2s = context.getString(R.string.ADJUST_EVT_IRONSRCS2S)
        evtLevel = context.getString(R.string.ADJUST_EVT_LEVEL)
        evtUnitys2s = context.getString(R.string.ADJUST_EVT_UNITYS2S)

        // Fixed to production, with no condition on build type.
        val environment = AdjustConfig.ENVIRONMENT_PRODUCTION  // Always Production
        val config = AdjustConfig(context, appToken, environment, true)
        config.setLogLevel(LogLevel.ERROR)
        config.setUrlStrategy(AdjustConfig.URL_STRATEGY_CHINA);
        Adjust.onCreate(config)

        // AB user segment
        Adjust.addSessionCallbackParameter("abtesting", "$abGroupId")

        // Resume and pause come from the process-wide lifecycle, so Adjust sees app-level
        // foreground changes rather than per-activity ones. The observer is registered inside the
        // block handed to Utils.addIdleMainHandler.
        Utils.addIdleMainHandler {
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                private fun onResume() {
                    Adjust.onResume()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                private fun onPause() {
                    Adjust.onPause()
                }
            }) // addObserver
        }

    }

    fun logAdImpression(network: String, placement: String, adformat: String) {
        logEvent(
            evtAdImpression,
            "network", network,
            "placement", placement,
            "adformat", adformat
        )
    }

    /**
     * Revenue is sent as Float text; for example, 0.0125f becomes "0.0125".
     */
    fun logAdImpressionRevenue(network: String, placement: String, adformat: String, precisionType: String, currencyCode: String, revenue: Float) {
        logEvent(
            evtAdRevenue,
            "network", network,
            "placement", placement,
            "adformat", adformat,
            "precisionType", precisionType,
            "currencyCode", currencyCode,
            "revenue", "$revenue",
        )
    }

    fun logGoogleConversion(conversionData: String) {
        logEvent(
            evtGoogleConversion,
            "google_conversion", conversionData
        )
    }

    fun logFBDeeplink(deeplinkData: String) {
        logEvent(
            evtFBDeeplink,
            "fb_deeplink", deeplinkData
        )
    }

    /**
     * Reads kvArgs as alternating key and value pairs. logAdImpression's six strings give i = 0, 2
     * and 4, so three parameters. With an odd count, kvArgs[i+1] goes out of bounds on the last
     * key.
     */
    fun logEvent(eventToken: String?, vararg kvArgs: String) {
        val event = AdjustEvent(eventToken)
        for (i in kvArgs.indices step 2) {
            event.addCallbackParameter(kvArgs[i], kvArgs[i+1])
        }
        Adjust.trackEvent(event)
    }
}
