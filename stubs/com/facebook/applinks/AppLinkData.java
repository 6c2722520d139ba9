/*
 * Stand-in for the Facebook SDK's deferred app link (Facebook's ad service answers it). Here no
 * install came from an ad: the fetch answers that there is no link, unless a test set one first.
 */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

import com.facebook.FacebookSdk;

public class AppLinkData
{
    private static Uri deferredTargetUri;
    private final Uri targetUri;

    private AppLinkData(Uri targetUri)
    { this.targetUri = targetUri; }

    public Uri getTargetUri()
    { return targetUri; }

    /** For a test: the link that the next fetch answers with. */
    public static void setDeferredTargetUri(Uri uri)
    { deferredTargetUri = uri; }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler)
    {
        if (!FacebookSdk.isInitialized())
            throw new IllegalStateException("The SDK has not been initialized");
        Uri uri = deferredTargetUri;
        deferredTargetUri = null;
        // Answers at once on this thread; the SDK answers later, from a background thread.
        handler.onDeferredAppLinkDataFetched(uri == null ? null : new AppLinkData(uri));
    }

    public interface CompletionHandler
    {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
