// Stand-in for the SessionM rewards SDK: no server to reach, so a session starts online at once
// with the activity's start and stops with its stop. Logs each call the activities make.
package com.sessionm.api.ext;

import android.app.Activity;
import android.util.Log;

import com.sessionm.api.AchievementData;
import com.sessionm.api.SessionM.ActivityType;
import com.sessionm.api.SessionM.State;
import com.sessionm.api.User;

import java.util.ArrayList;
import java.util.List;

public class SessionM {

    private static final String TAG = "SessionM";
    private static final SessionM instance = new SessionM();

    private final List<AchievementData> unclaimed = new ArrayList<>();
    private final User user = new User(unclaimed);
    private State state = State.STOPPED;
    private ActivityType shown;

    public static SessionM getInstance() {
        return instance;
    }

    /**
     * Only records the type and logs it; nothing is put on screen, unlike the SessionM SDK, which
     * shows its own activity UI.
     */
    public boolean presentActivity(ActivityType type) {
        boolean presented = state == State.STARTED_ONLINE;
        if (presented) {
            shown = type;
        }
        Log.i(TAG, "SessionM.presentActivity(" + type + ") = " + presented);
        return presented;
    }

    public void dismissActivity() {
        Log.i(TAG, "SessionM.dismissActivity(" + shown + ")");
        shown = null;
    }

    public State getSessionState() {
        return state;
    }

    public AchievementData getUnclaimedAchievement() {
        return unclaimed.isEmpty() ? null : unclaimed.get(0);
    }

    public User getUser() {
        return user;
    }

    public void onActivityStart(Activity activity) {
        state = State.STARTED_ONLINE;
        Log.i(TAG, "SessionM.onActivityStart(" + activity + ")");
    }

    public void onActivityResume(Activity activity) {
        Log.i(TAG, "SessionM.onActivityResume(" + activity + ")");
    }

    public void onActivityPause(Activity activity) {
        Log.i(TAG, "SessionM.onActivityPause(" + activity + ")");
    }

    public void onActivityStop(Activity activity) {
        state = State.STOPPED;
        Log.i(TAG, "SessionM.onActivityStop(" + activity + ")");
    }
}
