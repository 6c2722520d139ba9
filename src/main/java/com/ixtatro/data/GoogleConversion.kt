/*
 * Reports app install and in-app events to Google's ad-services conversion endpoint as empty-body
 * HTTP POSTs whose data travels in the query string. init sets the resource and device strings at
 * once, then looks up the advertising ID and limit-ad-tracking flag on an IO coroutine and signals
 * eventBus when that succeeds. Each event builds its query from this shared state and posts it on
 * the same scope. When the first_open response reports attributed, the stored first_open query is
 * posted again to the cross-network path. A query built before the lookup finishes carries
 * rdid=null and lat=0.
 */
package com.ixtatro.data

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.ixtatro.R
import com.ixtatro.eventBus
import com.ixtatro.toolkit.Utils
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

class GoogleConversion{
    val TAG = "GoogleConversion"

    private val HTTP_METHOD = "POST"
    private val HOST = "www.googleadservices.com"
    private val CONVERSION_URL = "/pagead/conversion/app/1.0"
    private val CROSSNETWORK_URL = "/pagead/conversion/app/1.0/cross_network"
    private val CONVERSION_VERSION = "1.0"

    /**
     * All network calls and the advertising-ID lookup run on this IO scope.
     */
    val scope = CoroutineScope(Dispatchers.IO+ Job())

    private var devToken:String? = null
    private var linkId:String? = null
    /**
     * Written by the init coroutine and read when queries are built; until the lookup succeeds
     * they stay null and 0.
     */
    internal var advertisingId:String? = null
    private val idType = "advertisingid"
    internal var lat:Int = 0
    private var appVersion:String? = null
    private var osVersion:String? = null
    private var sdkVersion:String? = null
    private var userAgent:String? = null
    /**
     * Keeps the first_open query so the cross-network post repeats it exactly, timestamp included.
     */
    private var firstOpenQueryStr:String? = null

    fun init(context: Context){
        devToken = context.getString(R.string.DEV_TOKEN)
        linkId = context.getString(R.string.LINK_ID)
        appVersion = getAppVersion(context)
        osVersion = getOSVersion()
        sdkVersion = osVersion
        userAgent = getUserAgent(context)

        // The advertising-ID lookup blocks, so it runs off the caller's thread while the other
        // fields are already set.
        scope.launch {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                // Limited ad tracking gives lat=1, otherwise lat=0.
                lat = if (adInfo.isLimitAdTrackingEnabled) 1 else 0
                // adInfo.id is nullable, and Kotlin's toString on null yields the text "null".
                advertisingId = adInfo.id.toString()
                // Only a successful lookup signals eventBus; a failure is logged and leaves the
                // defaults in place.
                eventBus.onGoogleConversionInited()
            }catch (exception:Exception){
                Log.e(TAG, "init Occur Exception: ${exception.stackTraceToString()}")
            }
        }
    }

    fun sendFirstOpenEvent(){
        Log.i(TAG, "GoogleConversion SendFirstOpenEvent")
        val qs = generateQueryStr("first_open")
        // Stored before sending so the callback's cross-network post sees the same query.
        firstOpenQueryStr = qs
        sendEvent(qs)
        { attributed, jsonStr ->
            if(attributed)
                // Runs on the IO thread inside post, only when the response's attributed flag is
                // true.
                sendCrossnetwork()
            eventBus.onGoogleConversionFirstOpenEventSent(attributed, jsonStr)
        }
    }

    fun sendCustomEvent(appEventName:String, appEventData:String? = null){
        val qs = generateQueryStr("custom", appEventName, appEventData)
        // No callback is passed, so the response is only logged.
        sendEvent(qs)
    }

    /**
     * onRespond fires only when the response parses as JSON with a boolean "attributed"; on any
     * error it is skipped.
     */
    private fun sendEvent(queryStr:String, onRespond:((Boolean, String)->Unit)? = null){

        scope.launch {
            val url = "https://$HOST$CONVERSION_URL?$queryStr"
            post(url, onRespond)
            // Logged after post returns, since post does the whole request synchronously.
            Log.i(TAG, "GoogleConversion send $url")
        }
    }

    private fun sendCrossnetwork(){
        scope.launch {
            val url = "https://$HOST$CROSSNETWORK_URL?$firstOpenQueryStr"
            post(url) { _, response ->
                Log.i(TAG, "sendCrossnetwork respond: $response")
            }
        }
    }

    /**
     * Blocks its thread for the full request: opens the connection, sends no body, reads the whole
     * response as text and parses it.
     */
    suspend fun post(url:String, onRespond:((Boolean, String)->Unit)? = null){

        val httpConn = URL(url).openConnection() as HttpURLConnection
        try {
            httpConn.setRequestProperty("User-Agent", userAgent)
            httpConn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            httpConn.doOutput = true
            // A zero-length body with doOutput set makes HttpURLConnection send a POST.
            httpConn.setFixedLengthStreamingMode(0)

            // Reading the input stream sends the request; an error status throws here and lands in
            // the catch.
            val respond = httpConn.inputStream.bufferedReader().use { it.readText() }
            Log.i(TAG, "post respond: $respond")

            val jsonRes = JSONObject(respond)
            val attributed = jsonRes.getBoolean("attributed")

            onRespond?.invoke(attributed, respond)
        }catch (e:Exception){
            Log.e(TAG, "post Occur Exception${e.stackTraceToString()}")
        }finally {
            // Runs on every path inside the try, success or exception.
            httpConn.disconnect()
        }
    }

    /**
     * app_event_name and app_event_data are URL-encoded, and added only when non-empty. The
     * timestamp is in whole seconds, for example 1700000000123 ms becomes 1700000000.
     */
    fun generateQueryStr(appEventType:String, appEventName:String? = null, appEventData:String? = null)
    : String {
        val builder = StringBuilder()
        builder.apply {
            // Fields are appended as stored, and a null field becomes the text "null".
            append("dev_token=").append(devToken).append("&")
            append("link_id=").append(linkId).append("&")
            append("app_event_type=").append(appEventType).append("&")
            append("rdid=").append(advertisingId).append("&")
            append("id_type=").append(idType).append("&")
            append("lat=").append(lat).append("&")
            append("app_version=").append(appVersion).append("&")
            append("os_version=").append(osVersion).append("&")
            append("sdk_version=").append(sdkVersion).append("&")
            append("timestamp=").append(System.currentTimeMillis() / 1000);
        }

        if(!Utils.isNullOrEmpty(appEventName))
            builder.append("&app_event_name=").append(URLEncoder.encode(appEventName, "UTF-8"))

        if(!Utils.isNullOrEmpty(appEventData))
            builder.append("&app_event_data=").append(URLEncoder.encode(appEventData, "UTF-8"))

        return builder.toString()
    }

    /**
     * For example "pkg/1.0.0 (Android 14; en_US; <model>; Build/<id>)"; the version part is the
     * fixed "1.0.0", not the app's versionName.
     */
    fun getUserAgent(context: Context): String {
        val packageName = context.packageName
        val androidVersion = "Android " + Build.VERSION.RELEASE
        val language = Locale.getDefault()
        val model = Build.MODEL
        val build = "Build/" + Build.ID

        return String.format(
            "%s/%s (%s; %s; %s; %s)",
            packageName,
            "1.0.0",
            androidVersion,
            language,
            model,
            build
        )
    }

    /**
     * Returns versionName, which may be null, or "" if the package lookup fails.
     */
    fun getAppVersion(context: Context): String? {
        return try {
            (context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA)).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * init also uses this value as sdkVersion.
     */
    fun getOSVersion(): String? {
        return Build.VERSION.RELEASE
    }
}
