/*
 * Codes run from 1 to 6 with no gaps; none of them equals 0, the code the inmobi channel passes to
 * onAdError when its banner is not loaded.
 */
package com.drateno.advert.entity;

/**
 * Why AdvertHelper could not show an ad.
 */
public class AdErrorCode {

	public static final int ADVERT_ERROR_NETWORK = 1;
	public static final int ADVERT_ERROR_NO_SUPPORT = 2;
	public static final int ADVERT_ERROR_SWITCHCLOSE = 3;
	public static final int ADVERT_ERROR_MISS_INTERVAL = 4;
	public static final int ADVERT_ERROR_LOADED_FAILED = 5;
	public static final int ADVERT_ERROR_NO_ADLIST = 6;
}
