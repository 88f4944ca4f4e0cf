/*
 * Checks a server for a newer app version and, if the user agrees, downloads the package and opens
 * it for install. A check starts with initCheckUpdate or checkUpdate, which differ only in
 * isShowToast. The callback parses the JSON reply, compares versionCode with the installed one and
 * may show a notice dialog; its positive button opens the progress dialog and starts the download
 * thread. The thread writes the file in 1 KB chunks and reports to mHandler, which runs on the
 * main looper. versionName, apkUrl, apkFile, progress and the dialog fields carry state from one
 * step to the next, so each is set before the step that reads it.
 */
package com.velrivo.servicecenter.consumer.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.app.AppConfig;
import com.velrivo.servicecenter.consumer.db.ShareHelper;
import com.velrivo.servicecenter.consumer.net.HttpConnection;

/**
 * 版本检测与更新
 */
public class UpdateManager {

	private static final int DOWNLOAD = 1; // 下载中
	private static final int DOWNLOAD_FINISH = 2; // 下载完成
	private static final int DOWNLOAD_FAIL = 3; // 下载失败

	private Context mContext;
	/**
	 * True only for a check started from checkUpdate; decides whether an up-to-date result shows a
	 * toast.
	 */
	private boolean isShowToast = false; // 手动检测时提示
	private String versionName;
	/**
	 * Path from the server reply: it is appended to AppConfig.SERVER_URL for the download, and its
	 * last segment becomes the local file name.
	 */
	private String apkUrl;
	private File apkFile;
	/**
	 * Percent done, 0 to 100, written by the download thread and read on the main thread when a
	 * DOWNLOAD message arrives.
	 */
	private int progress;

	private Dialog mDownloadDialog;
	private ProgressBar mProgress;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				// 更新进度条
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				installApk();
				break;
			case DOWNLOAD_FAIL:
				mDownloadDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * 启动时检测，已是最新版本不提示
	 */
	public void initCheckUpdate() {
		isShowToast = false;
		requestVersion();
	}

	/**
	 * 设置中检测，已是最新版本提示
	 */
	public void checkUpdate() {
		isShowToast = true;
		requestVersion();
	}

	private void requestVersion() {
		// Requests checkConsumerVersion with no parameters; the reply goes to
		// versionCallbackListener.
		new HttpConnection().get("checkConsumerVersion", null, versionCallbackListener);
	}

	/**
	 * 版本检测回调接口
	 */
	private HttpConnection.CallbackListener versionCallbackListener = new HttpConnection.CallbackListener() {
		@Override
		public void callBack(String response) {
			if (response != "fail") {
				try {
					// The reply's content field is itself a JSON string, so it is parsed a second
					// time.
					JSONObject json = new JSONObject(response);
					// Only status 200 is handled; any other status, and any JSON error, ends the
					// check with no dialog or toast.
					if (json.getInt("status") == 200) {
						JSONObject content = new JSONObject(json.getString("content"));
						int versionCode = content.getInt("versionCode");
						versionName = content.getString("versionName");
						apkUrl = content.getString("apkUrl");
						// A notice shows only when the server code is strictly greater; for
						// example server 5 against installed 5 gives the toast on a manual check
						// and nothing at startup.
						if (versionCode > getVersionCode()) {
							showNoticeDialog();
						} else if (isShowToast) {
							UIHelper.ToastMessage(mContext, "已经是最新版本");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 当前安装的版本号
	 */
	private int getVersionCode() {
		// Stays 0 if the package lookup fails, so any positive server code then counts as newer.
		int versionCode = 0;
		try {
			versionCode = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 提示更新对话框
	 */
	private void showNoticeDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		CustomDialog noticeDialog = builder
				.setTitle("软件版本更新")
				.setMessage("检测到新版本" + versionName + "，是否立即更新？")
				.setPositiveButton("立即更新",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								showDownloadDialog();
							}
						}).setNegativeButton("以后再说", null).create();
		// The dialog width is a fraction of the stored screen width; a stored 1080 gives 648 px,
		// and with nothing stored the default 0 gives a width of 0.
		int screenWidth = new ShareHelper(mContext).getInt("screenWidth", 0);
		noticeDialog.getWindow().setLayout((int) (screenWidth * 0.6),
				ViewGroup.LayoutParams.WRAP_CONTENT);// 宽度设置为屏幕的0.6
		noticeDialog.show();
	}

	/**
	 * 下载进度对话框
	 */
	private void showDownloadDialog() {
		mDownloadDialog = new Dialog(mContext, R.style.progress_dialog);
		mDownloadDialog.setContentView(R.layout.softupdate_progress);
		mDownloadDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		mProgress = (ProgressBar) mDownloadDialog.findViewById(R.id.update_progress);
		mDownloadDialog.show();
		downloadApk();
	}

	/**
	 * 在子线程中下载apk
	 */
	private void downloadApk() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// Files go under ServiceCenterConsumer/update on external storage, and mkdirs
					// creates any missing parent folders.
					File dir = new File(Environment.getExternalStorageDirectory(),
							"ServiceCenterConsumer/update");
					if (!dir.exists()) {
						dir.mkdirs();
					}
					// Takes the text after the last slash, so /files/app.apk gives app.apk; with
					// no slash, lastIndexOf is -1 and the whole path is used.
					String fileName = apkUrl.substring(apkUrl.lastIndexOf('/') + 1);
					File file = new File(dir, fileName);

					URL url = new URL(AppConfig.SERVER_URL + apkUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// getContentLength returns -1 when the server sends no length, and the check
					// below then skips all progress updates.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(file);
					int count = 0;
					byte[] buf = new byte[1024];
					int numread;
					while ((numread = is.read(buf)) != -1) {
						fos.write(buf, 0, numread);
						count += numread;
						if (length > 0) {
							// Float division avoids integer truncation to 0, so 512 of 2048 bytes
							// gives 25; a message is sent after every chunk.
							progress = (int) (((float) count / length) * 100);
							mHandler.sendEmptyMessage(DOWNLOAD);
						}
					}
					fos.close();
					is.close();
					conn.disconnect();
					// 下载完成
					apkFile = file;
					mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				} catch (IOException e) {
					e.printStackTrace();
					// Any IOException, including one from opening the URL or the file, only closes
					// the dialog.
					mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
				}
			}
		}).start();
	}

	/**
	 * 安装apk
	 */
	private void installApk() {
		// Opens the downloaded file with the package-archive MIME type; NEW_TASK lets the start
		// work when mContext is not an Activity.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
