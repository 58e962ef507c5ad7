/*
 * Singleton that starts the billing and ad library from an activity at most once. It also checks,
 * once, that the manifest declares the activities, services and meta-data keys that the library
 * and its bundled components need. init reads a stored preference flag to decide whether a splash
 * screen has already done the start-up, and skips the call if so. validateAdsAdapter runs each
 * manifest check in turn and only then marks itself done.
 */
package com.drateno.advert.plugin.cmgame;

import android.app.Activity;

import cn.cmgame.billing.api.game.main.c_2;

import com.drateno.config2.Logger;
import com.drateno.config2.ManifestValidator;
import com.drateno.utils.common.PreferenceUtils;

import java.util.Arrays;
import java.util.List;

public class CmgameAdapter {

    private static CmgameAdapter instance;

    /**
     * True once the start-up call has been posted; it stays false whenever init is skipped because
     * the splash preference is true.
     */
    private boolean initialized = false;

    private boolean validated = false;

    private CmgameAdapter() {

    }

    public static CmgameAdapter getInstance() {
        if (instance == null) {
            instance = new CmgameAdapter();
        }

        return instance;
    }

    public void init(final Activity activity) {
        boolean isShow = false;
        if (PreferenceUtils.getBoolean(activity, "NY_SPLASH_ISSHOW")) {
            isShow = true;
        }
        // Only initialize manually when the splash screen has not already done it
        if (!initialized && !isShow) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    c_2.adInit(activity);
                    Logger.i("Ny没有展示开屏，手动调用初始化！");
                }
            });
            // Set on the calling thread right after posting, before the runnable runs, so a second
            // init made before the UI thread gets to it still does not post again.
            initialized = true;
        }
    }

    public void validateAdsAdapter(Activity activity) {
        if (this.validated) {
            return;
        }

        List<String> activities = Arrays.asList(
                "cn.cmgame.billing.gamepad.api.activity.GameEwActivity",
                "cn.cmgame.billing.gamepad.api.activity.GameWwActivity",
                "com.pfu.popstar.MagicActivity",
                "com.db.ta.sdk.TmActivity",
                "cn.cmgame.billing.api.game.main.SplashActivity",
                "cn.cmgame.billing.gamepad.fix.NativeActivityCm");
        ManifestValidator.validateActivities(activity, activities);

        ManifestValidator.getActivitiesClass(activity, "cn.cmgame.billing.gamepad.api.activity.GameTwActivity");

        List<String> services = Arrays.asList("cn.cmgame.billing.api.game.main.SS",
                "cn.cmgame.billing.api.game.main.Us",
                "com.pfu.popstar.MagicService");
        ManifestValidator.validateServices(activity, services);

        ManifestValidator.getServiceClass(activity, "com.baidu.location.f");

        List<String> datas = Arrays.asList("LOTUSEED_APPKEY", "LOTUSEED_CHANNEL");
        ManifestValidator.validateMetaData(activity, datas);

        this.validated = true;
    }
}
