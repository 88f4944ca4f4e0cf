/*
 * Points the app's server config at a local port with no listener. It then checks that a GET
 * screen and a POST form each close their progress dialog and toast "失败". The @Before method runs
 * before each test, so both tests see the dead address.
 */
package com.velrivo.servicecenter.consumer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.AppTestBase;
import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.app.AppConfig;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 服务端不应答时，界面关掉进度框并提示“失败” */
public class ServerDownTest extends AppTestBase {

	@Before
	public void pointAppAtClosedPort() throws Exception {
		// Port 0 makes the system choose a free port; closing the socket at once leaves that port
		// with no listener.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		// SERVER_API is a separate static, so it is rebuilt from the new SERVER_URL or requests
		// would still go to the old address.
		AppConfig.SERVER_URL = "http://127.0.0.1:" + port;
		AppConfig.SERVER_API = AppConfig.SERVER_URL + "/m/";
	}

	/** GET：订单详情加载失败 */
	@Test
	public void orderInfoLoadFails() throws Exception {
		OrderInfoActivity activity = start(OrderInfoActivity.class, orderIntent(OrderInfoActivity.class, 104));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("失败", ShadowToast.getTextOfLatestToast());
		assertProgressClosed("正在加载数据...");
		// The address field stays empty because no order data arrived.
		assertEquals("", ((TextView) activity.findViewById(R.id.service_address_text)).getText().toString());
	}

	/** POST：提交投诉失败，表单留在原处 */
	@Test
	public void complaintPostFails() throws Exception {
		AddComplaintActivity activity = start(AddComplaintActivity.class, orderIntent(AddComplaintActivity.class, 105));
		((TextView) activity.findViewById(R.id.content_text)).setText("师傅迟到");
		activity.findViewById(R.id.confirm_add_complaint_btn).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("失败", ShadowToast.getTextOfLatestToast());
		assertProgressClosed("正在提交");
		// The form stays open, so the typed complaint is kept.
		assertFalse(activity.isFinishing());
	}

	/**
	 * The latest dialog must be the progress dialog carrying this message, and it must no longer
	 * be showing.
	 */
	private static void assertProgressClosed(String message) {
		Dialog progress = latestDialog();
		assertEquals(message, ((TextView) progress.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
		assertFalse(progress.isShowing());
	}

	private static Intent orderIntent(Class<?> cls, int orderInfoId) {
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("orderInfoId", orderInfoId);
	}
}
