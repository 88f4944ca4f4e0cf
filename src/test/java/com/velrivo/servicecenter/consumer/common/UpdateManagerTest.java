/*
 * Drives the settings screen's update check from start to finish. A tap shows the new-version
 * notice, and confirming it starts a download with a progress dialog. The test then waits for the
 * installer intent and checks the saved APK bytes, the final progress and the intent's action,
 * data and MIME type.
 */
package com.velrivo.servicecenter.consumer.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.AppTestBase;
import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.activity.TabSettingActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 检查更新、下载进度、安装 */
public class UpdateManagerTest extends AppTestBase {

	/** 设置页检查更新：新版本提示，下载到外部存储并打开安装器 */
	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		TabSettingActivity tab = Robolectric.buildActivity(TabSettingActivity.class).setup().get();
		tab.findViewById(R.id.update_ly).performClick();
		waitFor(() -> latestDialog() instanceof CustomDialog);
		Dialog notice = latestDialog();
		assertEquals("检测到新版本1.1，是否立即更新？", ((TextView) notice.findViewById(R.id.dialog_content)).getText().toString());
		click(notice, R.id.positiveButton);
		// The bar is taken from the dialog shown right after confirming, so the later check reads
		// the bar the download drove to 100.
		ProgressBar progress = (ProgressBar) latestDialog().findViewById(R.id.update_progress);

		Intent[] installer = new Intent[1];
		// A one-slot array lets the lambda keep the intent it polls for, because a lambda can only
		// capture effectively final locals.
		waitFor(() -> (installer[0] = nextStartedActivity()) != null);
		File apk = new File(Environment.getExternalStorageDirectory(), "ServiceCenterConsumer/update/consumer.apk");
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/download/consumer.apk")), Files.readAllBytes(apk.toPath()));
		assertEquals(100, progress.getProgress());
		assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
		assertEquals(Uri.fromFile(apk), installer[0].getData());
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
	}
}
