/* Stand-in for the Google Mobile Ads SDK (an ad service): only what the plug-in calls. */
package com.google.android.gms.ads;

public class ResponseInfo
{
    static final String ADMOB_ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";
    private final String mediationAdapterClassName;

    ResponseInfo(String mediationAdapterClassName)
    { this.mediationAdapterClassName = mediationAdapterClassName; }

    public String getMediationAdapterClassName()
    { return mediationAdapterClassName; }
}
