/* Stand-in for the Adjust SDK (not served): writes each call it receives to android.util.Log under "Adjust". */
package com.adjust.sdk;

import android.util.Log;

/**
 * Only logs each call, while the real Adjust SDK tracks sessions and events.
 */
public class Adjust
{
    private static final String TAG = "Adjust";

    public static void onCreate(AdjustConfig config)
    {
        Log.i(TAG, "onCreate appToken=" + config.appToken + " environment=" + config.environment
                + " logLevel=" + config.logLevel + " urlStrategy=" + config.urlStrategy);
    }

    public static void addSessionCallbackParameter(String key, String value)
    { Log.i(TAG, "addSessionCallbackParameter " + key + "=" + value); }

    public static void onResume()
    { Log.i(TAG, "onResume"); }

    public static void onPause()
    { Log.i(TAG, "onPause"); }

    public static void trackEvent(AdjustEvent event)
    { Log.i(TAG, "trackEvent " + event.eventToken + " " + event.callbackParameters); }
}
