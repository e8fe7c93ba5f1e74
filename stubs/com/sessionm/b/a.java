// Stand-in for SessionM's JSON object, handing the work to org.json.JSONObject.
package com.sessionm.b;

import org.json.JSONException;
import org.json.JSONObject;

public class a {

    private final JSONObject json = new JSONObject();

    public static a aH() {
        return new a();
    }

    public void put(String name, Object value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
