/*
 * Base for the app's Robolectric tests. Each test class starts one local ServiceCenterServer from
 * the seed data, and before every test AppConfig is pointed at it. Helpers provide temporary
 * servers for answers the seed data lacks, pumping the main looper until a condition holds, a
 * seeded login stored in ShareHelper, and building the activities that Robolectric records instead
 * of launching. Network callbacks arrive through the main looper, so tests call waitFor after any
 * action that sends a request.
 */
package com.velrivo.servicecenter.consumer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.velrivo.servicecenter.consumer.app.AppConfig;
import com.velrivo.servicecenter.consumer.db.ShareHelper;
import com.velrivo.servicecenter.server.ServiceCenterServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 测试基类：每个测试类启动一个本地服务端替身，AppConfig 指向它（不访问代码里的固定地址）。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** 种子数据里的消费者 */
	protected static final String SEED_CONSUMER_ID = "1";

	protected static ServiceCenterServer server;
	protected static String serverUrl;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ServiceCenterServer("stubs/server/data");
		// start is given port 0, and its return value becomes the URL's port.
		serverUrl = "http://127.0.0.1:" + server.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void pointAppAtServer() {
		// Runs before every test, so a test that redirected SERVER_API to a fake or failing
		// address does not affect the next one.
		AppConfig.SERVER_URL = serverUrl;
		AppConfig.SERVER_API = serverUrl + "/m/";
	}

	/** 种子数据给不出的应答：临时服务端按请求路径答出应答体，AppConfig.SERVER_API 指向它 */
	protected static HttpServer answering(final Function<String, String> bodyForPath) throws IOException {
		// Port 0 lets the system choose a free port. Every path under /m/ gets status 200 with the
		// function's UTF-8 body. Only SERVER_API changes, and the caller must stop the returned
		// server.
		HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		fake.createContext("/m/", ex -> {
			byte[] body = bodyForPath.apply(ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		fake.start();
		AppConfig.SERVER_API = "http://127.0.0.1:" + fake.getAddress().getPort() + "/m/";
		return fake;
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** 运行主线程消息队列，直到条件成立（网络回调在主线程执行） */
	public static void waitFor(Condition condition) throws Exception {
		// The condition is checked after each idle, so one that already holds returns at once.
		// After 15 seconds, fail throws an AssertionError. The short sleep lets request threads
		// progress between idles.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds())
				return;
			if (System.currentTimeMillis() > end)
				fail("condition not reached in time");
			Thread.sleep(10);
		}
	}

	protected static ShareHelper prefs() {
		return new ShareHelper(RuntimeEnvironment.getApplication());
	}

	/** 以种子消费者身份登录 */
	protected static void loginAsSeedConsumer() {
		ShareHelper sh = prefs();
		sh.putboolean("isLogin", true);
		sh.putString("consumerInfoId", SEED_CONSUMER_ID);
		sh.putString("telephone", "13800000001");
	}

	protected static Intent nextStartedActivity() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** 按启动的意图建立活动，像 Android 那样 */
	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static void click(Dialog dialog, int id) {
		View v = dialog.findViewById(id);
		v.performClick();
	}

	/** 让 MainActivity 承载当前标签页的活动（Robolectric 的 TabHost 不启动标签活动） */
	protected static Activity hostCurrentTab(TabActivity main) {
		// The tab's content intent names the child activity. The child is built and attached as
		// the TabActivity's current child, so its views and parent calls work.
		Intent content = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		Activity child = Robolectric.buildActivity(classOf(content), content).setup().get();
		shadowOf(child).setParent(main);
		shadowOf(main).setCurrentActivity(child);
		return child;
	}

	@SuppressWarnings("unchecked")
	protected static Class<? extends Activity> classOf(Intent intent) {
		try {
			// A missing class is rethrown unchecked so callers need no throws clause.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
