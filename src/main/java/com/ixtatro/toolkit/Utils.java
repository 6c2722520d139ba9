package com.ixtatro.toolkit;

import android.os.Handler;
import android.os.Looper;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils
{
    /**
     * Runs the action once on the main thread when its queue is next idle; callable from any
     * thread. The posted message is what wakes the queue, so the idle handler runs after it.
     */
    public static void addIdleMainHandler(Runnable action)
    {
        // myQueue is the main queue here because the lambda runs inside the posted message.
        new Handler(Looper.getMainLooper()).post(() -> Looper.myQueue().addIdleHandler(() ->
        {
            action.run();
            // False removes the idle handler after its first run.
            return false;
        }));
    }

    public static boolean isNullOrEmpty(String str)
    { return str == null || str.isEmpty(); }

    /**
     * 32 lower-case hex digits.
     */
    public static String md5(String str) throws NoSuchAlgorithmException
    {
        byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the number positive; %032x keeps leading zero digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
