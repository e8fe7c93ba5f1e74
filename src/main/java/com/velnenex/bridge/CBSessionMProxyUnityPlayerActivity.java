/*
 * Launches the native player activity after carrying old preferences forward. On creation it
 * copies values from earlier per-activity preference files into the package-named store, then
 * starts CBSessionMNativeUnityPlayerActivity with the incoming extras and finishes itself. The
 * copy commits before the launch, so the new activity can read the migrated values.
 */
package com.velnenex.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Map;

public class CBSessionMProxyUnityPlayerActivity extends Activity
{
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // If PlayerPrefs is empty, copy in the shared preferences of the listed activities
        String[] prevPlayerPrefs = {"com.velnenex.bridge.CBSessionMMainUnityPlayerActivity", "com.velnenex.bridge.CBSessionMNativeUnityPlayerActivity"};
        copyPlayerPrefs(this, prevPlayerPrefs);
        
        Class <?> nativeClass;
        try 
        {
            // Index 1 of the same array names the activity to launch, so the array order matters.
            nativeClass = Class.forName(prevPlayerPrefs[1]);
            Intent intent = new Intent(this, nativeClass);
            intent.addFlags (Intent.FLAG_ACTIVITY_NO_ANIMATION);
            
            // Extras from the launching intent are passed on; none are added when it carries no
            // extras.
            Bundle extras = getIntent().getExtras();
            if (extras != null) 
                intent.putExtras(extras);

            this.startActivity(intent);
        }
        catch (ClassNotFoundException e) 
        {

        }
        finally
        {
            // Runs whether or not the class was found, so this activity always finishes after
            // onCreate.
            finish();
        }
    }
    
    /**
     * Nothing is copied while the package-named store holds any entry, so the copy happens only
     * when it is empty.
     */
    protected static void copyPlayerPrefs(Context c, String[] prevPlayerPrefs)
    {
        // If PlayerPrefs is empty, copy in the shared preferences of the listed activities
        if (c.getSharedPreferences(c.getPackageName(), Activity.MODE_PRIVATE).getAll().isEmpty())
        {
            SharedPreferences.Editor newPrefs = c.getSharedPreferences(c.getPackageName(), Activity.MODE_PRIVATE).edit();
            for (String prevPlayerPref : prevPlayerPrefs) 
            {
                // Sources are read in array order into one editor, so a key found in both ends
                // with the later value, e.g. "score" 5 then 7 leaves 7.
                if (!c.getSharedPreferences(prevPlayerPref, Activity.MODE_PRIVATE).getAll().isEmpty())
                {
                    @SuppressWarnings("unchecked")
                    Map<String,Object> playerPrefs = (Map<String,Object>)c.getSharedPreferences(prevPlayerPref, Activity.MODE_PRIVATE).getAll();
                    for (Map.Entry<String,Object> playerPref : playerPrefs.entrySet())
                    {
                        Object value = playerPref.getValue();
                        // Only Integer, Float and String values are copied; booleans, longs and
                        // string sets are skipped.
                        if (value.getClass() == Integer.class)
                        {
                            newPrefs.putInt(playerPref.getKey(), (Integer)value);
                        }
                        else if (value.getClass() == Float.class)
                        {
                            newPrefs.putFloat(playerPref.getKey(), (Float)value);
                        }
                        else if (value.getClass() == String.class)
                        {
                            newPrefs.putString(playerPref.getKey(), (String)value);
                        }
                    }
                    // Commits after each non-empty source rather than once at the end.
                    newPrefs.commit();
                }
            }
        }
    }
}
