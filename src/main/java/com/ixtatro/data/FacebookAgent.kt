package com.ixtatro.data

import android.content.Context
import com.facebook.FacebookSdk
import com.facebook.applinks.AppLinkData
import com.ixtatro.eventBus

class FacebookAgent {
    private val TAG = "FacebookAgent"

    fun init(context: Context) {
        // The application context keeps the SDK from holding the activity past its life.
        FacebookSdk.sdkInitialize(context.applicationContext)
        // Only an install that came from a Facebook ad has a deferred link with a target URI.
        AppLinkData.fetchDeferredAppLinkData(context) { appLinkData ->
            appLinkData?.targetUri?.let { eventBus.onDeferredAppLinkDataFetched(it.toString()) }
        }
    }
}
