/* Stand-in for the Google Mobile Ads SDK (an ad service): only what the plug-in calls. */
package com.google.android.gms.ads;

public interface OnPaidEventListener
{
    void onPaidEvent(AdValue adValue);
}
