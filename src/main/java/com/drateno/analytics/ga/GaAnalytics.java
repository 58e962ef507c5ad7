/*
 * Collects design-category events, caches them as a JSON array in encrypted storage, and uploads
 * the whole batch as an HMAC-signed POST to URLs built by AnalyticsUrls. initSDK must run first:
 * it reads the on/off switch and keys from OnlineConfig, opens storage and, one second later,
 * posts init data and a terminal event. The host then drives onResume, onPause and onDestroy.
 * onResume starts two timers whose ticks pass through a Handler to try an upload every 300000 and
 * save the exit time every 5000, and onPause stops them. Replies to both requests land in
 * onYodo1RequestComplete, and static fields hold the storage handle, timers, session number and
 * last upload time.
 */
package com.drateno.analytics.ga;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drateno.network.http.client.HttpCallback;
import com.drateno.network.http.client.HttpManager;
import com.drateno.network.http.client.RequestCompleteListener;
import com.drateno.network.http.client.ResponseObject;
import com.drateno.http.HttpMethod;
import com.drateno.http.RequestFactory;
import com.drateno.http.rest.HttpRequest;
import com.drateno.http.rest.HttpResponse;
import com.drateno.config.OnlineConfig;
import com.drateno.utils.common.PreferenceUtils;
import com.drateno.utils.common.SecureStorage;
import com.drateno.config2.Logger;
import com.drateno.analytics.ga.core.utils.CommonUtils;
import com.drateno.analytics.ga.core.utils.DeviceUtils;
import com.drateno.analytics.ga.core.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own RequestCompleteListener, so replies to the init POST and to event uploads both
 * come back to onYodo1RequestComplete.
 */
public class GaAnalytics implements RequestCompleteListener {

    // 上一次数据上传时间
    private static long lastUploadTime = 0;
    // 进入时间
    private static long sessionTime = 0;
    // 退出时间
    private static long terminalTime = 0;
    // 数据缓存存储器
    private static SecureStorage storage = null;

    /**
     * Set by getInstance on first call and never reset, so every caller shares this object and the
     * static state beside it.
     */
    private static GaAnalytics instance =null;

    /**
     * A cancelled Timer cannot schedule again, so the start methods create new ones each time and
     * stopTimers nulls these fields.
     */
    private static Timer uploadTimer;
    private static Timer heartbeatTimer;
    private static TimerTask uploadTask;
    private static TimerTask heartbeatTask;

    /**
     * Serves both as the storage key of the cached event array and as the name of the cache
     * subfolder whose size initSDK checks.
     */
    private static String cacheKey="gacache";
    // The cached events that the last upload sent; a successful reply removes just these.
    private static String uploadedEvents = null;

    /**
     * Device id from DeviceUtils, filled in only in the step that first opens storage in initSDK
     * or onResume.
     */
    private String userId="";

    // 轮询间隔   ms
    private final long pollInterval = 5000;
    // 上传间隔   ms
    private final long uploadInterval = 300000;

    private String appKey = "";
    /**
     * Used as the HMAC key for the Authorization header of both POSTs.
     */
    private String appSecret = "";

    /**
     * Set only when ga_onoff is exactly "on"; onResume, onPause, onDestroy, onEvent and the
     * terminal, upload and save steps return early while it is false.
     */
    private boolean enabled =false;

    // 网址拼接
    private static AnalyticsUrls requestBuilder;

    /**
     * Starts at 1 in each process and is replaced by the stored session_num on every onResume;
     * onDestroy stores the next value without changing this field.
     */
    private static int sessionNum = 1;

    /**
     * Read by sendTerminalEvent for the ChannelCode preference; while it is null, the OnlineConfig
     * channel is used.
     */
    private Activity activity;

