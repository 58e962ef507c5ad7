/*
 * Bridges Unity scripts to the Android host: Unity calls methods on the single MUtils instance,
 * and results go back through UnityPlayer.UnitySendMessage to a named GameObject and method.
 * Payments, exit, ads and video are passed on to MainActivity. Level progress, purchases and
 * custom events are reported to Umeng analytics. Several configuration queries return fixed
 * values. Redemption codes are checked by an HTTP request. The only state held here is the lazily
 * created instance; everything else goes through MainActivity.getActivity().
 */
package com.callato.message;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.drateno.network.http.client.ServerUrls;
import com.giftsdk.sdk.HttpUtil;
import com.leadjoy.mk.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import java.net.URLEncoder;
import java.util.HashMap;

public class MUtils {
    /**
     * Created on the first getInstance call and reused afterwards; the class keeps no other
     * fields.
     */
    private static MUtils m_utils = null;

    public static MUtils getInstance() {
        if (m_utils == null) {
            m_utils = new MUtils();
        }
        return m_utils;
    }

    /**
     * 内购支付
     * 
     * @param gameObj    调用本方法的Unity脚本所在Gameobject对象名。此参数用于返回充值结果时匹配到对应的脚本
     * @param callFunName 支付结束后的回调函数名称
     * @param index 计费点
     */
    public void pay(String gameObj , String callFunName , String index){
    	// Differs from payByThird only in the trailing flag, true here; MainActivity.Pay receives
    	// the same GameObject, callback name and billing index otherwise.
    	MainActivity.Pay(gameObj, callFunName, index, true);
    }
    
    /**
     * 第三方支付
     * 
     * @param gameObj  调用本方法的Unity脚本所在Gameobject对象名。此参数用于返回充值结果时匹配到对应的脚本
     * @param callFunName 支付结束后的回调函数名称
     * @param index 计费点
     */
    public void payByThird(String gameObj , String callFunName , String index){
    	MainActivity.Pay(gameObj, callFunName, index, false);
    }

    /**
     * 更多游戏按钮的回调
     */
    public void moreGame() {

	    // Only logs; nothing is opened or sent.
	    Log.d("appdebug", "moreGame");
    }

    /**
     * 获取音乐开关
     * 
     * @return 1为有,0为无
     */
    public String getMusicState() {
    	// Fixed "0" whatever the device or game settings.
    	return "0";
    }

    /**
     * 点击退出按钮时的回调
     */
    public void exitGame() {
	    Log.d("appdebug", "msg exitGame");
        // The activity's quitMsg handles the actual exit flow.
        MainActivity.getActivity().quitMsg();
    }

    /**
     * 获取关于游戏按钮的配置
     * 
     * @return 1为有,0为无
     */
    public int showAboutGame() {
    	
    	// Constant 0, so Unity is always told the button is absent.
    	return 0;
    }

    /**
     * 获取更多游戏按钮的配置
     * 
     * @return 1为有,0为无
     */
    public int showMoreGame() {
    	
    	// Constant 0, like showAboutGame.
    	return 0;
    }
    
    
    /**
     * 关卡状态
     * @param levelState 0开始关卡 1关卡成功 2关卡失败
     * @param levelId 关卡id
     */
    public void setLevelState(int levelState,String levelId)
    {
    	Log.d(MainActivity.m_myTag, "level state"+levelState+" levelId = "+levelId);
    	
    	// Values other than 0, 1 and 2 are logged but reported to nothing.
    	if(levelState==0)
    	{
    		UMGameAgent.startLevel(levelId);
    	}
    	else if(levelState==1)
    	{
    		UMGameAgent.finishLevel(levelId);
    	}
    	else if(levelState==2)
    	{
    		UMGameAgent.failLevel(levelId);
    	}
    }
    
    /**
     * 友盟计费点上报事件
     * @param index 计费点index
     */
    public void PayEvent(int index)
    {
    	// Labels indexed in parallel with paEvNames; they appear only in the log line.
    	String[] paEvNamesValues={"购买计费点：1升级点","购买计费点：6升级点",	"购买计费点：15升级点","购买计费点：20升级点","购买计费点：30升级点","购买计费点：50升级点","人民币购买换人卡",		"人民币购买不变石"		,"人民币购买点名哨\t"		,"升级点购买换人卡\t"				,"升级点购买不变石\t"		,"升级点购买点名哨\t"		,"购买新手包"	,"购买加速包"	,"购买道具包"};
	    String[] paEvNames={"item0","item1","item2","item3","item4","item5","item6","item7","item8","item6","item7","item8","item9","item10","item11"};
	    // Both arrays have 15 entries, so 0 to 14 is the valid range; anything else returns
	    // silently.
	    if(index<0 || index>14)return;
	    Log.d(MainActivity.m_myTag, "Umeng event"+paEvNamesValues[index]);
	    // The index alone picks the Umeng call: 9 to 11 go to buy with quantity 1 and price 1,
	    // every other index goes to pay with the fixed arguments 10, 1, 50, 1; index 3, for
	    // example, reports pay with item id "item3".
	    if(index>=9&&index<=11)
	    {//道具购买
	    	UMGameAgent.buy(paEvNames[index], 1, 1d);
	    }else //计费点
	    {
		    String itemId=paEvNames[index];
		    UMGameAgent.pay(10d, itemId, 1, 50d, 1);
	    }   
    }
    
