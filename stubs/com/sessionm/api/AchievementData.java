// Stand-in for SessionM's achievement interface.
package com.sessionm.api;

public interface AchievementData {

    String getName();

    String getMessage();

    int getMpointValue();

    boolean isCustom();
}
