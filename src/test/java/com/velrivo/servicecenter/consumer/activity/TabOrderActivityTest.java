/*
 * Checks the orders tab inside MainActivity. Logged out, the tab shows only a login button and
 * LoginDialog starts. Logged in, an unfinished list and a finished list fill from the server, and
 * the last unfinished adapter item is a "加载更多" footer that pages in the rest. Row buttons open
 * details, evaluation or cancel according to order state. row finds a row by order id through the
 * adapter, and shownButton names the visible action buttons.
 */
package com.velrivo.servicecenter.consumer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.AppTestBase;
import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.app.AppConfig;
import com.velrivo.servicecenter.consumer.app.AppContext;
import com.velrivo.servicecenter.consumer.entity.OrderInfo;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 订单标签页的登录门槛、两个列表、加载更多、行内取消与评价、打开详情 */
public class TabOrderActivityTest extends AppTestBase {

	/** 未登录：只显示登录按钮并自动弹出登录框 */
	@Test
	public void loggedOutShowsLoginButtonAndOpensLoginDialog() throws Exception {
		// The flag is set to false before the tab opens; with it false, the tab itself is expected
		// to start LoginDialog.
		AppContext.SHOW_LOGIN_FLAG = false;
		Activity tab = ordersTab();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.login_btn).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.order_header).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.list).getVisibility());
		assertEquals(LoginDialog.class.getName(), nextStartedActivity().getComponent().getClassName());
	}

	/** 已登录：两个列表填满，“更多”取到其余订单，行可打开详情、评价、取消 */
	@Test
	public void listsFillMoreLoadsRestAndRowsAct() throws Exception {
		loginAsSeedConsumer();
		Activity tab = ordersTab();
		// 首页还没答就再重载：旧的回答不再加底部按钮
		((TabOrderActivity) tab).refresh();
		((TabOrderActivity) tab).refresh();
		// Two refreshes in a row leave two first-page requests in flight.
		final ListView unfinished = (ListView) tab.findViewById(R.id.order_list_unfinished_view);
		final ListView finished = (ListView) tab.findViewById(R.id.order_list_finish_view);
		// Counts include the footer: position 10 of the unfinished adapter is the load-more view.
		waitFor(() -> unfinished.getAdapter().getCount() == 11 && finished.getAdapter().getCount() == 6);
		// Joins every thread whose stack mentions HttpConnection$, so the stale first response has
		// finished. The idle then runs what it posted before the footer count is read.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (Arrays.toString(t.getStackTrace()).contains("HttpConnection$"))
				t.join();
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one footer must be present even though two first-page responses arrived.
		assertEquals(1, unfinished.getFooterViewsCount());
		assertEquals(View.GONE, tab.findViewById(R.id.login_btn).getVisibility());
		// 加载更多失败后再点，仍取到其余订单
		AppConfig.SERVER_API = serverUrl + "/down/";
		// With SERVER_API on "/down/", this load-more request fails, and the footer must keep its
		// "加载更多" text so it can be clicked again; pointAppAtServer restores the address before the
		// retry.
		unfinished.getAdapter().getView(10, null, unfinished).performClick();
		waitFor(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("加载更多", ((TextView) unfinished.getAdapter().getView(10, null, unfinished)).getText().toString());
		pointAppAtServer();
		unfinished.getAdapter().getView(10, null, unfinished).performClick();
		// 13 after the retry means two more orders were appended ahead of the footer.
		waitFor(() -> unfinished.getAdapter().getCount() == 13);

		row(unfinished, 101).findViewById(R.id.order_info_ly).performClick();
		Intent detail = nextStartedActivity();
		assertEquals(OrderInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(101, detail.getIntExtra("orderInfoId", 0));
		row(finished, 113).findViewById(R.id.evaluation_btn).performClick();
		Intent evaluation = nextStartedActivity();
		assertEquals(AddEvaluationActivity.class.getName(), evaluation.getComponent().getClassName());
		assertEquals(113, evaluation.getIntExtra("orderInfoId", 0));

		row(unfinished, 112).findViewById(R.id.cancel_btn1).performClick();
		click(latestDialog(), R.id.positiveButton);
		waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()) && finished.getAdapter().getCount() == 7);
		// Cancelling order 112 grows the finished list to 7 and moves the order there with the
		// cancelled status text.
		assertEquals("预约-已取消", ((TextView) row(finished, 112).findViewById(R.id.status_text)).getText().toString());
	}

	/** 行内按钮随订单状态：未响应可取消，等待取消(2)可再取消，已完成未评价可评价，其余无按钮 */
	@Test
	public void rowButtonsFollowOrderState() throws Exception {
		loginAsSeedConsumer();
		Activity tab = ordersTab();
		final ListView unfinished = (ListView) tab.findViewById(R.id.order_list_unfinished_view);
		final ListView finished = (ListView) tab.findViewById(R.id.order_list_finish_view);
		// Waits for the first pages, then loads more so that order 111 is present before the rows
		// are checked.
		waitFor(() -> unfinished.getAdapter().getCount() > 10 && finished.getAdapter().getCount() > 5);
		unfinished.getAdapter().getView(10, null, unfinished).performClick();
		waitFor(() -> row(unfinished, 111) != null);

		// Expected buttons: cancel_btn1 for 101, cancel_btn2 for 106, evaluation_btn for 113, and
		// none for the other orders.
		assertEquals("cancel_btn1", shownButton(row(unfinished, 101)));
		assertEquals("cancel_btn2", shownButton(row(unfinished, 106)));
		assertEquals("", shownButton(row(unfinished, 111)));
		assertEquals("", shownButton(row(unfinished, 105)));
		assertEquals("", shownButton(row(unfinished, 103)));
		assertEquals("evaluation_btn", shownButton(row(finished, 113)));
		assertEquals("", shownButton(row(finished, 114)));
		assertEquals("", shownButton(row(finished, 115)));
		assertEquals("", shownButton(row(finished, 117)));
	}

	private static Activity ordersTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radio_order)).setChecked(true);
		return hostCurrentTab(main);
	}

	/**
	 * Scans adapter items and skips anything that is not an OrderInfo, such as the footer. It
	 * returns a newly built view from getView(i, null, list), not the on-screen child, or null
	 * when the id is absent.
	 */
	private static View row(ListView list, int orderInfoId) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof OrderInfo && ((OrderInfo) item).getOrderInfoId() == orderInfoId)
				return adapter.getView(i, null, list);
		}
		return null;
	}

	/**
	 * Returns "" when btn_ly is not VISIBLE, even if a child button is; otherwise it joins the
	 * visible button names with no separator, for example "cancel_btn1".
	 */
	private static String shownButton(View row) {
		String shown = "";
		int[] ids = { R.id.cancel_btn1, R.id.cancel_btn2, R.id.evaluation_btn };
		String[] names = { "cancel_btn1", "cancel_btn2", "evaluation_btn" };
		if (row.findViewById(R.id.btn_ly).getVisibility() != View.VISIBLE)
			return shown;
		for (int i = 0; i < ids.length; i++)
			if (row.findViewById(ids[i]).getVisibility() == View.VISIBLE)
				shown += names[i];
		return shown;
	}
}
