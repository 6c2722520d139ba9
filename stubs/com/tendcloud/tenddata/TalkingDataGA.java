/* Stand-in for the TalkingData SDK (not served): writes each call it receives to android.util.Log under "TalkingData". */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class TalkingDataGA
{
    static final String TAG = "TalkingData";
    /** Made once per process. */
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    public static void init(Context context, String appId, String channelId)
    { Log.i(TAG, "init appId=" + appId + " channelId=" + channelId); }

    public static String getDeviceId()
    { return DEVICE_ID; }

    public static void onEvent(String eventId, Map<String, Object> params)
    { Log.i(TAG, "onEvent " + eventId + " " + new TreeMap<>(params)); }
}
