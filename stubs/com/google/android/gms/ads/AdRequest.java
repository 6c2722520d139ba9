/* Stand-in for the Google Mobile Ads SDK (an ad service): only what the plug-in calls. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;
import java.util.regex.Pattern;

public class AdRequest
{
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

    /**
     * Answers on the main thread: a well-formed ad unit id loads, anything else fails.
     */
    void send(String adUnitId, Consumer<ResponseInfo> onLoaded, Consumer<LoadAdError> onFailed)
    {
        new Handler(Looper.getMainLooper()).post(() ->
        {
            // Any well-formed id loads here; a real request can still fail with no fill.
            if (adUnitId != null && AD_UNIT_ID.matcher(adUnitId).matches())
                onLoaded.accept(new ResponseInfo(ResponseInfo.ADMOB_ADAPTER));
            else
                onFailed.accept(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID: " + adUnitId, null));
        });
    }

    public static class Builder
    {
        public AdRequest build()
        { return new AdRequest(); }
    }
}
