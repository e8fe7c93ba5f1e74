/*
 * Plays through a whole start of the app and prints each step instead of asserting. An older
 * preferences file is seeded, the entry activity is created from the launcher's intent and the
 * migrated game preferences printed, then the intent it asked to start is used to build and run
 * the native player activity. The game scripts' bridge calls are then made directly on that
 * activity, after which the options menu is prepared and the player taken down, so the printed SDK
 * log lines show each hand-off in order.
 */
package com.velnenex.bridge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.sessionm.api.SessionM.ActivityType;
import com.sessionm.api.ext.SessionM;
import com.sessionm.core.AchievementImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android's launcher does and plays the game scripts' part against the player
 * activity it hands over to. Prints what happens; asserts nothing. Run it with the README's start
 * command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void run() throws Exception {
        // Log lines go to standard output as they are made, so the SDK calls appear between the
        // println lines in the order they happened.
        ShadowLog.stream = System.out;
        // Log.isLoggable then answers true for this tag at DEBUG and above, so output guarded by
        // that check under this tag is printed too.
        ShadowLog.setLoggable("SessionM.Unity", Log.DEBUG);
        Context context = RuntimeEnvironment.getApplication();

        // A previous version of the game left a PlayerPrefs value behind.
        context.getSharedPreferences("com.velnenex.bridge.CBSessionMMainUnityPlayerActivity", Context.MODE_PRIVATE)
                .edit().putInt("highScore", 4200).commit();

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launch.putExtra("deepLink", "forest/level-3");
        System.out.println("launcher starts " + launch.getComponent().getClassName());
        // Only create runs: that is where the entry activity is expected to copy the old highScore
        // into the game's file and ask for the player activity.
        Activity proxy = Robolectric.buildActivity(CBSessionMProxyUnityPlayerActivity.class, launch).create().get();
        System.out.println("game prefs after launch: "
                + context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getAll());

        // Robolectric records a started intent but does not launch it, so the player is built by
        // hand from exactly that intent, extras and flags included.
        Intent handedOver = shadowOf(proxy).getNextStartedActivity();
        ActivityController<CBSessionMNativeUnityPlayerActivity> player =
                Robolectric.buildActivity(CBSessionMNativeUnityPlayerActivity.class, handedOver).create().start().resume().visible();
        CBSessionMNativeUnityPlayerActivity activity = player.get();
        System.out.println("player activity " + activity.getClass().getName()
                + " got deepLink=" + activity.getIntent().getStringExtra("deepLink"));

        // The game's scripts.
        CBSessionMNativeUnityPlayerActivity.setCallbackGameObjectName("SessionMCallbacks");
        // The achievements go in after start; "first-steps" is set first, so it is the one
        // getUnclaimedAchievementJSON describes.
        SessionM.getInstance().getUser().setUnclaimedAchievements(
                new AchievementImpl("first-steps", "First Steps", "You left the den", 10, false),
                new AchievementImpl("berry-picker", "Berry Picker", "Ten berries picked", 25, true));
        // With two achievements held this prints a count of 2.
        System.out.println("getUnclaimedAchievementCount: " + activity.getUnclaimedAchievementCount());
        System.out.println("getUnclaimedAchievementJSON: " + activity.getUnclaimedAchievementJSON());
        // values() runs in declaration order, ACHIEVEMENT then PORTAL; both answer true here,
        // since the session is online and an achievement is unclaimed.
        for (ActivityType type : ActivityType.values()) {
            System.out.println("isActivityAvailable(" + type + "): " + activity.isActivityAvailable(type));
        }
        // Succeeds because the session is online, and records ACHIEVEMENT as the shown activity,
        // which the menu step below dismisses.
        System.out.println("presentActivity(ACHIEVEMENT): " + activity.presentActivity(ActivityType.ACHIEVEMENT));

        // Android prepares the options menu before it shows it.
        activity.invalidateOptionsMenu();
        // Runs the posted menu preparation, which the bridge tests expect to log
        // SessionM.dismissActivity with the type shown, here ACHIEVEMENT.
        shadowOf(Looper.getMainLooper()).idle();

        // Taking the player down logs the pause, stop and destroy calls to the SDKs and returns
        // the shared session to STOPPED.
        player.pause().stop().destroy();
    }
}
