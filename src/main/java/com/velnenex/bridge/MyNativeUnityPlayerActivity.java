/*
 * Connects a Unity player activity from the com.prime31 package to Chartboost and SessionM.
 * Lifecycle overrides log, call the superclass and notify the libraries in a set order. Public
 * methods read the sessionM field to answer availability and unclaimed-achievement queries,
 * returning achievement details as the string from getAchievementJSON.
 */
package com.velnenex.bridge;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.unity.CBPlugin;
import com.prime31.UnityPlayerNativeActivity;
import com.sessionm.api.AchievementData;
import com.sessionm.api.ext.SessionM;
import com.sessionm.b.a;
import com.sessionm.core.AchievementImpl;
import com.sessionm.unity.SessionMListener;

public class MyNativeUnityPlayerActivity extends UnityPlayerNativeActivity {

    private static final String TAG = "SessionM.Unity";

    /**
     * Fetched once per activity object from SessionM.getInstance(); all queries and lifecycle
     * calls below go through it.
     */
    private final SessionM sessionM = SessionM.getInstance();

    /**
     * Static, so callers need no activity instance; it hands the name to the SessionMListener
     * singleton.
     */
    public static final void setCallbackGameObjectName(String gameObjectName) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Callback game object name: " + gameObjectName);
        }
        SessionMListener.getInstance().setCallbackGameObjectName(gameObjectName);
    }

    static String getAchievementJSON(AchievementData achievement) {
		// Fills an object with five achievement fields under fixed keys and returns its toString.
		final a json = a.aH();
		json.put("name", achievement.getName());
		json.put("message", achievement.getMessage());
		json.put("mpointValue", achievement.getMpointValue());
		// The cast means every achievement passed here must be an AchievementImpl.
		json.put("identifier", ((AchievementImpl) achievement).a());
		json.put("isCustom", achievement.isCustom());
		return json.toString();
    }
	
    public boolean presentActivity(com.sessionm.api.SessionM.ActivityType activity) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Present activity: " + activity);
        }
        return sessionM.presentActivity(activity);
    }

    public boolean isActivityAvailable(com.sessionm.api.SessionM.ActivityType activity) {
        // Only two cases return false: a session state other than STARTED_ONLINE, or ACHIEVEMENT
        // with no unclaimed achievement; any other type while online returns true.
        boolean available = true;
        if (sessionM.getSessionState() == com.sessionm.api.SessionM.State.STARTED_ONLINE) {
            if (activity == com.sessionm.api.SessionM.ActivityType.ACHIEVEMENT) {
                AchievementData unclaimed = sessionM.getUnclaimedAchievement();
                if (unclaimed == null) {
                    available = false;
                }
            }
        } else {
            available = false;
        }
        return available;
    }

    public int getUnclaimedAchievementCount() {
        return sessionM.getUser().getUnclaimedAchievementCount();
    }

    /**
     * Yields null when SessionM has no unclaimed achievement, so callers must handle null.
     */
    public String getUnclaimedAchievementJSON() {
        AchievementData unclaimed = sessionM.getUnclaimedAchievement();
        if (unclaimed != null) {
            return getAchievementJSON(unclaimed);
        } else {
            return null;
        }
    }	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        CBPlugin.onCreate(this);
	}
	
    @Override
    protected void onStart() {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, this + ".onStart()");
        }
        super.onStart();
        // Chartboost gets the activity and starts a session before SessionM hears of the start.
        Chartboost.sharedChartboost().onStart(this);
        Chartboost.sharedChartboost().startSession();
        sessionM.onActivityStart(this);
    }
	
    @Override
    protected void onRestart() {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, this + ".onRestart()");
        }
        super.onRestart();
    }
	
    @Override
    public void onResume() {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, this + ".onResume()");
        }
        super.onResume();
        sessionM.onActivityResume(this);
    }
	
    @Override
    public void onPause() {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, this + ".onPause()");
        }
        // SessionM hears of the pause before the superclass call, while onResume informs it after.
        sessionM.onActivityPause(this);
        super.onPause();
    }
	
    @Override
    protected void onStop() {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, this + ".onStop()");
        }
        // Chartboost is stopped before the superclass and SessionM after it.
        Chartboost.sharedChartboost().onStop(this);
        super.onStop();
        sessionM.onActivityStop(this);
    }

	@Override
	public void onDestroy() {
	    Chartboost.sharedChartboost().onDestroy(this);
		super.onDestroy();
	}
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Any SessionM activity is dismissed whenever the options menu is about to be prepared.
        sessionM.dismissActivity();
        return super.onPrepareOptionsMenu(menu);
    }
}
