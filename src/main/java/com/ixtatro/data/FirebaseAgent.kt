/*
 * Thin layer over FirebaseAnalytics. init fetches the instance and logs the project id. Each
 * logEvent overload packs its parameters into a Bundle and passes it to the Bundle overload, which
 * does the actual send.
 */
package com.ixtatro.data

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixtatro.R
import com.ixtatro.firebaseAgent

class FirebaseAgent {
    private val TAG = "FirebaseAgent"
    private var analytics: FirebaseAnalytics? = null

    fun init(context: Context) {
        analytics = FirebaseAnalytics.getInstance(context)

        val project_id = context.resources.getString(R.string.project_id)
        Log.i(TAG, "Analytics init done. Firebase project_id: $project_id")
    }

    fun logAdImpressionRevenue(revenue: Float) {
        val param = Bundle()
        // Float revenue is widened to Double and tagged as USD, then sent through the top-level
        // firebaseAgent as Total_Ads_Revenue_001.
        param.putDouble("value", revenue.toDouble())
        param.putString("currency", "USD")
        firebaseAgent.logEvent(
            "Total_Ads_Revenue_001",
            param
        )
    }

    fun logEvent(eventName: String?, bundle: Bundle?) {
        // Throws NullPointerException if init has not run or eventName is null.
        analytics!!.logEvent(eventName!!, bundle)
    }

    fun logEvent(eventName: String?, params: Map<String, Any?>) {
        // Map entries become Bundle pairs; bundleOf throws IllegalArgumentException for value
        // types a Bundle cannot hold.
        val param = bundleOf(*params.toList().toTypedArray())
        logEvent(eventName, param)
    }

    fun logEvent(eventName: String?, paramName: String?, paramValue: String?) {
        val param = Bundle()
        param.putString(paramName, paramValue)
        logEvent(eventName, param)
    }

    fun logEvent(eventName: String?, paramName: String?, paramValue: Int) {
        val param = Bundle()
        param.putInt(paramName, paramValue)
        logEvent(eventName, param)
    }

    fun logEvent(eventName: String?, paramName: String?, paramValue: Float) {
        val param = Bundle()
        param.putFloat(paramName, paramValue)
        logEvent(eventName, param)
    }

    fun logEvent(eventName: String?, paramName: String?, paramValue: Double) {
        val param = Bundle()
        param.putDouble(paramName, paramValue)
        logEvent(eventName, param)
    }
}
