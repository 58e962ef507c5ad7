// Stand-in for the Unity engine's Java bridge (com.unity3d.player): Unity is the host program, so a
// message to a game object is only logged.
package com.unity3d.player;

import android.util.Log;

/**
 * UnitySendMessage here only writes a log line, while Unity's calls the named method on the named
 * game object in the running engine.
 */
public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + ": " + message);
	}
}
