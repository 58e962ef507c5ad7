/*
 * Lists the callbacks a channel receives; each mirrors the Application or Activity event of the
 * same name and gets the application or activity it concerns.
 */
package com.drateno.advert;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * The application and activity events that AdvertHelper hands on to every ad channel.
 */
public interface AdvertLifecycle {

	void onCreateApplication(Application application);

	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onRestart(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	/**
	 * Carries the activity result unchanged, so a channel can pick up the answer to a request it
	 * started from the activity.
	 */
	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onNewIntent(Activity activity, Intent intent);
}
