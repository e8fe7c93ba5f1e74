/*
 * Runs one set of checks against each of two player activity classes, driving each through
 * Robolectric's lifecycle and calling its bridge methods by name through reflection. The
 * Chartboost and SessionM classes these activities call write every call to Android's log under
 * the tags "Chartboost" and "SessionM", so the tests read those lines back to see which SDK calls
 * were made and in what order. SessionM is a process-wide singleton whose unclaimed achievements,
 * shown activity and session state carry over from test to test, which is why each test begins by
 * emptying and dismissing them and clearing the log. Its session is online only between the
 * activity's start and stop, so what presentActivity and isActivityAvailable answer depends on how
 * far a test has driven the controller.
 */
package com.velnenex.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sessionm.api.SessionM.ActivityType;
import com.sessionm.api.User;
import com.sessionm.api.ext.SessionM;
import com.sessionm.core.AchievementImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The SessionM bridge on both Unity player activities; game scripts reach it by method name. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class BridgeActivityTest {

    /**
     * The name pattern "{0}" labels each run with its row's first element, the activity class, so
     * a failure report says which activity failed.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> activities() {
        // One row per activity class; the runner passes the row's only element to the constructor
        // and repeats every test for it.
        return Arrays.asList(new Object[][] {
                {CBSessionMNativeUnityPlayerActivity.class}, {MyNativeUnityPlayerActivity.class}});
    }

    /**
     * Holds the activity built for this run but not yet created; each test decides how far to
     * drive it, since SessionM answers differently before and after start.
     */
    private final ActivityController<? extends Activity> controller;
    /**
     * This user is built over the same list that SessionM.getUnclaimedAchievement reads, so
     * setting achievements here changes what the activity reports.
     */
    private final User user = SessionM.getInstance().getUser();

    public BridgeActivityTest(Class<? extends Activity> type) {
        controller = Robolectric.buildActivity(type);
    }

    @Before
    public void clearStandIns() {
        user.setUnclaimedAchievements();
        // dismissActivity writes its own log line, so the log is cleared only after it; in the
        // other order the exact-list comparisons below would see an extra dismiss line.
        SessionM.getInstance().dismissActivity();
        ShadowLog.clear();
    }

    @After
    public void closeActivity() {
        // close() moves the activity through the lifecycle steps it still needs to reach
        // destroyed; for a started activity that includes stop, which the lifecycle test shows
        // reaching SessionM.onActivityStop and so setting the shared session back to STOPPED.
        controller.close();
    }

    /**
     * Invokes the first public method, inherited ones included, whose name matches, whatever its
     * parameter list; for a static method the target is ignored. Primitive results come back
     * boxed: an int count arrives as an Integer, which is why assertEquals(2, call(...)) compares
     * two Integer objects and passes. An exception thrown by the method arrives wrapped in
     * InvocationTargetException.
     */
    private Object call(String name, Object... args) throws Exception {
        for (Method method : controller.get().getClass().getMethods()) {
            if (method.getName().equals(name)) {
                return method.invoke(controller.get(), args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Keeps only the messages under the two SDK tags, in logging order, so lines that other tags
     * write cannot break the exact-list comparisons.
     */
    private List<String> sdkLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("Chartboost") || item.tag.equals("SessionM")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    @Test
    public void lifecycleReachesTheSdksInOrder() {
        // The activity's toString is built into each expected line, so they match only calls made
        // with this very instance.
        Activity activity = controller.create().start().resume().get();
        controller.pause().stop().destroy();

        // Expected order: on start Chartboost gets onStart and startSession before SessionM hears
        // of it, and on stop Chartboost goes first too; pause and resume reach only SessionM,
        // destroy only Chartboost, and create only CBPlugin.
        assertEquals(Arrays.asList(
                "CBPlugin.onCreate(" + activity + ")",
                "Chartboost.onStart(" + activity + ")",
                "Chartboost.startSession()",
                "SessionM.onActivityStart(" + activity + ")",
                "SessionM.onActivityResume(" + activity + ")",
                "SessionM.onActivityPause(" + activity + ")",
                "Chartboost.onStop(" + activity + ")",
                "SessionM.onActivityStop(" + activity + ")",
                "Chartboost.onDestroy(" + activity + ")"), sdkLog());
    }

    @Test
    public void preparingTheOptionsMenuDismissesWhatSessionMShows() throws Exception {
        // setup() runs create, start, resume and visible, so the session is online and
        // presentActivity records PORTAL as shown.
        controller.setup();
        assertTrue((Boolean) call("presentActivity", ActivityType.PORTAL));

        controller.get().invalidateOptionsMenu();
        // The options menu is prepared from a task posted to the main looper, so the looper is
        // idled to run it before the log is read.
        shadowOf(Looper.getMainLooper()).idle();

        // contains rather than equals, because setup also logged the lifecycle calls; "(PORTAL)"
        // shows the dismissal came while PORTAL was still recorded, not after an earlier dismiss
        // had set it back to null.
        assertTrue(sdkLog().contains("SessionM.dismissActivity(PORTAL)"));
    }

    @Test
    public void callbackGameObjectNameReachesTheListener() throws Exception {
        // No lifecycle step runs first, and the exact comparison shows this call makes no other
        // SDK call.
        call("setCallbackGameObjectName", "FoxyGame");

        assertEquals(Arrays.asList("SessionMListener.setCallbackGameObjectName(FoxyGame)"), sdkLog());
    }

    @Test
    public void presentActivityAnswersWhatSessionMAnswered() throws Exception {
        controller.create();
        // After create only, the session is still STOPPED, so SessionM declines and the activity
        // passes that false through.
        assertFalse((Boolean) call("presentActivity", ActivityType.ACHIEVEMENT));

        controller.start();
        // start() sets the session to STARTED_ONLINE, and the same call now succeeds.
        assertTrue((Boolean) call("presentActivity", ActivityType.ACHIEVEMENT));
    }

    @Test
    public void activitiesAreAvailableOnlyOnlineAndAchievementsOnlyWhenUnclaimed() throws Exception {
        // One unclaimed achievement is set before create, so the first two false answers can come
        // only from the session not being online.
        user.setUnclaimedAchievements(new AchievementImpl("a1", "First Steps", "Walked", 10, false));
        controller.create();
        assertFalse((Boolean) call("isActivityAvailable", ActivityType.ACHIEVEMENT));
        assertFalse((Boolean) call("isActivityAvailable", ActivityType.PORTAL));

        controller.start();
        assertTrue((Boolean) call("isActivityAvailable", ActivityType.ACHIEVEMENT));
        // Emptying the list makes ACHIEVEMENT unavailable, while PORTAL, which does not depend on
        // achievements, stays available.
        user.setUnclaimedAchievements();
        assertFalse((Boolean) call("isActivityAvailable", ActivityType.ACHIEVEMENT));
        assertTrue((Boolean) call("isActivityAvailable", ActivityType.PORTAL));
    }

    @Test
    public void unclaimedAchievementsAreCountedAndTheFirstIsGivenAsJson() throws Exception {
        controller.setup();
        // The expected values are compared with the boxed result of call; with no achievements the
        // JSON accessor answers null rather than an empty object.
        assertEquals(0, call("getUnclaimedAchievementCount"));
        assertNull(call("getUnclaimedAchievementJSON"));

        user.setUnclaimedAchievements(
                new AchievementImpl("a1", "First Steps", "Walked", 10, true),
                new AchievementImpl("a2", "Jumper", "Jumped", 20, false));
        assertEquals(2, call("getUnclaimedAchievementCount"));
        // The JSON describes the first achievement set (a1), not the second; length 5 shows it
        // holds exactly the keys checked below and nothing more.
        JSONObject json = new JSONObject((String) call("getUnclaimedAchievementJSON"));
        assertEquals(5, json.length());
        assertEquals("First Steps", json.getString("name"));
        assertEquals("Walked", json.getString("message"));
        assertEquals(10, json.getInt("mpointValue"));
        assertEquals("a1", json.getString("identifier"));
        assertTrue(json.getBoolean("isCustom"));
    }
}
