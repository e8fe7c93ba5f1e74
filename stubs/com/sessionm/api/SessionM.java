// Stand-in for the SessionM rewards SDK's public types: the activity types and session states.
package com.sessionm.api;

public class SessionM {

    public enum ActivityType { ACHIEVEMENT, PORTAL }

    public enum State { STOPPED, STARTED_ONLINE }
}
