/* Stand-in for the Google Mobile Ads SDK (an ad service): only what the plug-in calls. */
package com.google.android.gms.ads;

public class RewardItem
{
    private final String type;
    private final int amount;

    RewardItem(String type, int amount)
    {
        this.type = type;
        this.amount = amount;
    }

    public String getType()
    { return type; }

    public int getAmount()
    { return amount; }
}
