/*
 * Records app sessions and custom events in an encrypted local store and uploads them from time to
 * time. onResume restores the session state from SecureStorage, opens a new session after more
 * than 30 seconds of inactivity (which queues a launch record), and starts two timers: one tries
 * an upload, the other adds elapsed time to the session duration every 5 seconds. onPause makes a
 * last duration update and stops both timers. onEvent and reportLaunch append to one JSON array
 * under cacheKey; uploadCachedEvents sends a gzipped snapshot of it, and onYodo1RequestComplete
 * removes that snapshot after a successful reply. Most state is static and reached through the
 * single instance from getInstance, and initSDK must supply the app key before any upload goes
 * out.
 */
package com.drateno.analytics.ga;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drateno.network.http.client.HttpCallback;
import com.drateno.network.http.client.HttpManager;
import com.drateno.network.http.core.EventConfigManager;
import com.drateno.network.http.client.ResponseObject;
import com.drateno.network.http.client.RequestCompleteListener;
import com.drateno.http.rest.HttpRequest;
import com.drateno.http.rest.HttpResponse;
import com.drateno.http.RequestFactory;
import com.drateno.http.HttpMethod;
import com.drateno.analytics.ga.core.utils.CommonUtils;
import com.drateno.analytics.ga.core.utils.DeviceUtils;
import com.drateno.analytics.ga.core.utils.FileUtils;
import com.drateno.analytics.ga.core.utils.PermissionUtils;
import com.drateno.analytics.ga.core.utils.PhoneUtils;
import com.drateno.config.OnlineConfig;
import com.drateno.utils.common.PreferenceUtils;
import com.drateno.config2.Logger;
import com.drateno.utils.common.MD5Utils;
import com.drateno.utils.common.SecureStorage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsSessionManager implements RequestCompleteListener {
    private static AnalyticsSessionManager instance;

    private AnalyticsSessionManager() {
    }

    /**
     * Creates the instance on the first call. The handler field is built with the instance, so the
     * thread making that first call must have a Looper, and that Looper later runs the upload and
     * refresh work.
     */
    public static AnalyticsSessionManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsSessionManager();
        }

        return instance;
    }

    public void onCreateApplication(Application application) {

    }

    /**
     * Time of the last refresh tick or pause, persisted as "terminaltime"; onResume compares it
     * with the resume time to decide whether the session goes on.
     */
    private static long lastActiveTime;

    private String deviceId = "";
    private String appKey = "";

    private static long sessionDuration = 0;
    /**
     * Set when onResume opens a session; the next toBackRefreshDate then replaces the duration
     * instead of adding to it, and clears the flag.
     */
    private static boolean newSession = false;

    private static SecureStorage cache;
    private static String sessionId = "";
    private static String cacheKey = "yodo1cache";
    // The cached events that the last upload sent; a successful reply removes just these.
    private static String uploadedEvents = null;

    private static Timer uploadTimer;//上传定时器
    private static Timer refreshTimer;//刷新上次活跃时间定时器
    private static TimerTask uploadTask;
    private static TimerTask refreshTask;

    private static long lastTickTime;//上次滴答时间
    private final long refreshPeriod = 5 * 1000;//刷新时间间隔

    private static long lastUploadTime;

    private final long uploadPeriod = 5 * 60 * 1000;//上报时间间隔 5min


    /**
     * Both codes are compile-time constants (final with constant initializers), which lets
     * handleMessage use them as case labels.
     */
    final int uploadWhat = 5000;//事件上报
    final int refreshWhat = 5001;//刷新dt时间

    private Activity activity;

    /**
     * Storage and device id are fetched only while cache is null, and onResume does the same, so
     * either call may come first. Without initSDK, appKey stays empty and uploadCachedEvents
     * returns before sending.
     */
    public void initSDK(Activity activity, String appKey) {
        this.activity = activity;
        this.appKey = appKey;

        if (cache == null) {
            cache = SecureStorage.get(activity);
            //获取设备deviceId
            deviceId = DeviceUtils.getDeviceId(activity);
        }

        //本地缓存文件夹超过限制时清空缓存
        File file = new File(activity.getCacheDir(), "Yodo1Cache");
        long folderSize = FileUtils.getFolderSize(file);
        // Whenever FileUtils.getFolderSize reports more than 10 for the cache folder, the whole
        // store is cleared, including events not yet uploaded.
        if (folderSize > 10) {
            if (cache != null) cache.clear();
        }
    }

    public void onResume(final Activity activity) {
        if (cache == null) {
            cache = SecureStorage.get(activity);
            //获取设备deviceId
            deviceId = DeviceUtils.getDeviceId(activity);
        }

        // Start of the foreground interval; each refresh tick measures elapsed time from here.
        lastTickTime = CommonUtils.getUTCTime();
        //在线时长
        sessionId = cache.getAESData("sessionid");
        String temp = cache.getAESData("terminaltime");
        lastActiveTime = TextUtils.isEmpty(temp) ? 0 : Long.valueOf(temp);
        temp = cache.getAESData("duration");
        sessionDuration = TextUtils.isEmpty(temp) ? 0 : Long.valueOf(temp);

        Logger.d("launchdata   onResume: " + (!TextUtils.isEmpty(sessionId) && lastTickTime - lastActiveTime > 30 * 1000l));
        //无会话或超过30秒未活跃时开启新会话
        if ( TextUtils.isEmpty(sessionId) ||(!TextUtils.isEmpty(sessionId) && lastTickTime - lastActiveTime > 30 * 1000l) ) {
            sessionId = deviceId + CommonUtils.getUTCTime();
            cache.putAESData("sessionid", sessionId);
            // The previous session's duration is read before it is reset to "0", so the launch
            // record can carry it.
            final String previousDuration = cache.getAESData("duration");
            cache.putAESData("duration", "0");
            sessionDuration = 0;
            newSession = true;

            Logger.d("launchdata   duration onResume: " + previousDuration);
            Logger.d("launchdata  sessionid onResume: " + sessionId);
            // The launch report runs one second later on the Looper of the thread that called
            // onResume; sessionId is a static field and is read when the report runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportLaunch(activity, sessionId, previousDuration);
                }
            }, 1000);
        }
        // Each resume builds new Timers; without closeUpdate in onPause, every resume would add
        // another pair of running timers.
        startUpdate();//定时上报缓存事件
        refreshDate();
    }

    public void onPause(Activity activity) {
        toBackRefreshDate();
        closeUpdate();
    }

    /**
     * Adds the time since the last tick to the session duration and persists it with
     * "terminaltime". Example: the refresh timer's first run comes right after a resume at 0, so a
     * new session's duration becomes about 0 and newSession clears; ticks at 5000 and 10000 then
     * store 5000 and 10000. It needs cache, so initSDK or onResume must run first.
     */
    public static void toBackRefreshDate() {
        lastActiveTime = CommonUtils.getUTCTime();
        long deltaT = lastActiveTime - lastTickTime;//在线时长
        lastTickTime = lastActiveTime;

        if (newSession) {
            sessionDuration = deltaT;
            newSession = false;
        } else {
            sessionDuration += deltaT;
        }
        cache.putAESData("duration", String.valueOf(sessionDuration));
        cache.putAESData("terminaltime", String.valueOf(lastActiveTime));
    }


    /**
     * @param eventId 事件键
     * @param params  事件参数
     */
    public void onEvent(String eventId, HashMap<String, Object> params) {
        // The channel comes from the "ChannelCode" preference once initSDK has set an activity,
        // otherwise from OnlineConfig.ChannelCode.
        String channel = "";
        if (activity != null) {
            channel = PreferenceUtils.getString(activity, "ChannelCode");
        }

        if (TextUtils.isEmpty(channel)) channel = OnlineConfig.ChannelCode;

        JSONObject root = new JSONObject();
        JSONObject event = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                dataObject.put(entry.getKey(), entry.getValue());
            }

            // Carries the id set by the last onResume; events logged before any onResume get an
            // empty id.
            event.put("sessionid", sessionId);
            event.put("timestamp", CommonUtils.getUTCTime());
            event.put("device_id", deviceId);
            event.put("eventid", eventId);
            event.put("event_data", dataObject);
            event.put("channel", channel);
            event.put("client_version", "1.0.0");
            root.put("event", event);
            // The event is only stored here; it leaves the device with a later upload.
            cacheEvent(root);//缓存事件
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //启动第一次上报基本数据
    private void reportLaunch(Context context, String launchId, String launchduration) {
        JSONObject root = new JSONObject();
        String channel = "";
        if (activity != null) {
            channel = PreferenceUtils.getString(activity, "ChannelCode");
        }
        if (TextUtils.isEmpty(channel)) channel = OnlineConfig.ChannelCode;

        JSONObject launch = new JSONObject();
        try {
            launch.put("sessionid", launchId);
            // Uses the resume time from onResume rather than the time this report runs.
            launch.put("timestamp", lastTickTime);
            launch.put("os", "android");
            launch.put("device_id", deviceId);
            launch.put("channel", channel);
            launch.put("client_version", "1.0.0");
            launch.put("network", PhoneUtils.getNetWorkType(context));//网络状态
            launch.put("os_version", DeviceUtils.getOsVersion());//系统版本号
            launch.put("phone_version", DeviceUtils.getPhoneVersion());//手机系统版本
            launch.put("device_name", DeviceUtils.getPhoneBrand());//品牌名称
            launch.put("bundle_id", DeviceUtils.getPackagename(context));//包名
            // Device identifiers are added only when READ_PHONE_STATE is granted.
            if (PermissionUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                launch.put("mc", DeviceUtils.getMacAddress(context));
                launch.put("imsi", PhoneUtils.getIMSI(context));
                launch.put("imei", PhoneUtils.getIMEI(context));
                launch.put("tab", PhoneUtils.isTablet(context) ? "1" : "0");
            }

            JSONObject terminal = new JSONObject();
            terminal.put("sessionid", launchId);
            // Carries the duration that was stored before onResume reset it, paired with the new
            // session id.
            terminal.put("duration", launchduration);
            launch.put("terminal", terminal);

            root.put("launch", launch);
            // An upload is tried right after caching the launch record; it still passes the appKey
            // check and the interval throttle, so the record may wait for a later tick.
            cacheEvent(root);//缓存事件
            /**
             * 启动上报剩下的所有事件信息
             */
            uploadCachedEvents(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("HandlerLeak")
    int callCount = 0;
    /**
     * TimerTasks run on each Timer's own thread; sending messages here moves uploads and duration
     * updates onto this handler's Looper thread.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case uploadWhat:
                    uploadCachedEvents(AnalyticsSessionManager.this);
                    break;
                case refreshWhat:
                    toBackRefreshDate();
                    break;
            }
        }

        ;
    };

    /**
     * The first run has no delay, so an upload is tried as soon as the activity resumes, then
     * every uploadPeriod.
     */
    public void startUpdate() {
        uploadTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = uploadWhat;
                handler.sendMessage(message);
            }
        };
        uploadTimer = new Timer();
        uploadTimer.schedule(uploadTask, 0, uploadPeriod);
    }

    /**
     * Ticks every 5 seconds keep "duration" and "terminaltime" current, so a process that ends
     * without onPause loses at most about one period of recorded time.
     */
    public void refreshDate() {
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = refreshWhat;
                handler.sendMessage(message);
            }
        };
        refreshTimer = new Timer();
        refreshTimer.schedule(refreshTask, 0, refreshPeriod);
    }

    /**
     * Cancels both timers and tasks and clears the fields; startUpdate and refreshDate build new
     * ones on the next resume.
     */
    public void closeUpdate() {
        if (uploadTimer != null) {
            uploadTimer.cancel();
            uploadTimer = null;
        }

        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }


    @SuppressLint("NewApi")
    private void uploadCachedEvents(RequestCompleteListener listener) {
        Logger.d("Yodo1AnalyticsForDrateno   Update 调用次数  " + (callCount++));

        if (TextUtils.isEmpty(appKey)) {
            Logger.d("Yodo1AnalyticsForDrateno   appKey为空   中止上报");
            return;
        }
        Logger.d("当前时间 ： " + CommonUtils.getUTCTime());
        Logger.d("上一次上传时间： " + lastUploadTime);

        // Returns when less than uploadPeriod - 3000 (297000) has passed since the last success.
        // lastUploadTime starts at 0 and is set only on success, so the first attempt proceeds and
        // failed ones retry on every tick. Example: tick at 0 and success recorded at 2000, next
        // tick at 300000 gives 298000 and passes; a success recorded at 4000 gives 296000 and
        // waits one more tick.
        if ((CommonUtils.getUTCTime() - lastUploadTime) < (uploadPeriod - 3000)) {
            Logger.d("Yodo1AnalyticsForDrateno   5min上报一次数据");
            return;
        }

        String cachedEvents = cache.getAESData(cacheKey);
        if (TextUtils.isEmpty(cachedEvents)) {
            Logger.d("Yodo1AnalyticsForDrateno   上报数据为空   中止上报");
            return;
        }

        // Snapshot of what is sent, so clearCachedEvents removes only these events even if more
        // are appended before the reply.
        uploadedEvents = cachedEvents;
        String url = EventConfigManager.getInstance().getLogEventConfig();
        String timestamp = "" + CommonUtils.getUTCTime();
        // The signature is the MD5 of the app key, the same timestamp string sent in the body, and
        // the literal "logupload".
        String sdkMD5Str = appKey + timestamp + "logupload";
        String sign = MD5Utils.MD5Encode(sdkMD5Str);

        JSONObject data = new JSONObject();
        try {
            JSONArray array = new JSONArray(cachedEvents);
            data.put("game_appkey", appKey);
            data.put("timestamp", timestamp);
            data.put("data", array);
            data.put("sdk_version", "1.0.0");
            data.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String requestBody = data.toString();


        HttpRequest request = RequestFactory.createStringRequest(url, HttpMethod.POST);
        byte[] gzippedContent = null;
        try {
            // Content-Length is set to the compressed size, matching the gzipped body set below.
            gzippedContent = CommonUtils.gzipCompress(requestBody);
            Logger.d("Gzip stats. Size: " + (requestBody.getBytes("UTF-8").length) + ", " + "Compressed: " + gzippedContent.length);
            request.addHeader("Content-Length", String.valueOf(gzippedContent.length));
            request.addHeader("Content-Encoding", "gzip");
        } catch (IOException e) {
            e.printStackTrace();
        }

        request.setDefineRequestBody(new ByteArrayInputStream(gzippedContent), "application/json");
        // Success and failure both go through getResponseObject to the listener, so
        // onYodo1RequestComplete decides about the cache in either case.
        HttpManager.getInstance().connect(0, request, new HttpCallback<String>() {

            @Override
            public void onSucceed(int what, HttpResponse<String> response) {
                ResponseObject obj = HttpManager.getInstance().getResponseObject(1, response);
                listener.onYodo1RequestComplete(obj);
            }

            @Override
            public void onFailed(int what, HttpResponse<String> response) {
                ResponseObject obj = HttpManager.getInstance().getResponseObject(1, response);
                listener.onYodo1RequestComplete(obj);
            }

        }, false);
    }

    @Override
    public void onYodo1RequestComplete(ResponseObject result) {
        String response = result.getResponseString();
        Logger.d("游戏事件 上报结果： " + response);
        if (TextUtils.isEmpty(response)) {
            Logger.d("游戏事件 上报失败  返回数据为空 ");
            //请求失败  不做任何处理
        } else {
            //上报成功则删除已上报的缓存事件
            try {
                // A reply that is not JSON throws here and also leaves the cache and
                // lastUploadTime unchanged.
                JSONObject json = new JSONObject(response);
                // optInt gives 0 when "error_code" is absent, so such a response also clears the
                // sent events. On any other outcome the events stay cached and are sent again on a
                // later tick.
                if (json.optInt("error_code") == 0) {
                    Logger.d("游戏事件 上报成功 ");
                    clearCachedEvents();
                    // The only place lastUploadTime is set; it starts the throttle window checked
                    // in uploadCachedEvents.
                    lastUploadTime = CommonUtils.getUTCTime();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads, appends to and writes back the whole array on each call; stored data that fails to
     * parse is replaced by a new array holding only this event.
     */
    private void cacheEvent(JSONObject root) {
        String originData = cache.getAESData(cacheKey);
        JSONArray events;
        if (!TextUtils.isEmpty(originData)) {
            try {
                events = new JSONArray(originData);
            } catch (JSONException e) {
                events = new JSONArray();
            }
        } else {
            events = new JSONArray();
        }

        events.put(root);
        cache.putAESData(cacheKey, events.toString());
        Logger.d("事件数据已成功缓存至本地");
    }

    private void clearCachedEvents() {
        // Events cached while the upload was on its way stay for the next one.
        CommonUtils.removeSentEvents(cache, cacheKey, uploadedEvents);
        // Cleared so a later reply cannot remove the same snapshot twice; the next upload sets a
        // new one.
        uploadedEvents = null;
        Logger.d("上报成功，删除本地缓存事件数据");
    }

}
