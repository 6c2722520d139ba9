package com.ixtatro.ads;

/**
 * Load pacing for one placement: a new request waits (retryCount + 1) x seconds after the last one,
 * so a pending request is not sent twice and each failure waits longer.
 */
public class AdLoaderState
{
    private final int _seconds;
    public long lastLoadTime;
    public int retryCount;

    public AdLoaderState(int seconds)
    {
        _seconds = seconds;
    }

    /**
     * With 5 s and one failure the wait is 10 s; a lastLoadTime of 0 passes at once.
     */
    public boolean isTimeout()
    { return System.currentTimeMillis() - lastLoadTime >= (retryCount + 1) * _seconds * 1000L; }
}
