/*
 * Keeps ad slots filled while the observed lifecycle is in the foreground. On resume, a coroutine
 * loop calls execute right away and then every interval milliseconds; on pause, the loop is
 * cancelled. Each execute pass visits the six UniAds slots in a fixed order and loads only those
 * that are enabled, non-null and report needToLoad. Resume also shows the open ad.
 */
package com.ixtatro.ads

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UniAdsDaemon : LifecycleObserver {

    /**
     * Uses the Main dispatcher, so every load call in the loop runs on the main thread.
     */
    val scope = CoroutineScope(Job() + Dispatchers.Main)
    /**
     * Only startCoroutineTimer sets this; calling stopCoroutineTimer before any start throws,
     * because the property is lateinit.
     */
    lateinit var timer: Job
    val interval = 5000L // Default 5s

    suspend fun execute() {
        // Nothing loads until AdMob reports that it is initialized; the loop retries on its next
        // tick.
        if (!UniAds.admob.hasInitialized()) {
            return
        }

        if (UniAds.bannerEnable) {
            UniAds.banner?.let {
                if (it.needToLoad()) {
                    it.load()
                    // Spaces successive loads 3 s apart. With all six slots needing a load, one
                    // pass takes at least 18 s, and the next pass starts interval ms after that.
                    delay(3000L)
                }
            }
        }

        if (UniAds.mediumRectangleEnable) {
            UniAds.mediumRectangle?.let {
                if (it.needToLoad()) {
                    it.load()
                    delay(3000L)
                }
            }
        }

        if (UniAds.interstitialAdEnable) {
            UniAds.interstitialAd?.let {
                if (it.needToLoad()) {
                    it.load()
                    delay(3000L)
                }
            }
        }

        if (UniAds.rewardedAdEnable) {
            UniAds.rewardedAd?.let {
                if (it.needToLoad()) {
                    it.load()
                    delay(3000L)
                }
            }
        }

        if (UniAds.rewardedInterstitialAdEnable) {
            UniAds.rewardedInterstitialAd?.let {
                if (it.needToLoad()) {
                    it.load()
                    delay(3000L)
                }
            }
        }

        if (UniAds.openAdEnable) {
            UniAds.openAd?.let {
                if (it.needToLoad()) {
                    it.load()
                    delay(3000L)
                }
            }
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        startCoroutineTimer()

        // AppOpen ads display @ After in Background
        UniAds.openAd?.show()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        stopCoroutineTimer()
    }

    fun startCoroutineTimer() {
        timer = scope.launch {
            execute()
            while (true) {
                delay(interval)
                if (interval <= 0)
                    break
                execute()
            }
        }
    }

    fun stopCoroutineTimer() {
        timer.cancel()
    }

    companion object {
        const val TAG = "UniAdsDaemon"
    }
}
