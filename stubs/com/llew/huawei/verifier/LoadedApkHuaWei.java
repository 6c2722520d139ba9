/*
 * Stand-in for the Huawei verifier hook (not served). It acts only on Huawei devices, working round
 * their limit on registered receivers; on this runtime it returns at once.
 */
package com.llew.huawei.verifier;

import android.content.Context;

public class LoadedApkHuaWei
{
    public static void hookHuaWeiVerifier(Context context)
    {
    }
}
