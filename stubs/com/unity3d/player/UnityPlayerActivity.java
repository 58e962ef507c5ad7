// Stand-in for the Unity engine's activity (com.unity3d.player): a black FrameLayout stands in for
// the Unity player view.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Unlike Unity's activity, no UnityPlayer is created here, so no game is rendered.
 */
public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout playerView = new FrameLayout(this);
		playerView.setBackgroundColor(Color.BLACK);
		setContentView(playerView);
	}
}
