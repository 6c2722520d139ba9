package com.ixtatro.toolkit;

import android.util.Log;
import android.webkit.CookieManager;

public class SpecialCaseHandler
{
    private static final String TAG = "SpecialCaseHandler";

    /**
     * Loads the WebView provider in the main thread's idle time, so the first ad's WebView does not
     * stall the game.
     */
    public static void preloadWebView()
    {
        Utils.addIdleMainHandler(() ->
        {
            try
            {
                CookieManager.getInstance();
            }
            catch (Exception e)
            {
                Log.w(TAG, "preloadWebView: " + e);
            }
        });
    }
}
