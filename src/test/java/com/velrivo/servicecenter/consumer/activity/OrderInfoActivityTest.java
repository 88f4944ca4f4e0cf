/*
 * Opens OrderInfoActivity for fixed order ids on the test server and checks what it shows and what
 * each action does. open starts the activity with an orderInfoId extra and waits until the status
 * text is filled. state folds the screen into "status|price|visible sections", so one string
 * comparison covers the layout. Action tests click a button, confirm the latest dialog, wait for
 * the activity to finish, then reopen the same order to read the change back from the server.
 * Complaint and evaluation start child activities for a result, and the test feeds each result
 * code back by hand.
 */
package com.velrivo.servicecenter.consumer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.AppTestBase;
import com.velrivo.servicecenter.consumer.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 订单详情的状态与价格、支付、取消、联系技师、投诉、评价 */
public class OrderInfoActivityTest extends AppTestBase {

	/** 状态文字、价格和可用按钮随订单状态而定 */
	@Test
	public void stateTextsAndPricesFollowOrderState() throws Exception {
		// Each expected string is status, price text and visible section names in state's fixed
		// order; an empty middle part means the price text is blank.
		assertEquals("紧急--未响应|(包含加急费20元)|cancel", state(open(101)));
		assertEquals("预约--未响应||laborer cancel", state(open(102)));
		assertEquals("紧急--等待协商价格|(包含加急费10元)|laborer cancel complaint", state(open(103)));
		assertEquals("预约--等待支付确认|200元|laborer complaint", state(open(105)));
		assertEquals("紧急--等待取消||laborer cancel complaint", state(open(106)));
		assertEquals("预约--已响应|80元|laborer pay complaint", state(open(107)));
		assertEquals("预约--等待取消||laborer complaint", state(open(111)));
		assertEquals("紧急--已取消||", state(open(115)));
	}