    /**
     * Message codes that move timer ticks onto the handler's thread, so upload and save do not run
     * on the Timer thread.
     */
    final int uploadWhat = 5000;//上传事件数据
    final int saveWhat = 5001;//保存退出时间

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that first
     * calls getInstance, and both timer messages are handled there.
     */
    final Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case uploadWhat:
                    uploadCachedEvents(GaAnalytics.this);
                    break;
                case saveWhat:
                    saveTerminalTime();
                    break;
                default:
                    break;
            }
        }

    };

    private GaAnalytics(){
    }

    public static GaAnalytics getInstance(){
        if (instance==null)
            instance=new GaAnalytics();
        return instance;
    }

    /**
     * Must be called before the lifecycle methods: it decides enabled, loads the keys and opens
     * the storage that onEvent and the upload path rely on.
     */
    public void initSDK(final Activity mActivity){

        activity=mActivity;

        String onOff = OnlineConfig.getInstance().getConfigParam("ga_onoff", "");
        // An unset switch returns before the keys or storage are read, leaving the SDK off.
        if(TextUtils.isEmpty(onOff)){
            Logger.d("ga_OnOff未设置，GA默认关闭");
            return;
        }else{
            // Any other non-empty value leaves enabled false but still runs the rest, so init data
            // is posted while the delayed terminal event is dropped by its own gate.
            if(onOff.equals("on")){
                enabled =true;
            }
        }

        appKey = OnlineConfig.getInstance().getConfigParam("ga_appkey", "");
        appSecret = OnlineConfig.getInstance().getConfigParam("ga_secret", "");

        if(storage==null){
            storage=SecureStorage.get(activity);
            userId= DeviceUtils.getDeviceId(activity);
        }

        File cacheDirectory = activity.getCacheDir();
        File folder = new File(cacheDirectory, cacheKey);
        long dirSize = FileUtils.getFolderSize(folder);
        // When FileUtils.getFolderSize reports more than 10 for the cache folder, storage.clear()
        // is called on the same store that holds the event cache, terminaltime and session_num.
        if(dirSize>10){
            if(storage!=null){
                storage.clear();
            }
        }

        // Both keys are required; without them requestBuilder is not built here and no init or
        // terminal upload is scheduled.
        if(!TextUtils.isEmpty(appKey)&&!TextUtils.isEmpty(appSecret)){
            requestBuilder = AnalyticsUrls.getInstance(appKey,appSecret,false);

            // 推迟一秒上传初次数据
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    postInitData(GaAnalytics.this);
                    sendTerminalEvent(mActivity);
                }
            }, 1000);
        }else{
            Logger.e("GA统计在线参数获取失败！");
            return;
        }
    }

    private void postInitData(final RequestCompleteListener callback){
        String bodyStr = requestBuilder.getInitsubmitStr();
        String url = requestBuilder.URL_init();

        // An empty init body sends nothing and calls no callback.
        if (TextUtils.isEmpty(bodyStr)) {
            Logger.e("GA初始化参数为空！");
            return;
        }

        Logger.d("call Yodo1AnalyticsForGA上传初始化数据---- ga_appkey=" + appKey);

        HttpRequest request = RequestFactory.createStringRequest(url, HttpMethod.POST);
        request.addHeader("Content-Length", String.valueOf(bodyStr.getBytes().length));
        // The HMAC covers the exact body bytes, so the header and the request body must come from
        // the same string.
        request.addHeader("Authorization", CommonUtils.hmacWithKey(appSecret, bodyStr.getBytes()));
        request.setDefineRequestBodyForJson(bodyStr);

        // Success and failure are passed on the same way, so onYodo1RequestComplete judges the
        // outcome from the reply text alone.
        HttpManager.getInstance().connect(0, request, new HttpCallback<String>() {
            @Override
            public void onSucceed(int responseCode, HttpResponse<String> result) {
                ResponseObject response = HttpManager.getInstance().getResponseObject(1, result);
                callback.onYodo1RequestComplete(response);
            }

            @Override
            public void onFailed(int responseCode, HttpResponse<String> result) {
                ResponseObject response = HttpManager.getInstance().getResponseObject(1, result);
                callback.onYodo1RequestComplete(response);
            }
        }, false);
    }

    /**
     * Begins a foreground period: loads the last saved exit time and session number, sends a
     * terminal event if the app was away long enough, and starts both timers.
     */
    public void onResume(final Activity mActivity){

        if(!enabled) {
            Logger.d("GA统计检测状态为关闭，不上传数据");
            return;
        }

        sessionTime=CommonUtils.getUTCTime();

        // With no stored terminaltime, terminalTime is 0, so awayTime equals the whole current
        // time and the terminal event is always scheduled.
        String aesData=storage.getAESData("terminaltime");
        if(TextUtils.isEmpty(aesData)){
            terminalTime=0;
        }else{
            terminalTime=Long.valueOf(aesData);
        }

        if(storage==null){
            storage=SecureStorage.get(mActivity);
            userId=DeviceUtils.getDeviceId(mActivity);
        }

        // The stored value is the one onDestroy wrote, so a new process continues from the
        // previous count plus one.
        if(storage.getAESData("session_num")!=null){
            sessionNum=Integer.parseInt(storage.getAESData("session_num"));
        }

        // Example: an exit saved at 1,000,000 and a resume at 1,040,000 give 40,000, above 30,000,
        // so a terminal event is scheduled; a resume at 1,020,000 gives 20,000 and none is.
        long awayTime = sessionTime - terminalTime;

        if(awayTime> 30 * 1000){
            // 推迟一秒上传数据
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendTerminalEvent(mActivity); // 发送退出事件
                }
            }, 1000);
        }
        // Both timers start with zero delay, so an upload attempt and an exit-time save follow
        // right after resume.
        startUploadTimer();
        startHeartbeatTimer();
    }

    /**
     * Only persists the next session number; the timers are stopped in onPause, not here.
     */
    public void onDestroy(){
        if(!enabled) {
            Logger.d("GA统计检测状态为关闭，不上传数据");
            return;
        }
        int nextSessionNum=sessionNum + 1;
        storage.putAESData("session_num", String.valueOf(nextSessionNum));
    }

    /**
     * Builds one event and only caches it; the upload timer or the next terminal event sends it.
     */
    public void onEvent(String id, HashMap<String, Object> map) {

        if(!enabled) {
            Logger.d("GA统计检测状态为关闭，不上传数据");
            return;
        }

        JSONObject events = new JSONObject();
        try {
            events.put("category", "design");
            events.put("device", DeviceUtils.getPhoneVersion());
            events.put("v", 2);
            events.put("user_id", userId);
            events.put("client_ts", CommonUtils.getUTCTime());
            events.put("sdk_version", "rest api v2");
            events.put("os_version", "android " + DeviceUtils.getOsVersion());
            events.put("manufacturer", Build.MANUFACTURER);
            events.put("platform", "android");

            // Each call ends with a new random UUID, so each event gets its own session_id and
            // only session_num ties events of one session together.
            UUID sessionId = null;
            for (int i = 0; i < 10; i++) {
                sessionId = UUID.randomUUID();
            }
            events.put("session_id", sessionId);
            events.put("session_num", sessionNum);

            // 非空的value加入ArrayList
            ArrayList array = new ArrayList();
            // Only values are used and HashMap order is unspecified, so the order of values in
            // event_id can vary for the same map.
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() != null && !entry.getValue().equals("")) {
                    array.add(entry.getValue());
                }
            }

            // Example: id "level_end" with values 3 and "win" becomes "level_end:3:win"; if every
            // value is null or empty, id stays unchanged.
            String joinedValues = joinValues(array);

            if (!TextUtils.isEmpty(joinedValues)) {
                id = id + ":" + joinedValues;
            }
            Logger.d("eventResult==" + id);

            events.put("event_id", id);
            cacheEvent(events);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts ":" between items and none at the end; an empty list returns an empty string.
     */
    private String joinValues(ArrayList array){
        String result="";
        for(int i=0;i<array.size();i++){
            if(i==array.size()-1){
                result+=array.get(i);
            }else{
                result+=array.get(i);
                result+=":";
            }
        }
        return result;
    }

    /**
     * Reports the previous exit: event_id carries the saved terminalTime rather than the current
     * time, followed by a channel code.
     */
    private void sendTerminalEvent(final Context context) {

        if(!enabled) {
            Logger.d("GA统计检测状态为关闭，不上传数据");
            return;
        }

        String channel = "";
        if (activity != null) {
            channel = PreferenceUtils.getString(activity, "ChannelCode");
        }

        if (TextUtils.isEmpty(channel)) {
            channel = OnlineConfig.ChannelCode;
        }

        JSONObject events = new JSONObject();
        try {
            events.put("category", "design");
            events.put("device", DeviceUtils.getPhoneVersion());
            events.put("v", 2);
            events.put("user_id", userId);
            events.put("client_ts", CommonUtils.getUTCTime());
            events.put("sdk_version", "rest api v2");
            events.put("os_version", "android " + DeviceUtils.getOsVersion());
            events.put("manufacturer", Build.MANUFACTURER);
            events.put("platform", "android");

            UUID sessionId = null;
            for (int i = 0; i < 10; i++) {
                sessionId = UUID.randomUUID();
            }
            events.put("session_id", sessionId.toString());
            events.put("session_num", sessionNum);

            events.put("event_id", "terminal:" + terminalTime + ":" + channel);

            // The event is cached before the upload, so it waits for a later batch if this upload
            // is throttled or fails.
            cacheEvent(events);

            uploadCachedEvents(this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the whole cached array in one signed POST, at most once per 297000 since the last
     * confirmed upload.
     */
    private void uploadCachedEvents(final RequestCompleteListener callback){

        if(!enabled) {
            Logger.d("GA统计检测状态为关闭，不上传数据");
            return;
        }

        Logger.d("当前时间 ： " + CommonUtils.getUTCTime());
        Logger.d("GA上一次上传时间： " + lastUploadTime);

        long diffTime = CommonUtils.getUTCTime() - lastUploadTime;

        // lastUploadTime starts at 0 and moves only on a {} reply, so the first call always passes
        // and a failed upload is retried on a later tick. Example: tick at 0, reply recorded at
        // 2,000, next tick at 300,000 gives 298,000, which passes.
        if (diffTime < 297000) {
            Logger.d("Yodo1AnalyticsForGA   5min上报一次数据");
            return;
        }

        String bodyStr = storage.getAESData(cacheKey);

        if (TextUtils.isEmpty(bodyStr)) {
            Logger.d("Yodo1AnalyticsForGA   上报数据为空   中止上报");
            return;
        }

        // Events cached while this request is in flight are not in the snapshot, so they stay
        // after the success cleanup.
        uploadedEvents = bodyStr;
        String url = requestBuilder.URL_events();

        HttpRequest request = RequestFactory.createStringRequest(url, HttpMethod.POST);
        request.addHeader("Content-Length", String.valueOf(bodyStr.getBytes().length));
        request.addHeader("Authorization", CommonUtils.hmacWithKey(appSecret, bodyStr.getBytes()));
        request.setDefineRequestBodyForJson(bodyStr);

        HttpManager.getInstance().connect(0, request, new HttpCallback<String>() {
            @Override
            public void onSucceed(int responseCode, HttpResponse<String> result) {
                ResponseObject response = HttpManager.getInstance().getResponseObject(1, result);
                callback.onYodo1RequestComplete(response);
            }

            @Override
            public void onFailed(int responseCode, HttpResponse<String> result) {
                ResponseObject response = HttpManager.getInstance().getResponseObject(1, result);
                callback.onYodo1RequestComplete(response);
            }
        }, false);
    }

    /**
     * The local enabled below only chooses a log line and does not change the field.
     */
    @Override
    public void onYodo1RequestComplete(ResponseObject apiResponse) {

        String responseString = apiResponse.getResponseString();
        Logger.d("GA游戏事件 上报结果： "+responseString);

        // An empty reply leaves the cache and lastUploadTime as they are, so the same events go
        // out in a later upload.
        if (!TextUtils.isEmpty(responseString)) {
            try {
                JSONObject response = new JSONObject(responseString);
                // Only a reply that parses to an empty JSON object counts as an upload success.
                // That removes the sent events from the cache and restarts the 297 s wait. Init
                // replies take the else branch.
                if (response.toString().equals("{}")) {
                    Logger.d("GA游戏事件 上报成功 ");
                    clearCache();
                    lastUploadTime = CommonUtils.getUTCTime();
                } else {
                    boolean enabled = response.optBoolean("enabled");
                    if (enabled) {
                        Logger.d("GA游戏事件初始化成功 ");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.d("GA游戏事件 上报失败  返回数据为空 ");
        }
    }

    /**
     * The exit time is saved before the timers stop, so the stored value marks the moment of
     * leaving and no ticks run while paused.
     */
    public void onPause(Activity mActivity){
        if(!enabled) {
            Logger.d("GA统计检测状态为关闭，不上传数据");
            return;
        }
        saveTerminalTime();
        stopTimers();
    }

    /**
     * Runs on every heartbeat tick as well as in onPause, so if the process ends without onPause
     * the stored exit time is at most about one 5000 interval old.
     */
    private void saveTerminalTime(){
        if(!enabled) {
            Logger.d("GA统计检测状态为关闭，不上传数据");
            return;
        }
        // Only the stored time moves: terminalTime keeps the previous exit time, which a pending
        // terminal event reports.
        long exitTime=CommonUtils.getUTCTime();
        sessionTime=exitTime;
        storage.putAESData("terminaltime", String.valueOf(exitTime));
    }

    /**
     * Rewrites the whole array on each event; cache text that fails to parse is replaced by a new
     * array holding only this event.
     */
    private void cacheEvent(JSONObject obj) {
        String bodyStr = storage.getAESData(cacheKey);
        JSONArray array = null;
        if (!TextUtils.isEmpty(bodyStr)) {
            try {
                array = new JSONArray(bodyStr);
            } catch (JSONException e) {
                array = new JSONArray();
            }
        } else {
            array = new JSONArray();
        }

        array.put(obj);
        storage.putAESData(cacheKey, array.toString());
        Logger.d("事件数据已成功缓存至本地");
    }

    /**
     * Fires at once and then every uploadInterval; the Timer thread only posts a message.
     */
    private void startUploadTimer() {
        uploadTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = uploadWhat;
                handler.sendMessage(message);
            }
        };
        uploadTimer = new Timer();
        uploadTimer.schedule(uploadTask, 0, uploadInterval);
    }

    /**
     * Saves the exit time every pollInterval, keeping terminaltime current while the app is in the
     * foreground.
     */
    private void startHeartbeatTimer() {
        heartbeatTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = saveWhat;
                handler.sendMessage(message);
            }
        };
        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(heartbeatTask, 0, pollInterval);
    }

    /**
     * Cancels and nulls both Timers and both TimerTasks, so the next onResume starts fresh ones.
     */
    private void stopTimers() {
        if (uploadTimer != null) {
            uploadTimer.cancel();
            uploadTimer = null;
        }
        if (uploadTask != null ) {
            uploadTask.cancel();
            uploadTask = null;
        }

        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }

        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
    }

    /**
     * Reached only from a {} reply in onYodo1RequestComplete.
     */
    private void clearCache() {
        // Removes only the sent events; those cached since stay, and so do terminaltime and
        // session_num.
        CommonUtils.removeSentEvents(storage, cacheKey, uploadedEvents);
        uploadedEvents = null;
        Logger.d("上报成功，删除本地缓存事件数据");
    }

}
