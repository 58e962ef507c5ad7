/*
 * Builds channel adapters by reflection from the codes in the online config and keeps them per ad
 * type in one process-wide instance. initAdvertAdapters needs the config to be present, since
 * getWeightAdvert gives an empty list without it. It can be run again to add channels that appear
 * later, and getAdapters hands out the live maps it fills.
 */
package com.drateno.advert.adapter;

import android.content.Context;

import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.config2.Logger;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates and keeps the channel adapters of each ad type, keyed by the codes the online config
 * lists.
 */
public class AdapterManager {

	public enum AdvertType {
		Interstitial, Video, Banner
	}

	private static AdapterManager instance;

	/**
	 * One LinkedHashMap per type, all made in the constructor, so adapters keep the config's play
	 * order and getAdapters never returns null.
	 */
	private final Map<AdvertType, Map<String, AdvertAdapter>> adapters = new EnumMap<AdvertType, Map<String, AdvertAdapter>>(
			AdvertType.class);

	private AdapterManager() {
		for (AdvertType type : AdvertType.values()) {
			adapters.put(type, new LinkedHashMap<String, AdvertAdapter>());
		}
	}

	public static synchronized AdapterManager getInstance() {
		if (instance == null) {
			instance = new AdapterManager();
		}
		return instance;
	}

	/**
	 * Creates com.drateno.advert.<type>.channel.AdvertAdapter<code> for each configured code. A code
	 * without such a class is skipped; an adapter already created is kept.
	 */
	public void initAdvertAdapters(Context context) {
		for (AdvertType type : AdvertType.values()) {
			Map<String, AdvertAdapter> typeAdapters = adapters.get(type);
			for (String code : AdvertConfig.getWeightAdvert(type)) {
				if (typeAdapters.containsKey(code)) {
					continue;
				}
				// For example, type Banner and code inmobi give
				// com.drateno.advert.banner.channel.AdvertAdapterinmobi; the code's case must
				// match the class name.
				String className = "com.drateno.advert." + type.name().toLowerCase() + ".channel.AdvertAdapter" + code;
				try {
					// newInstance needs a public no-argument constructor; a missing class, a
					// failing constructor or a class that is not an AdvertAdapter all end in the
					// catch, and the code is left out.
					typeAdapters.put(code, (AdvertAdapter) Class.forName(className).newInstance());
				} catch (Exception e) {
					Logger.e("AdapterManager, no adapter " + className + " for channel " + code);
				}
			}
		}
	}

	/**
	 * Never null; empty until initAdvertAdapters has found channels of the type.
	 */
	public Map<String, AdvertAdapter> getAdapters(AdvertType type) {
		return adapters.get(type);
	}
}
