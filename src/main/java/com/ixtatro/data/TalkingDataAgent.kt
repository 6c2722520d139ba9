/*
 * Wraps the TalkingData game-analytics SDK. init starts the SDK with app and channel ids from
 * resources, then creates an anonymous profile keyed by the SDK device id and stores abGroupId in
 * its game-server field. The level accessors go through that profile, and the mission and event
 * methods forward straight to static SDK calls.
 */
package com.ixtatro.data

import android.content.Context
import com.tendcloud.tenddata.TDGAMission
import com.tendcloud.tenddata.TDGAProfile
import com.tendcloud.tenddata.TalkingDataGA
import com.ixtatro.R

class TalkingDataAgent {
    private val TAG = "TalkingDataAgent"

    /**
     * Null until init; getLevel and setLevel throw NullPointerException if called before it.
     */
    private var profile: TDGAProfile? = null

    fun init(context: Context) {
        val appId = context.getString(R.string.TALKINGDATA_APPID)
        val channelId = context.getString(R.string.TALKINGDATA_CHANNEL)
        val abGroupId = com.ixtatro.abGroupId.toString()

        TalkingDataGA.init(context, appId, channelId)
        profile = TDGAProfile.setProfile(TalkingDataGA.getDeviceId())
        profile!!.setProfileType(TDGAProfile.ProfileType.ANONYMOUS)
        profile!!.setGameServer(abGroupId)

    }

    fun getLevel() = profile!!.getLevel()
    fun setLevel(value: Int) {
        profile!!.setLevel(value)
    }

    fun onMissionBegin(mission: String) = TDGAMission.onBegin(mission);
    fun onMissionCompleted(mission: String) = TDGAMission.onCompleted(mission)
    fun onMissionFailed(mission: String, cause: String) = TDGAMission.onFailed(mission, cause)

    fun logEvent(eventName: String, params: Map<String, Any>) = TalkingDataGA.onEvent(eventName, params)
    /**
     * Wraps a single pair in a one-entry map, e.g. logEvent("win", "level", 3) sends {level=3}.
     */
    fun logEvent(eventName: String, paramName: String, paramValue: String) = logEvent(eventName, hashMapOf(paramName to paramValue))
    fun logEvent(eventName: String, paramName: String, paramValue: Int) = logEvent(eventName, hashMapOf(paramName to paramValue))
    fun logEvent(eventName: String, paramName: String, paramValue: Float) = logEvent(eventName, hashMapOf(paramName to paramValue))
    fun logEvent(eventName: String, paramName: String, paramValue: Double) = logEvent(eventName, hashMapOf(paramName to paramValue))
}
