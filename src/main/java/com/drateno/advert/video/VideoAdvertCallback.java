package com.drateno.advert.video;

public interface VideoAdvertCallback {
	/** 关闭广告 */
	public final static int ADVERT_EVENT_CLOSE = 0;
	
	/** 点击广告 */
	public final static int ADVERT_EVENT_CLICK = 2;
	/** 加载成功 */
	public final static int ADVERT_EVENT_LOADED = 3;
	
	/** 播放广告 */
	public final static int ADVERT_EVENT_DISPLAY = 4;
	/** 关闭广告，奖励结束 */
	public final static int ADVERT_EVENT_FINISH = 5;
	
	 /** 播放中断 */
    public final static int ADVERT_EVENT_DISPLAY_FAILED = 6;

	/** 广告常规错误：一般为加载失败 */
	public final static int ADVERT_ERROR_COMMON = 0;
	
	/** 广告不支持 */
	public final static int ADVERT_ERROR_NO_SUPPORT = 1;
	/** 广告加载失败，无法展示 */
	public final static int ADVERT_ERROR_LOADED_FAILED = 2;
	/** 无对应广告 */
	public final static int ADVERT_ERROR_NO_AD = 3;

	/**
	 * event is one of the ADVERT_EVENT_ codes, and channelName is the channel code.
	 */
	void onEvent(int event, String channelName);

	/**
	 * error uses the ADVERT_ERROR_ codes, whose values overlap the event codes.
	 */
	void onAdError(int error, String msg, String channelName);
}
