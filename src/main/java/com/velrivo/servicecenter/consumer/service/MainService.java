/*
 * Runs a background worker that drains a shared task queue and hands each result to a Handler. For
 * the data-version check, it compares the server's version with the one kept in ShareHelper. When
 * the server's version is higher, it downloads the service-type list and replaces every stored
 * ServiceTypeDB row. It then starts one thread per row to fetch that row's image and write it as a
 * PNG under a folder on external storage. onStart must run before queued tasks are processed, and
 * the check sets sh and dataVersion before the download callback reads them.
 */
package com.velrivo.servicecenter.consumer.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.velrivo.servicecenter.consumer.app.AppConfig;
import com.velrivo.servicecenter.consumer.common.StringUtils;
import com.velrivo.servicecenter.consumer.db.DBUtils;
import com.velrivo.servicecenter.consumer.db.ShareHelper;
import com.velrivo.servicecenter.consumer.db.pojo.ServiceTypeDB;
import com.velrivo.servicecenter.consumer.entity.ServiceTypeDto;
import com.velrivo.servicecenter.consumer.net.HttpConnection;
import com.velrivo.servicecenter.consumer.net.util.ApiService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MainService extends Service implements Runnable {// 后台程序处理

	/**
	 * The worker reads only index 0 and removes a task after running it, so tasks run once each,
	 * in insertion order.
	 */
	private static List<Task> allTask = Collections.synchronizedList(new ArrayList<Task>());// 事件列表
	/**
	 * Volatile, so the worker thread sees the stop that onDestroy sets.
	 */
	public static volatile boolean isrun = false;// 运行标记：True--运行,False--停止运行
	private ShareHelper sh;
	private FinalDb db;
	private String imgUrl = "";

	/**
	 * Only appends; an idle worker picks the task up on its next poll, within about 2 s.
	 */
	public static void newTask(Task ts) {// 新增事务时使用
		allTask.add(ts);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isrun = false;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// 已在运行时不再开第二个工作线程
		if (isrun)
			return;
		// Set before the thread starts, so a second onStart returns early instead of starting
		// another worker.
		isrun = true;

		Thread t = new Thread(this);
		t.start();
	}

	@Override
	public void run() {
		// Loops until onDestroy clears isrun, sleeping 2 s between polls of an empty queue.
		while (isrun) {
			if (allTask.size() > 0) {
				doTask(allTask.get(0));
			} else {
				try {
					Thread.sleep(2 * 1000);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Runs on the worker thread and fills obj with the blocking HTTP result; a task ID with no
	 * case is still removed and posted with a null obj.
	 */
	private void doTask(Task ts) {
		Message message = hand.obtainMessage();
		message.what = ts.getTaskID();

		switch (ts.getTaskID()) {
		case TaskType.TS_EXAM_CHECKDATAVERSION:
			// Created here because isGetServiceTypeData and the download callback read sh later.
			sh = new ShareHelper(getApplication());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			message.obj = DBUtils.httpGet("checkServiceTypeDataVersion", params);
			break;
		}

		// Removed before posting, so the loop does not pick up the same task again.
		allTask.remove(ts);
		hand.sendMessage(message);
	}

	@SuppressLint("HandlerLeak")
	private final Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case TaskType.TS_EXAM_CHECKDATAVERSION:
				backData(msg.obj);
				break;
			}
		}
	};

	/**
	 * Skips the literal "fail"; otherwise stores content as dataVersion only when status is 200,
	 * and a JSON error just prints and ends the flow.
	 */
	private void backData(Object value) {// 处理数据版本检测结果

		Log.i("checkServiceTypeDataVersion", "结束");
		Log.i("checkServiceTypeDataVersion", value.toString());
		if (!"fail".equals(value)) {
			try {
				JSONObject jsonObject = new JSONObject(String.valueOf(value));
				if (jsonObject.getInt("status") == 200) {
					dataVersion = jsonObject.getString("content");
					isGetServiceTypeData();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Server version from the last check, persisted by the download callback on success.
	 */
	String dataVersion = "0";

	/**
	 * A missing or empty stored version counts as "0". Example: stored "3" and server "5" gives 5
	 * > 3, so a download starts; server "3" only logs. Both strings must parse as integers, or
	 * Integer.valueOf throws.
	 */
	private void isGetServiceTypeData() {
		String oldDataVersion = sh.getValue("dataVersion", "0");
		if (StringUtils.isEmpty(oldDataVersion))
			oldDataVersion = "0";
		if ((Integer.valueOf(dataVersion).intValue() > Integer.valueOf(
				oldDataVersion).intValue())) {
			getServiceTypeData();
		} else {
			Log.i("isGetServiceTypeData", "当前数据版本不需要同步");
		}
	}

	private void getServiceTypeData() {
		Log.i("getServiceTypeData", "启动");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		new HttpConnection().get("getServiceTypeData", params,
				getServiceTypeDataCallbackListener);
	}

	private HttpConnection.CallbackListener getServiceTypeDataCallbackListener = new HttpConnection.CallbackListener() {

		@Override
		public void callBack(String result) {

			Log.i("getServiceTypeData", "结束");
			Log.i("getServiceTypeData", result);
			if (!"fail".equals(result)) {
				ServiceTypeDto dto = ApiService.getServiceTypeData(result);
				int status = dto.getStatus();
				// The version is stored only when the data came with status 200, so a failed
				// download is tried again at the next check.
				if (status == 200) {
					sh.putString("dataVersion", dataVersion);
					List<ServiceTypeDB> content = dto.getContent();
					db = DBUtils.getFinalDB(getApplication());
					// Old rows are deleted first, so the table ends up holding just the server's
					// list.
					DBUtils.deleteAllServiceTypeDB(db);
					for (ServiceTypeDB st : content) {
						DBUtils.saveServiceTypeDB(db, st);
						imgUrl = st.getImgUrl();
						// 每个线程保存自己的图片地址
						final String url = imgUrl;
						new Thread() {
							public void run() {
								super.run();
								saveImageFromNet(url);
							}
						}.start();
					}
				}
			}
		}
	};

	private void saveImageFromNet(String imgUrl) {
		// The stored path is relative and is appended to the server base URL.
		String filePath = AppConfig.SERVER_URL + imgUrl;
		Bitmap bitmap = null;
		byte[] b = null;
		try {
			b = getImage(filePath);
			if (b != null) {
				bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
			}
			if (bitmap != null) {
				saveFile(bitmap, imgUrl);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the body only on response code 200, otherwise null; the finally block disconnects in
	 * every case.
	 */
	public static byte[] getImage(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		try {
			InputStream inStream = conn.getInputStream();
			if (conn.getResponseCode() == 200) {
				return readStream(inStream);
			}
			return null;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Copies in 1024-byte chunks until end of stream, then closes both streams.
	 */
	private static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * Splits off the last segment as the file name. Example: "img/a/b.png" gives the directory
	 * "/img/a/" and the name "b.png" under ServiceCenterConsumer.
	 */
	private void saveFile(Bitmap bm, String fileName) throws IOException {
		StringBuffer sb = new StringBuffer();
		sb.append("/");
		String[] ps = fileName.split("/");
		for (int i = 0; i < ps.length-1; i++) {
			sb.append(ps[i]);
			sb.append("/");
		}
		String imgPaths = sb.toString();
		String imgName = ps[ps.length - 1];
		File baseDir = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "ServiceCenterConsumer");
		File dirFile = new File(baseDir + imgPaths );
		File myCaptureFile = new File(dirFile + File.separator + imgName);
		String basePath = baseDir.getCanonicalPath() + File.separator;
		// The file and its directory must both resolve inside the base folder, so a name whose
		// ".." segments lead out of it throws before any directory is made.
		if (!myCaptureFile.getCanonicalPath().startsWith(basePath)
				|| !(dirFile.getCanonicalPath() + File.separator)
						.startsWith(basePath)) {
			throw new IOException("Image path outside of image folder: "
					+ fileName);
		}
		dirFile.mkdirs();
		FileOutputStream fos = new FileOutputStream(myCaptureFile);
		bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
		// The bitmap is recycled right after compressing, since nothing uses it afterwards.
		bm.recycle();
		fos.flush();
		fos.close();
	}

}
