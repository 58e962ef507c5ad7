/*
 * Runs the Zplay manifest check at most once per process. A lazily created singleton holds a flag
 * that turns the check into a no-op after the first complete run.
 */
package com.drateno.advert.plugin.zplay;

import android.app.Activity;

import com.drateno.config2.ManifestValidator;

import java.util.Arrays;
import java.util.List;

public class ZplayValidator {
	/**
	 * Created on the first getInstance call and reused after that, so the validated flag is shared
	 * process-wide.
	 */
	private static ZplayValidator instance;
	private boolean validated = false;
	
	private ZplayValidator(){
		
	}
	
	public static ZplayValidator getInstance(){
		if(instance == null){
			instance = new ZplayValidator();
		}
		return instance;
	}
    
	/**
     * 校验广告适配器
     * 
     * @param act
     *            Activity对象
     */
    public void validateAdsAdapter(Activity act) {
    	// The flag is checked first, so later calls return at once, even when they pass a
    	// different Activity.
    	if(validated){
    		return;
    	}
        List<String> list = Arrays.asList(
                "com.yumi.android.sdk.ads.self.activity.YumiFullScreenActivity",
                "com.yumi.android.sdk.ads.mediation.activity.MediationTestActivity");
        List<String> services = Arrays.asList(
                "com.yumi.android.sdk.ads.service.YumiAdsEventService");
        List<String> receivers = Arrays.asList(
                "com.yumi.android.sdk.ads.self.module.receiver.ADReceiver");
        // The flag is set only after all three checks return, so if one throws, a later call runs
        // every check again.
        ManifestValidator.validateActivities(act, list);
        ManifestValidator.validateServices(act, services);
        ManifestValidator.validateBroadcastReceivers(act, receivers);
        validated = true;
    }
}
