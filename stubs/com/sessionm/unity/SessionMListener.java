// Stand-in for SessionM's Unity listener: logs the game object that would get the callbacks.
package com.sessionm.unity;

import android.util.Log;

public class SessionMListener {

    private static final SessionMListener instance = new SessionMListener();

    public static SessionMListener getInstance() {
        return instance;
    }

    public void setCallbackGameObjectName(String name) {
        Log.i("SessionM", "SessionMListener.setCallbackGameObjectName(" + name + ")");
    }
}
