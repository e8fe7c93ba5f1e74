// Stand-in for SessionM's achievement: the values it is built with; a() answers its identifier.
package com.sessionm.core;

import com.sessionm.api.AchievementData;

public class AchievementImpl implements AchievementData {

    private final String identifier;
    private final String name;
    private final String message;
    private final int mpointValue;
    private final boolean custom;

    public AchievementImpl(String identifier, String name, String message, int mpointValue, boolean custom) {
        this.identifier = identifier;
        this.name = name;
        this.message = message;
        this.mpointValue = mpointValue;
        this.custom = custom;
    }

    public String a() {
        return identifier;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public int getMpointValue() {
        return mpointValue;
    }

    @Override
    public boolean isCustom() {
        return custom;
    }
}
