/* Stand-in for the Adjust SDK (not served): the settings Adjust.onCreate receives. */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig
{
    public static final String ENVIRONMENT_PRODUCTION = "production";
    public static final String URL_STRATEGY_CHINA = "url_strategy_china";
    final String appToken;
    final String environment;
    LogLevel logLevel;
    String urlStrategy;

    /**
     * Context and allowSuppressLogLevel are ignored, unlike the real AdjustConfig, which keeps
     * both.
     */
    public AdjustConfig(Context context, String appToken, String environment, boolean allowSuppressLogLevel)
    {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel)
    { this.logLevel = logLevel; }

    public void setUrlStrategy(String urlStrategy)
    { this.urlStrategy = urlStrategy; }
}
