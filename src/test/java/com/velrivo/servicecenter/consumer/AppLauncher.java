/*
 * Drives the real app inside Robolectric as a launcher rather than a checked test. It points
 * AppConfig at the server given by the server system property, starts the splash screen, follows
 * each activity the app starts and prints every screen's visible views. startApp walks the queue
 * of started activities until a TabActivity appears. showHomeTab then hosts the home tab, pumps
 * the main looper until the carousel holds articles, and prints it. Nothing is asserted; all
 * output goes to standard out.
 */
package com.velrivo.servicecenter.consumer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.activity.AppStart;
import com.velrivo.servicecenter.consumer.activity.GuideActivity;
import com.velrivo.servicecenter.consumer.activity.TabHomeActivity;
import com.velrivo.servicecenter.consumer.app.AppConfig;
import com.velrivo.servicecenter.consumer.entity.ArticleTop;
import com.velrivo.servicecenter.consumer.service.MainService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * 启动器：在宿主 Robolectric 里像 Android 那样启动应用，并打印屏幕上显示的内容。
 * 用法：mvn -q test -Dtest=AppLauncher -Dserver=http://127.0.0.1:8080
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		String server = System.getProperty("server", "http://127.0.0.1:8080");
		AppConfig.SERVER_URL = server;
		AppConfig.SERVER_API = server + "/m/";
		// Both starts run in one test, so the second start sees what the first one stored.
		for (int run = 1; run <= 2; run++) {
			System.out.println("===== start " + run + " =====");
			startApp();
		}
	}

	private void startApp() throws Exception {
		Activity activity = Robolectric.buildActivity(AppStart.class).setup().get();
		ServiceController<MainService> service = null;
		// Robolectric only records the service intent the splash screen sends, so the service is
		// created and given a start command here, then destroyed at the end.
		Intent serviceIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (serviceIntent != null)
			service = Robolectric.buildService(MainService.class, serviceIntent).create().startCommand(0, 1);
		// 渐显动画结束后启动屏打开下一屏
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		print(activity);
		Intent next;
		// Each call removes one recorded intent. A GuideActivity tap records the next one. The
		// loop ends when an activity starts nothing or a TabActivity is reached.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			activity = Robolectric.buildActivity(AppTestBase.classOf(next), next).setup().get();
			if (activity instanceof TabActivity) {
				showHomeTab((TabActivity) activity);
				break;
			}
			print(activity);
			if (activity instanceof GuideActivity) {
				System.out.println("-- tap: confirm_btn");
				activity.findViewById(R.id.confirm_btn).performClick();
			}
		}
		if (service != null)
			service.destroy();
	}

	/** 承载首页标签的活动（Robolectric 的 TabHost 不启动标签活动），等轮播拿到服务端的文章 */
	private void showHomeTab(TabActivity main) throws Exception {
		TabHomeActivity home = (TabHomeActivity) AppTestBase.hostCurrentTab(main);
		List<ArticleTop> tops = topList(home);
		// Polls for up to 20 seconds. Idling runs callbacks posted to the main looper, such as
		// network results, and the sleep gives request threads time to finish.
		long end = System.currentTimeMillis() + 20000;
		while (tops.isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			tops = topList(home);
		}
		print(main);
		print(home);
		System.out.println("carousel articles from the server: " + tops.size());
		for (ArticleTop top : tops)
			System.out.println("  article " + top.getArticleInfoId() + ": image " + top.getImgUrl() + ", page " + top.getUrl());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog on top:");
			printViews(dialog.getWindow().getDecorView(), 1);
		}
	}

	@SuppressWarnings("unchecked")
	private static List<ArticleTop> topList(TabHomeActivity home) throws Exception {
		// Reads the private topList field by reflection. The caller re-reads it on each poll, so a
		// replaced list is still seen.
		Field f = TabHomeActivity.class.getDeclaredField("topList");
		f.setAccessible(true);
		return (List<ArticleTop>) f.get(home);
	}

	private static void print(Activity activity) {
		System.out.println("screen: " + activity.getClass().getSimpleName());
		printViews(activity.getWindow().getDecorView(), 1);
	}

	/** 打印每个可见视图的 id 和文字 */
	private static void printViews(View view, int depth) {
		// An invisible view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		String line = null;
		// Only ids above 0x7f000000, the app's own resource package, are turned into entry names;
		// framework ids are left out.
		if (view.getId() != View.NO_ID && view.getId() > 0x7f000000)
			line = view.getResources().getResourceEntryName(view.getId()) + " (" + view.getClass().getSimpleName() + ")";
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			line = (line == null ? view.getClass().getSimpleName() : line) + ": " + ((TextView) view).getText();
		// Depth grows only when a line was printed, so unnamed containers add no indentation.
		if (line != null) {
			System.out.println("  ".repeat(depth) + line);
			depth++;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				printViews(group.getChildAt(i), depth);
		}
	}
}
