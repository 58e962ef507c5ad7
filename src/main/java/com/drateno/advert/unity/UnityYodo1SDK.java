/*
 * A static bridge between Unity and the Yodo1Advert layer. initSDK stores the Activity, installs a
 * listener that forwards messages to UnityPlayer.UnitySendMessage, and then starts Yodo1Advert.
 * The lifecycle methods post the matching Yodo1Advert call onto the UI thread of the stored
 * Activity. Because of this, initSDK or onCreate must run before any of them, or they dereference
 * a null activity. unitySendMessage logs each outgoing message and hands it to the stored
 * listener, and does nothing while no listener is set.
 */
package com.drateno.advert.unity;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.config2.Logger;

import java.util.ArrayList;

import org.json.JSONArray;

public class UnityYodo1SDK {

    /**
     * Shared by every static method here, and replaced by each initSDK or onCreate call.
     */
    private static Activity activity = null;
    private static UnityYodo1MessageListener listener = null;

    public static void initSDK(Activity act,String appId) {
        activity = act;
        // The listener is installed before Yodo1Advert.initSDK runs, so any message sent during
        // SDK start-up already reaches Unity.
        onCreate(activity, new UnityYodo1MessageListener() {

            @Override
            public void unitySendMessage(String gameObject, String methodName, String message) {
                UnityPlayer.UnitySendMessage(gameObject, methodName, message);
            }
        });
        Yodo1Advert.initSDK(act, appId);
    }

    /**
     * Converts the array to strings in index order. On the first failure it prints the stack trace
     * and returns the entries read so far, so ["a", "b"] yields [a, b], and a failure at index 1
     * yields just [a].
     */
    public static ArrayList<String> getList(JSONArray json) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            for (int i = 0; i < json.length(); i++) {
                list.add(json.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void setLogEnable(final boolean enable) {
    	Yodo1Advert.setOnLog(enable);
    }

    /**
     * Only stores its arguments. It starts nothing, so a caller that skips initSDK must start
     * Yodo1Advert itself.
     */
    public static void onCreate(final Activity activity, final UnityYodo1MessageListener listener) {
        UnityYodo1SDK.activity = activity;
        UnityYodo1SDK.listener = listener;
    }

    public static void onDestroy() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Advert.onDestroy(activity);
            }
        });
    }

    public static void onResume() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Advert.onResume(activity);
            }
        });
    }

    /**
     * Has no body, so a restart does not reach Yodo1Advert.
     */
    public static void onRestart() {
    }

    public static void onPause() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Advert.onPause(activity);
            }
        });
    }

    public static void onStart() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Advert.onStart(activity);
            }
        });
    }

    public static void onStop() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Advert.onStop(activity);
            }
        });
    }
    public static Activity getActivity() {
        return activity;
    }
    
    /**
     * Messages are logged even while listener is null, and are then dropped.
     */
    public static void unitySendMessage(String gameObject,String methodName,String message) {
        Logger.i("ExampleSDK, Android call Unity --- callname ：  "+methodName +"   sendMsg:  "+ message);
        if (null != listener) {
            listener.unitySendMessage(gameObject, methodName, message);
        }
    }


}
