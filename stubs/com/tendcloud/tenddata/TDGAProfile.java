/* Stand-in for the TalkingData SDK (not served): the player profile, its fields written to android.util.Log. */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAProfile
{
    public enum ProfileType
    {
        ANONYMOUS
    }

    private final String accountId;
    private int level;

    private TDGAProfile(String accountId)
    { this.accountId = accountId; }

    /**
     * Only logs and returns a new object; the real SDK reports the profile to TalkingData's
     * servers.
     */
    public static TDGAProfile setProfile(String accountId)
    {
        Log.i(TalkingDataGA.TAG, "setProfile " + accountId);
        return new TDGAProfile(accountId);
    }

    public void setProfileType(ProfileType type)
    { Log.i(TalkingDataGA.TAG, "profile " + accountId + " type=" + type); }

    public void setGameServer(String gameServer)
    { Log.i(TalkingDataGA.TAG, "profile " + accountId + " gameServer=" + gameServer); }

    public void setLevel(int level)
    {
        this.level = level;
        Log.i(TalkingDataGA.TAG, "profile " + accountId + " level=" + level);
    }

    public int getLevel()
    { return level; }
}
