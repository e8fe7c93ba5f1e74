/*
 * Checks the launcher entry activity, which on create hands the launch over to the native player
 * activity and first seeds the game's preferences file, named after the package, from two older
 * files named after activity classes. Each test builds the entry activity and runs only create,
 * since all of its work is expected there, then reads the outcome through the same application
 * Context.
 */
package com.velnenex.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CBSessionMProxyUnityPlayerActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Activity launch(Intent intent) {
        // Only create() runs; the hand-over and the preference copy are expected to have happened
        // by the time it returns.
        return Robolectric.buildActivity(CBSessionMProxyUnityPlayerActivity.class, intent).create().get();
    }

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void launcherStartsTheNativePlayerWithItsExtrasAndFinishes() {
        // The package manager resolves the launcher intent from the manifest, so this checks that
        // the entry point Android would start is the proxy, not a player activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(CBSessionMProxyUnityPlayerActivity.class.getName(), launch.getComponent().getClassName());
        launch.putExtra("deepLink", "level-3");

        Activity proxy = launch(launch);

        Intent started = shadowOf(proxy).getNextStartedActivity();
        assertEquals(CBSessionMNativeUnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        // Tested by mask because other flags may be set alongside it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
        assertEquals("level-3", started.getStringExtra("deepLink"));
        // isFinishing is true once finish() has been called, so the proxy takes itself away after
        // handing over.
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void emptyPlayerPrefsTakeIntFloatAndStringValuesWithTheLaterFileWinning() {
        prefs("com.velnenex.bridge.CBSessionMMainUnityPlayerActivity").edit()
                .putInt("level", 3).putFloat("volume", 0.5f).putBoolean("muted", true)
                .putString("hero", "fox").commit();
        // Both older files hold "hero"; the Native file's "vixen" is expected to win over Main's
        // "fox".
        prefs("com.velnenex.bridge.CBSessionMNativeUnityPlayerActivity").edit()
                .putString("hero", "vixen").commit();

        launch(new Intent());

        // Expected result: int 3 and float 0.5f are copied with their types, the string comes from
        // the Native file, and the boolean "muted" is left out.
        Map<String, ?> game = prefs(context.getPackageName()).getAll();
        assertEquals(3, game.get("level"));
        assertEquals(0.5f, game.get("volume"));
        assertEquals("vixen", game.get("hero"));
        assertFalse(game.containsKey("muted"));
    }

    @Test
    public void filledPlayerPrefsAreLeftAlone() {
        // The game's own file already holds a value, so nothing is copied into it: size 1 shows
        // "hero" was not added, and level stays 7 rather than 3.
        prefs(context.getPackageName()).edit().putInt("level", 7).commit();
        prefs("com.velnenex.bridge.CBSessionMMainUnityPlayerActivity").edit()
                .putInt("level", 3).putString("hero", "fox").commit();

        launch(new Intent());

        Map<String, ?> game = prefs(context.getPackageName()).getAll();
        assertEquals(1, game.size());
        assertEquals(7, game.get("level"));
    }
}
