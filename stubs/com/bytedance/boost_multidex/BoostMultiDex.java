/*
 * Stand-in for BoostMultiDex (not served). It acts only on Android 4.x, where Dalvik loads one dex
 * file; ART (Android 5 and up, this runtime) loads every dex file itself, so it returns at once.
 */
package com.bytedance.boost_multidex;

import android.content.Context;

public class BoostMultiDex
{
    public static void install(Context context)
    {
    }
}
