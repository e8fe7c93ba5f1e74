/*
 * Ties a Unity native player activity to Chartboost and SessionM and lets the game query SessionM.
 * Each lifecycle override logs at debug level, calls the superclass and forwards the event to one
 * or both libraries in a fixed order around that call. Query methods read the sessionM field.
 * CBSessionMProxyUnityPlayerActivity starts this class by name.
 */
package com.velnenex.bridge;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.unity.CBPlugin;
import com.sessionm.api.AchievementData;
import com.sessionm.api.ext.SessionM;
import com.sessionm.b.a;
import com.sessionm.core.AchievementImpl;
import com.sessionm.unity.SessionMListener;
import com.unity3d.player.UnityPlayerNativeActivity;

public class CBSessionMNativeUnityPlayerActivity extends UnityPlayerNativeActivity {

    private static final String TAG = "SessionM.Unity";

    /**
     * Taken from SessionM.getInstance() when the activity is constructed; every query and
     * lifecycle forward below uses it.
     */
    private final SessionM sessionM = SessionM.getInstance();

    /**
     * Being static, it can be called without an activity instance; it only forwards the name to
     * the SessionMListener singleton.
     */
    public static final void setCallbackGameObjectName(String gameObjectName) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Callback game object name: " + gameObjectName);
        }
        SessionMListener.getInstance().setCallbackGameObjectName(gameObjectName);
    }

    static String getAchievementJSON(AchievementData achievement) {
		// Puts five achievement fields under fixed keys, then returns the object's toString as the
		// result.
		final a json = a.aH();
		json.put("name", achievement.getName());
		json.put("message", achievement.getMessage());
		json.put("mpointValue", achievement.getMpointValue());
		// Reading the identifier needs the concrete AchievementImpl, so each AchievementData
		// passed in must be one.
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
        // Starts true and is cleared in two cases: the session is not STARTED_ONLINE, or the type
        // is ACHIEVEMENT with nothing unclaimed; online with any other type returns true.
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
     * Returns null, not an empty string, when nothing is unclaimed, so callers must check for
     * null.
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
        // Each start hands Chartboost the activity and begins a session before SessionM is
        // notified.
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
    protected void onResume() {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, this + ".onResume()");
        }
        super.onResume();
        sessionM.onActivityResume(this);
    }
	
    @Override
    protected void onPause() {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, this + ".onPause()");
        }
        // SessionM is told of the pause before the superclass pauses, whereas onResume tells it
        // after.
        sessionM.onActivityPause(this);
        super.onPause();
    }
	
    @Override
    protected void onStop() {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, this + ".onStop()");
        }
        // Chartboost stops before the superclass call and SessionM only after it.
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
        // Dismisses any SessionM activity each time the options menu is prepared.
        sessionM.dismissActivity();
        return super.onPrepareOptionsMenu(menu);
    }
}
