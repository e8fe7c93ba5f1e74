// Stand-in for SessionM's user: holds the achievements awarded to it and not yet claimed.
package com.sessionm.api;

import java.util.Arrays;
import java.util.List;

public class User {

    private final List<AchievementData> unclaimed;

    public User(List<AchievementData> unclaimed) {
        this.unclaimed = unclaimed;
    }

    public int getUnclaimedAchievementCount() {
        return unclaimed.size();
    }

    /** What the service has awarded and the user has not claimed: replaces what was held. */
    public void setUnclaimedAchievements(AchievementData... achievements) {
        unclaimed.clear();
        unclaimed.addAll(Arrays.asList(achievements));
    }
}