    /**
     * Reports custom event number index+1 to Umeng, attaching up to three optional string values.
     */
    public void sendUmengEvent(int index,String ext0,String ext1,String ext2)
    {
	     // Index i maps to "event" followed by i+1, so index 0 gives "event1" and index 49 gives
	     // "event50".
	     final String[] eventIdAy={"event1","event2","event3","event4","event5","event6","event7","event8","event9","event10",
								   "event11","event12","event13","event14","event15","event16","event17","event18","event19","event20",
								   "event21","event22","event23","event24","event25","event26","event27","event28","event29","event30",
								   "event31","event32","event33","event34","event35","event36","event37","event38","event39","event40",
								   "event41","event42","event43","event44","event45","event46","event47","event48","event49","event50",};
	     
	     final String[] evtVales={"领取每日奖励","event2,完成新手引导移动,0","event3,完成新手引导换人卡,0","event4,完成新手引导不变石,0","event5,完成新手引导点名哨,0","event6,正常流程解锁关卡2,0","event7,正常流程解锁关卡3,0","event8,正常流程解锁关卡4,0",
	    		  				"event9,正常流程解锁关卡5,0","event10,正常流程解锁关卡6,0","event11,正常流程解锁关卡7,0","event12,正常流程解锁关卡8,0","event13,正常流程解锁关卡9,0","event14,正常流程解锁关卡10,0",
	    		  				"event15,使用升级点解锁关卡2,0","event16,使用升级点解锁关卡3,0","event17,使用升级点解锁关卡4,0","event18,使用升级点解锁关卡5,0","event19,使用升级点解锁关卡6,0","event20,使用升级点解锁关卡7,0",
	    		  				"event21,使用升级点解锁关卡8,0","event22,使用升级点解锁关卡9,0","event23,使用升级点解锁关卡10,0","event24,进入关卡,0","event25,关卡失败,0","event26,技能升级,0",
	    		  				"event27,玩家升级,0","event28,松饼升级角色,0","event29,升级点升级角色,0","event30,角色升级成功,0","event31,使用换人卡,0","event32,使用不变石,0",
	    		  				"event33,使用点名哨,0","event34,购买计费点：1升级点,0","event35,购买计费点：6升级点,0","event36,购买计费点：15升级点,0","event37,购买计费点：20升级点,0","event38,购买计费点：30升级点,0","event39,购买计费点：50升级点,0",
	    		  				"event40,人民币购买换人卡,0","event41,人民币购买不变石,0","event42,人民币购买点名哨,0","event43,升级点购买换人卡,0","event44,升级点购买不变石,0","event45,升级点购买点名哨,0",
	    		  				"event46,购买新手包,0","event47,购买加速包,0","event48,购买道具包,0","event49,升级生命值1,0","event50,升级声明值2,0"};
	    
	     
	     //发送自定义事件
		if(index<0 || index>=eventIdAy.length)return;
		// Stays null when ext0 is empty, which selects the onEvent overload without attributes.
		HashMap<String, String> map=null;
		String eventId=eventIdAy[index];
		Log.d(MainActivity.m_myTag, "event id = "+eventId);
		
		// Extras nest: ext1 is read only when ext0 is non-empty, and ext2 only when ext1 is too;
		// ext0="a", ext1="", ext2="c" sends {value=a} and drops "c". A null ext0 throws
		// NullPointerException here.
		if(!ext0.equals(""))
		{
			map=new HashMap<String, String>();
			map.put("value", ext0);
			if(!ext1.equals(""))
			{
				map.put("value1", ext1);
				
				if(!ext2.equals(""))
				{
					map.put("value2", ext2);
				}
			}
		}
		
		Log.d(MainActivity.m_myTag, "Umeng event"+evtVales[index]);
		if(map!=null)
		MobclickAgent.onEvent(MainActivity.getActivity(), eventId, map);
		else
	    MobclickAgent.onEvent(MainActivity.getActivity(), eventId);
    }

    /**
     * Constant result; nothing is consulted.
     */
    public int getTanChuangState()
    {
    	return 0x00;
    }
    
	/**
	 * Constant result; nothing is consulted.
	 */
	public int getSimCardType() 
	{
		return 2;
	}
	
	/**
	 * Constant result; nothing is consulted.
	 */
	public String getAboutInf() 
	{
		return "ii";
	}
	
