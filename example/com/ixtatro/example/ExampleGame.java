package com.ixtatro.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.startup.InitializationProvider;

import com.ixtatro.InvokerKt;
import com.ixtatro.ads.IEventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

/**
 * Does the Unity game's part, with Robolectric as Android: the game's activity owns its view, hands
 * it and its own dispatcher to InvokerKt.init, and calls the plug-in as the game would. Run it with
 * `mvn test -Dtest=ExampleGame`.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame
{
    /**
     * Stands for the game's activity: it creates the game's view and calls init from onCreate, as
     * the game does at start.
     */
    public static class GameActivity extends Activity
    {
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // A device has an ANDROID_ID; Robolectric's has none until it is set.
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
            View gameView = new View(this);
            setContentView(gameView);
            // Bottom standalone adaptive banner at full width, A/B group 7, test ads.
            InvokerKt.init(this, gameView, 2, 1f, printingDispatcher(), 7, true);
        }
    }

    /** The game's dispatcher: prints each callback with its arguments. */
    static IEventDispatcher printingDispatcher()
    {
        // Every call returns null, so each IEventDispatcher method must return void or an object
        // type; a primitive return would make the proxy throw.
        return (IEventDispatcher) Proxy.newProxyInstance(IEventDispatcher.class.getClassLoader(),
                new Class<?>[]{IEventDispatcher.class}, (proxy, method, args) ->
                {
                    System.out.println("[game] " + method.getName() + " " + Arrays.toString(args));
                    return null;
                });
    }

    /**
     * Robolectric's main looper is paused: tasks the plug-in posts, delayed ones included, run
     * only as this moves its clock.
     */
    static void play(Duration time)
    {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void play()
    {
        ShadowLog.stream = System.out;
        // Android creates the manifest's content providers at start; Robolectric does not.
        Robolectric.setupContentProvider(InitializationProvider.class);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();

        // Ids 0 to 5 enable all six formats.
        InvokerKt.setAdEnable(0, 1, 2, 3, 4, 5);
        play(Duration.ofSeconds(25));

        InvokerKt.showBanner();
        // Margins go left, right, top, bottom and scale with density: 16 gives 32 px at xhdpi.
        InvokerKt.showMediumRectangle(0x800 | 0x1000, 0, 16, 0, 16);
        InvokerKt.showInterstitialAd();
        InvokerKt.showRewardedAd();
        InvokerKt.showRewardedInterstitialAd();
        InvokerKt.showOpenAd();
        play(Duration.ofSeconds(1));
        System.out.println("[game] banner visible: " + InvokerKt.isBannerVisible()
                + ", medium rectangle visible: " + InvokerKt.isMediumRectangleVisible());

        InvokerKt.logMissionBegin("1");
        InvokerKt.logMissionCompleted("1");
        play(Duration.ofSeconds(1));
        game.pause().stop().destroy();
    }
}
