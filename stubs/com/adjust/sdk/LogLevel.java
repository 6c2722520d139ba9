/* Stand-in for the Adjust SDK (not served): the log level the plug-in sets. */
package com.adjust.sdk;

public enum LogLevel
{
    /**
     * Only ERROR; Adjust's enum has more levels.
     */
    ERROR
}