	/**
	 * 获取在线模式开关
	 * @return 1:在线模式  0:离线模式
	 */
	public int getOnLineState() 
	{
		// valueS is fixed at "0", so the method always returns 0.
		String valueS="0";
		Log.d("appdebug", "PayPlug.getBlur is: "+valueS);
		if ("1".equals(valueS)) 
			return 1;
		else
			return 0;
	}
	
	/**
	 * 兑换码校验（返回0则兑换码错误，有物品名称则成功）
	 * 
	 * @param gameObject  脚本所在的gameobject对象
	 * @param methodName 校验结果的回调方法名
	 * @param exCode 兑换码
	 */
	public void NewRequestExchangeCode(final String gameObject, final String methodName,String exCode) 
	{

		
		// Checks run in order: network first, then an empty code, then the request. Every failure
		// only shows a Toast, posted through runOnUiThread so it appears on the UI thread
		// whichever thread called; Unity then gets no callback.
		if (!isNetworkConnected(MainActivity.getActivity())) 
		{
			MainActivity.getActivity().runOnUiThread(new Runnable()
			{
				public void run() 
				{
					Toast.makeText(MainActivity.getActivity(), "无法连接到网络，请检查网络！", Toast.LENGTH_LONG).show();
				}
			});
		}
		else if ("".equals(exCode) || exCode == null) 
		{
			MainActivity.getActivity().runOnUiThread(new Runnable() 
			{
				public void run() 
				{
					Toast.makeText(MainActivity.getActivity(), "兑换码为空，请重新输入！",Toast.LENGTH_LONG).show();
				}
			});

		} 
		else 
		{
			Log.d("NewRequestExchangeCode","exCode is : " + exCode);
			String result="0";
			try 
			{
				// The code is URL-encoded as UTF-8 so that characters such as spaces survive in
				// the query, for example "AB C" becomes "AB+C".
				String url=ServerUrls.getSetting(MainActivity.getActivity(), "exchange_code_server")+"/Game/code?verifycode="+URLEncoder.encode(exCode, "UTF-8");
				result = HttpUtil.get(url);

			} 
			catch (Exception e) 
			{
				System.out.println(e.getStackTrace());
				MainActivity.getActivity().runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						Toast.makeText(MainActivity.getActivity(), "无法连接到网络，请检查网络！", Toast.LENGTH_LONG).show();
					}
				});
				// Returning here means Unity hears nothing about a request that threw.
				return;
			}
			Log.d("NewRequestExchangeCode","result is : " + result);
			// An empty, null or "0" response counts as a wrong code and only triggers the Toast.
			if ("".equals(result) || result == null||"0".equals(result)) 
			{
				MainActivity.getActivity().runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						Toast.makeText(MainActivity.getActivity(), "兑换码错误，请重新输入！", Toast.LENGTH_LONG).show();
					}
				});

			} 
			else 
			{
				if (result == null) 
				{
					UnityPlayer.UnitySendMessage(gameObject, methodName, "0");
				} 
				else 
				{
					// Any other response is forwarded unchanged as the callback argument, for
					// example an item name.
					UnityPlayer.UnitySendMessage(gameObject, methodName, result);
				}
			}

		}
	}
	
	/** 
	 * 检查网络状况
	 * 
	 * @param con
	 * 
	 * @return
	 */
	public static boolean isNetworkConnected(Context con) 
	{

		// A null context gives false without querying the system.
		if (con != null) 
		{
			ConnectivityManager mConnectivityManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

			if (mNetworkInfo != null) 
			{
				// Only the active network is checked; when none exists the method falls through to
				// false.
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	/**
	 * 显示插屏
	 * 
	 * @param show
	 *            true:显示 false:隐藏
	 */
	public void ShowCP(boolean show) 
	{
		Log.d("appdebug", "ShowCP");
		// Logging aside, the activity handles showing or hiding.
		MainActivity.getActivity().ShowCP(show); //显示插屏广告

	}

	/**
	 * 显示banner
	 * 
	 * @param show
	 *            true:显示 false:隐藏
	 */
	public void ShowBanner(boolean show) 
	{
		Log.d("appdebug", "ShowBanner");
		// Logging aside, the activity handles showing or hiding.
		MainActivity.getActivity().ShowBanner(show);
	}
	
	
	/**
	 * 观看视频
	 * 
	 * @param gameObj
	 *            unity里调用该功能时所在的gameobj对象名
	 */
	public void ShowVideo(String gameObj) 
	{
		Log.d("appdebug", "ShowVideo");
		// The GameObject name is passed on so the activity can address its result to that Unity
		// object.
		MainActivity.getActivity().ShowVideo(gameObj);
	}
	
	/**
	 * 向Unity发送广告状态
	 * 
	 * @param data 广告状态
	 */
	public void SetadState(String data) 
	{
		// Target and method are fixed ("Android", "SetAdState"), unlike the other callbacks, which
		// take their names from the caller.
		UnityPlayer.UnitySendMessage("Android", "SetAdState", data);
	}
}
