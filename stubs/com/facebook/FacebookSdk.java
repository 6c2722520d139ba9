/* Stand-in for the Facebook SDK's start (its other end is Facebook's ad service). */
package com.facebook;

import android.content.Context;

public class FacebookSdk
{
    private static Context applicationContext;

    public static void sdkInitialize(Context context)
    { applicationContext = context; }

    public static boolean isInitialized()
    { return applicationContext != null; }
}