	/** 支付：确认框显示服务端的总价，确认后服务端记下付款，提示并关闭 */
	@Test
	public void payConfirmedRecordsPaymentAndCloses() throws Exception {
		final OrderInfoActivity info = open(104);
		assertEquals("预约--已响应|170元(包含加急费20元)|laborer pay complaint", state(info));
		// agreement_ok_btn is the pay button; its confirmation must repeat the server total of 170
		// with the 20 surcharge.
		info.findViewById(R.id.agreement_ok_btn).performClick();
		// Waits until the latest dialog has a content view before its text is read.
		waitFor(() -> latestDialog().findViewById(R.id.dialog_content) != null);
		assertEquals("确定支付170元(包含加急费20元)？", text(latestDialog().findViewById(R.id.dialog_content)));
		click(latestDialog(), R.id.positiveButton);
		waitFor(() -> info.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// Reopening order 104 fetches it again, so the new status shows the payment was recorded
		// on the server and not only on screen.
		assertEquals("预约--等待支付确认", text(open(104).findViewById(R.id.order_type_status_text)));
	}

	/** 取消：确认后服务端取消订单，提示并关闭 */
	@Test
	public void cancelConfirmedCancelsOnServer() throws Exception {
		final OrderInfoActivity info = open(108);
		info.findViewById(R.id.cancel_btn).performClick();
		click(latestDialog(), R.id.positiveButton);
		waitFor(() -> info.isFinishing());
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals("预约--已取消", text(open(108).findViewById(R.id.order_type_status_text)));
	}

	/** 联系技师：确认框显示电话，确认后直接拨打 */
	@Test
	public void callLaborerDialsAfterConfirm() throws Exception {
		OrderInfoActivity info = open(105);
		info.findViewById(R.id.laborers_tel_btn).performClick();
		// The confirmation shows the laborer's number, and confirming starts ACTION_CALL with a
		// tel: URI.
		assertEquals("13911110001", text(latestDialog().findViewById(R.id.dialog_content)));
		click(latestDialog(), R.id.positiveButton);
		Intent call = nextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13911110001", call.getDataString());
	}

	/** 投诉：空内容只提示；提交后返回 100，详情页隐藏投诉按钮 */
	@Test
	public void complaintReturns100AndHidesComplaintButtons() throws Exception {
		OrderInfoActivity info = open(110);
		info.findViewById(R.id.add_complaint_btn).performClick();
		// The complaint screen was only requested for a result, so the test builds it from the
		// captured intent.
		ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
		final AddComplaintActivity complaint = start(AddComplaintActivity.class, started.intent);
		// The first submit has empty content and must only toast, leaving the screen open.
		complaint.findViewById(R.id.confirm_add_complaint_btn).performClick();
		assertEquals("请填写投诉内容", ShadowToast.getTextOfLatestToast());
		((TextView) complaint.findViewById(R.id.content_text)).setText("师傅迟到两小时");
		complaint.findViewById(R.id.confirm_add_complaint_btn).performClick();
		waitFor(() -> complaint.isFinishing());
		// Result code 100 is the complaint's success signal, and receiveResult hands it to the
		// detail screen.
		assertEquals(100, shadowOf(complaint).getResultCode());
		shadowOf(info).receiveResult(started.intent, shadowOf(complaint).getResultCode(), null);
		// Index 2 of the split is the visible-section list; "laborer cancel" means the complaint
		// button is gone and cancel remains, both on this screen and after a reopen.
		assertEquals("laborer cancel", state(info).split("\\|")[2]);
		assertEquals("laborer cancel", state(open(110)).split("\\|")[2]);
	}

	/** 评价：已完成订单可评价，提交等级和内容后返回 200，详情页隐藏评价按钮 */
	@Test
	public void evaluationReturns200AndHidesEvaluationButton() throws Exception {
		OrderInfoActivity info = open(113);
		assertEquals("预约--已完成|120元|laborer evaluation finished", state(info));
		info.findViewById(R.id.add_evaluation_btn).performClick();
		ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
		final AddEvaluationActivity evaluation = start(AddEvaluationActivity.class, started.intent);
		((RatingBar) evaluation.findViewById(R.id.level_bar)).setRating(4);
		((TextView) evaluation.findViewById(R.id.content_text)).setText("修得很好");
		evaluation.findViewById(R.id.confirm_add_evaluation_btn).performClick();
		waitFor(() -> evaluation.isFinishing());
		assertEquals(200, shadowOf(evaluation).getResultCode());
		// Result code 200 from the evaluation screen hides the evaluation button here, and after a
		// reopen only laborer and finished sections remain.
		shadowOf(info).receiveResult(started.intent, shadowOf(evaluation).getResultCode(), null);
		assertEquals(View.GONE, info.findViewById(R.id.add_evaluation_btn).getVisibility());
		assertEquals("laborer finished", state(open(113)).split("\\|")[2]);
	}

	/**
	 * Starts the activity for one order and returns once the status text is non-empty, which marks
	 * the load as done.
	 */
	private static OrderInfoActivity open(int orderInfoId) throws Exception {
		final OrderInfoActivity info = start(OrderInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class).putExtra("orderInfoId", orderInfoId));
		waitFor(() -> text(info.findViewById(R.id.order_type_status_text)).length() > 0);
		return info;
	}

	/**
	 * Builds "status|price|names", where names lists VISIBLE sections space-separated in array
	 * order. For example, if only the laborer info and cancel button are VISIBLE, names is
	 * "laborer cancel". GONE and INVISIBLE both leave a name out.
	 */
	private static String state(Activity a) {
		int[] ids = { R.id.laborers_info_ly, R.id.payment_ly, R.id.cancel_btn, R.id.add_complaint_btn,
				R.id.add_evaluation_btn, R.id.finish_date_text_ly };
		String[] names = { "laborer", "pay", "cancel", "complaint", "evaluation", "finished" };
		String shown = "";
		for (int i = 0; i < ids.length; i++)
			if (a.findViewById(ids[i]).getVisibility() == View.VISIBLE)
				shown += (shown.isEmpty() ? "" : " ") + names[i];
		return text(a.findViewById(R.id.order_type_status_text)) + "|" + text(a.findViewById(R.id.total_price_text)) + "|" + shown;
	}

	/**
	 * Casts to TextView; an id that is not a TextView throws ClassCastException.
	 */
	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
