// Stand-in for the Chartboost ad SDK: one shared instance that logs each call; no ads, no network.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {

    private static final Chartboost shared = new Chartboost();

    public static Chartboost sharedChartboost() {
        return shared;
    }

    public void onStart(Activity activity) {
        Log.i("Chartboost", "Chartboost.onStart(" + activity + ")");
    }

    public void startSession() {
        Log.i("Chartboost", "Chartboost.startSession()");
    }

    public void onStop(Activity activity) {
        Log.i("Chartboost", "Chartboost.onStop(" + activity + ")");
    }

    public void onDestroy(Activity activity) {
        Log.i("Chartboost", "Chartboost.onDestroy(" + activity + ")");
    }
}
