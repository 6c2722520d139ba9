/* Stand-in for Firebase Analytics: writes each event it receives to android.util.Log under "FirebaseAnalytics". */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseAnalytics
{
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context)
    {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * No name or parameter checks are made; the real library drops events whose names or
     * parameters break its rules.
     */
    public void logEvent(String name, Bundle params)
    {
        Map<String, Object> values = new TreeMap<>();
        if (params != null)
            for (String key : params.keySet())
                values.put(key, params.get(key));
        Log.i(TAG, "logEvent " + name + " " + values);
    }
}
