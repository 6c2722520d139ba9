package com.ixtatro.toolkit;

import android.webkit.CookieManager;

public class SpecialCaseHandler
{
    /**
     * Loads the WebView provider (CookieManager.getInstance() does) in the main thread's idle time,
     * so the first ad's WebView does not stall the game.
     */
    public static void preloadWebView()
    {
        // Returns at once; the provider load runs later, once, on the main thread.
        Utils.addIdleMainHandler(CookieManager::getInstance);
    }
}
