// Stand-in for Unity's player activity: a plain Activity, since the engine's native library isn't here.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity {
}
