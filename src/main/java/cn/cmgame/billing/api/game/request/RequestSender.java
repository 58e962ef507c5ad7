/*
 * Sends JSON request bodies to a list of servers on background threads and reports the outcome
 * through ResultCallback. A single lazily created instance owns a cached thread pool. Each send
 * call wraps its servers, body fragment and callback in a SendTask. The task POSTs to one server
 * at a time, moving along the list as failures pile up. It calls back with 0 and the parsed
 * LoginResult on the first reply that parses, or with 1 and null once shouldRetry gives up.
 */
package cn.cmgame.billing.api.game.request;

import cn.cmgame.billing.api.game.net.entity.BaseRequest;
import cn.cmgame.billing.api.game.net.entity.LoginResult;
import cn.cmgame.billing.api.game.callback.ResultCallback;
import cn.cmgame.billing.api.game.info.NetworkAddr;
import cn.cmgame.billing.api.game.pak.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class RequestSender {

	/**
	 * This shared instance is created on the first getInstance call, under the class lock, so
	 * concurrent first calls still get one object.
	 */
	private static RequestSender mInstance = null;

	/**
	 * A cached pool runs each task on an idle or new worker thread, so concurrent sends never
	 * queue behind one another.
	 */
	private ExecutorService executor = null;

	/**
	 * 获取实例
	 */
	public static RequestSender getInstance() {
		synchronized (RequestSender.class) {
			if (mInstance == null) {
				mInstance = new RequestSender();
			}
			return mInstance;
		}
	}

	private RequestSender() {
		initExecutor();
	}

	/**
	 * 如果结果回调返回不为1为请求成功
	 * 
	 * @param servers
	 *            请求url列表
	 */
	public void send(NetworkAddr[] servers, String paramsJson, ResultCallback callback) {
		// Errors while building or submitting the task are reported at once on the calling thread
		// as onResult(1, null). A null servers array or a null element in it is one such error.
		synchronized (this) {
			try {
				SendTask task = new SendTask(servers, paramsJson, callback);
				executor.execute(task);
			} catch (Exception e) {
				Logger.logThrowable(e);
				if (callback != null) {
					callback.onResult(1, null);
				}
			}
		}
	}

	/**
	 * 初始化线程池
	 */
	public void initExecutor() {
		 // The pool is only created when it is absent, so calling this again keeps the existing
		 // pool.
		 if (executor == null) {
             executor = Executors.newCachedThreadPool();
         }
	}

	/**
	 * 网络请求线程
	 */
	class SendTask implements Runnable {
		String[] urls;
		String currentUrl = "";
		int urlIndex = 0;
		private ResultCallback callback;
		
		private String params;
		/**
		 * Each task gets its own counter holder, so the retry state of one send never affects
		 * another.
		 */
		BaseRequest request = new BaseRequest();

		public SendTask(NetworkAddr[] servers, String paramsJson, ResultCallback callback) {
			urls = new String[servers.length];
			for (int i = 0; i < urls.length; i++) {
				urls[i] = servers[i].getServerAddress();
			}

			params = paramsJson;
			this.callback = callback;
		}

		/**
		 * 返回是否需要重试
		 */
		protected boolean shouldRetry(BaseRequest request, String str) {
			try {
				boolean flag = true;
				request.retryCount++;
				if (request.retryCount <= 0) {
					Logger.logDebug("send  fail(" + request.failCount + "," + request.retryCount + "), retry :" + str);
				} else {
					request.failCount++;
					if (request.failCount <= 2) {
						request.retryCount = 0;
					} else {
						flag = false;
						Logger.logDebug("send  fail(" + request.failCount + "," + request.retryCount + "), cancel :" + str);
					}
				}
				return flag;
			} catch (Exception exception) {
				Logger.logThrowable(exception);
			}
			return false;
		}

		public void run() {
			while (true) {
				String respStr;
				String reqStr;
				URL url;
				HttpURLConnection urlConnection = null;
				byte[] reqBytes;
				OutputStream connOut;
				InputStream is;
				ByteArrayOutputStream byteRespStream;
				try {
					// The failure count picks the server and is clamped to the last one. With
					// three addresses and counters from 0, the attempts go to urls[0], urls[1] and
					// urls[2]. An empty array makes the index -1, so every attempt throws until
					// the retries run out.
					urlIndex = request.failCount;
					if (urlIndex > urls.length - 1) {
						urlIndex = urls.length - 1;
					}
					currentUrl = urls[urlIndex];

					byte buffer[] = new byte[10240];

					// The fragment from a request's toJson is wrapped in braces and the current
					// retryCount is appended. For example, params "\"a\":1" with retryCount 0
					// gives {"a":1,"retryCount":0}.
					reqStr = "{" + params + ",\"retryCount\":" + request.retryCount + "}";
					reqBytes = reqStr.getBytes("utf-8");
					url = new URL(currentUrl);
					Logger.logDebug("addr: " + currentUrl);
					Logger.logDebug("req:" + reqStr);
					urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setRequestMethod("POST");
					urlConnection.setConnectTimeout(30000);
					urlConnection.setReadTimeout(30000);
					urlConnection.setUseCaches(false);
					urlConnection.setDoInput(true);
					urlConnection.setDoOutput(true);
					urlConnection.setInstanceFollowRedirects(true);
					urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					urlConnection.connect();
					connOut = urlConnection.getOutputStream();
					connOut.write(reqBytes);
					connOut.flush();
					connOut.close();

					int respCode = urlConnection.getResponseCode();
					// Any status other than 200 or 206 is thrown, so it takes the same retry path
					// as a network error.
					if (respCode != 200 && respCode != 206) {
						throw new Exception("get response fail , response code = " + respCode);
					}

					is = urlConnection.getInputStream();
					byteRespStream = new ByteArrayOutputStream();
					// Reads the body in 10240-byte chunks until end of stream, so replies of any
					// length are collected in full.
					for (;;) {
						int len = is.read(buffer);
						if (len == -1)
							break;
						byteRespStream.write(buffer, 0, len);
					}
					byte respBytes[] = byteRespStream.toByteArray();
					byteRespStream.close();
					is.close();
					respStr = new String(respBytes, "utf-8");

					urlConnection.disconnect();
					respStr = respStr.trim();
					Logger.logDebug("resp:" + respStr);
					// The reply must be a JSON object holding an int error_no and an object data.
					// Otherwise a JSONException takes the retry path. A 0 sent to the callback
					// means a reply was parsed, whatever error_no holds.
					JSONObject cmgLoginRespObj = new JSONObject(respStr);
					LoginResult loginResult = new LoginResult();
					Logger.logDebug("-------1111");
					loginResult.setErrorNo(cmgLoginRespObj.getInt("error_no"));
					Logger.logDebug("-------222");
					Logger.logDebug("-------333");
					loginResult.setData(cmgLoginRespObj.getJSONObject("data"));
					Logger.logDebug("-------4444");
					Logger.logDebug("resp2----:");
					// The callback runs on the pool thread and inside this try block. An exception
					// it throws is caught below and handled like a failed send, which can resend
					// the request.
					if (this.callback != null) {
						callback.onResult(0, loginResult);
					}
					return;
				} catch (Exception exception) {
					Logger.logThrowable(exception);
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
					// A true result loops back for the next attempt. The exception's class name is
					// only used in the log line.
					if (shouldRetry(request, exception.getClass().getSimpleName()))
						continue;

					if (callback != null) {
						callback.onResult(1, null);
					} else {
						Logger.logError("mCallback is null");
					}
					Logger.logDebug("connection is closed");
				}
				// The loop only repeats through the continue above. Every other path ends the task
				// here or at the return after success.
				return;
			}

		}
	}
}
