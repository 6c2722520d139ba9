/* Stand-in for the Google Mobile Ads SDK (an ad service): only what the plug-in calls. */
package com.google.android.gms.ads;

public class AdValue
{
    public @interface PrecisionType
    {
        int UNKNOWN = 0;
        int ESTIMATED = 1;
        int PUBLISHER_PROVIDED = 2;
        int PRECISE = 3;
    }

    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    AdValue(int precisionType, String currencyCode, long valueMicros)
    {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    /**
     * What one impression of the stand-in's ads pays: 0.002 USD, an estimate.
     */
    static AdValue ofImpression()
    { return new AdValue(PrecisionType.ESTIMATED, "USD", 2000); }

    public int getPrecisionType()
    { return precisionType; }

    public String getCurrencyCode()
    { return currencyCode; }

    public long getValueMicros()
    { return valueMicros; }
}
