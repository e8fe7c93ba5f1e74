// Stand-in for prime31's base activity, which sits on Unity's player activity.
package com.prime31;

public class UnityPlayerNativeActivity extends com.unity3d.player.UnityPlayerNativeActivity {
}
