/* Stand-in for the device's Play services advertising-id client. */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient
{
    /** Made once per process. */
    private static final String ID = UUID.randomUUID().toString();

    /**
     * Gives a random per-process id, never limited, at once; the real call blocks and can throw.
     */
    public static Info getAdvertisingIdInfo(Context context)
    { return new Info(ID, false); }

    public static final class Info
    {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled)
        {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId()
        { return id; }

        public boolean isLimitAdTrackingEnabled()
        { return limitAdTrackingEnabled; }
    }
}
