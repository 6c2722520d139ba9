package com.ixtatro

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.ixtatro.ads.IEventDispatcher
import com.ixtatro.ads.UniAds
import com.ixtatro.ads.admob.AdmobBanner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * The game's part in a test: Android's start, the game's activity and view, `init`, and a
 * dispatcher that records each callback as "name arg, arg".
 */
class Game(bannerType: Int = 2, enableAdsTest: Boolean = false) {
    val events = mutableListOf<String>()
    /**
     * startProcess runs first, so ProcessLifecycleOwner is attached before the activity it must
     * observe starts.
     */
    val controller = startProcess().let { Robolectric.buildActivity(Activity::class.java).setup() }
    val activity: Activity = controller.get()
    val view = View(activity)

    val dispatcher = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IEventDispatcher::class.java)) { _, method, args ->
        events.add(method.name + " " + args.orEmpty().joinToString())
        null
    } as IEventDispatcher

    init {
        // Set before init, which reads ANDROID_ID for the test device id.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        activity.setContentView(view)
        init(activity, view, bannerType, 1f, dispatcher, 7, enableAdsTest)
        // Runs what init posted to the main looper.
        idle()
    }

    /**
     * The main looper is paused; 0 runs only what is already due.
     */
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Enables the formats and lets the daemon load them all. */
    fun load(vararg adformatIds: Int) {
        setAdEnable(*adformatIds)
        idle(25_000)
    }

    fun events(name: String) = events.filter { it.startsWith("$name ") }

    /** The player leaves the game; ProcessLifecycleOwner pauses 700 ms later. */
    fun background() {
        controller.pause().stop()
        // 1 s is past the 700 ms delay, so the process counts as paused.
        idle(1_000)
    }

    fun foreground() {
        controller.start().resume()
        idle()
    }

    companion object {
        /**
         * What Android does at start and Robolectric doesn't: androidx.startup's provider attaches
         * ProcessLifecycleOwner to this test's Application. Robolectric keeps static fields from test
         * to test, so the owner, the startup singleton, the ad switches and the banner's saved height
         * are reset first.
         */
        private fun startProcess() {
            val owner = ProcessLifecycleOwner.get()
            // These are private androidx fields: a rename there makes getDeclaredField throw.
            val fields = mapOf("registry" to LifecycleRegistry(owner), "startedCounter" to 0, "resumedCounter" to 0,
                "pauseSent" to true, "stopSent" to true)
            fields.forEach { (name, value) -> ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value) }
            // Cleared so the provider below runs its initializers again for this Application.
            AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
            Robolectric.setupContentProvider(InitializationProvider::class.java)
            UniAds.bannerEnable = false
            UniAds.mediumRectangleEnable = false
            UniAds.interstitialAdEnable = false
            UniAds.rewardedAdEnable = false
            UniAds.rewardedInterstitialAdEnable = false
            UniAds.openAdEnable = false
            AdmobBanner::class.java.getDeclaredField("originalMainContainerHeight").apply { isAccessible = true }.setInt(null, 0)
        }
    }
}

fun logs(tag: String): List<String> = ShadowLog.getLogsForTag(tag).map { it.msg }

/** Waits up to 5 s for a line that a background thread logs. */
fun awaitLog(tag: String, text: String): String {
    // 50 tries 100 ms apart give the 5 s.
    repeat(50) {
        logs(tag).firstOrNull { text in it }?.let { return it }
        Thread.sleep(100)
    }
    throw AssertionError("no $tag log with $text in ${logs(tag)}")
}
