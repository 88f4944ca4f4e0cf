/*
 * Runs HTTP requests for the app, each on a new background thread, and delivers the response body
 * or the string "fail" to a CallbackListener on the main thread. get hands the request itself to
 * DBUtils.httpGet. post builds a UTF-8 form POST to AppConfig.SERVER_API followed by the method
 * path. Both end in sendResult, which posts to a Handler on the main looper, so callbacks may
 * touch views and, under tests, run only when that looper is idled.
 */
package com.velrivo.servicecenter.consumer.net;

import android.os.Handler;
import android.os.Looper;

import com.velrivo.servicecenter.consumer.app.AppConfig;
import com.velrivo.servicecenter.consumer.db.DBUtils;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 异步网络请求：在子线程中请求，结果回到主线程交给回调
 * @ClassName: HttpConnection 
 */
public class HttpConnection {

	// 主线程Handler
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 请求结果回调，失败时result为"fail"
	 */
	public interface CallbackListener {
		void callBack(String result);
	}

	/**
	 * GET请求，参数值作为路径拼在method后面
	 */
	public void get(final String method, final List<NameValuePair> params,
			final CallbackListener listener) {
		new Thread() {
			@Override
			public void run() {
				sendResult(listener, DBUtils.httpGet(method, params));
			}
		}.start();
	}

	/**
	 * POST请求，参数以UTF-8表单提交到 SERVER_API + method
	 */
	public void post(final String method, final List<NameValuePair> params,
			final CallbackListener listener) {
		new Thread() {
			@Override
			public void run() {
				// Stays "fail" unless the status check passes and the body is read, so exceptions
				// and non-success responses both reach the listener as "fail".
				String result = "fail";
				DefaultHttpClient httpClient = DBUtils.getHttpClient();
				try {
					HttpPost httpPost = new HttpPost(AppConfig.SERVER_API + method);
					httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					HttpResponse response = httpClient.execute(httpPost);
					if (DBUtils.isHttpSuccessExecuted(response)) {
						result = EntityUtils.toString(response.getEntity(), "UTF-8");
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The connection manager is shut down after every POST, whether it succeeded
					// or threw, before the result is handed on.
					httpClient.getConnectionManager().shutdown();
				}
				sendResult(listener, result);
			}
		}.start();
	}

	/**
	 * 把结果交给主线程的回调
	 */
	private void sendResult(final CallbackListener listener, final String result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.callBack(result);
			}
		});
	}
}
