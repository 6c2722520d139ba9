/*
 * Installs multidex support while the context is attached, then applies a verifier hook at
 * creation.
 */
package com.nornenia.BallShooter;

import android.app.Application;
import android.content.Context;

import com.bytedance.boost_multidex.BoostMultiDex;
import com.llew.huawei.verifier.LoadedApkHuaWei;

public class MainApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here, before onCreate, so that classes in secondary dex files can load.
        BoostMultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Any exception from the hook is ignored so startup continues.
        try {
            LoadedApkHuaWei.hookHuaWeiVerifier(this);
        } catch (Exception e) {}
    }
}
