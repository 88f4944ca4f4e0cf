/*
 * Tests messages end to end. A push broadcast or rows written straight to the DB fill the message
 * store, MainActivity shows the unread count on a badge, and the message tab lists, opens, deletes
 * and clears messages. The tab is reached by checking radio_msg and taking the hosted activity,
 * and row lays out the ListView so its first child can be read.
 */
package com.velrivo.servicecenter.consumer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.AppTestBase;
import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.db.DBUtils;
import com.velrivo.servicecenter.consumer.db.pojo.MessageDB;

import java.time.Duration;
import java.util.Date;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 推送消息入库、未读角标、消息页打开订单、长按删除、清空 */
public class TabMessageActivityTest extends AppTestBase {

	/** 推送一条消息：角标显示 1，消息页列出它，点开标记已读并进入订单，长按删除（松手不打开订单） */
	@Test
	public void pushedMessageIsBadgedListedOpenedAndDeleted() throws Exception {
		loginAsSeedConsumer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The broadcast carries the push MESSAGE action, is limited to the app's own package, and
		// holds JSON for order 101, msgType 1 and a content text; idle lets the receiver run.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE")
				.setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra("message", "{\"orderInfoId\":101,\"msgType\":1,\"content\":\"师傅已接单\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		TextView badge = (TextView) main.findViewById(R.id.unReadCountText);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// One unread message gives the badge text "1".
		assertEquals("1", badge.getText().toString());

		((RadioButton) main.findViewById(R.id.radio_msg)).setChecked(true);
		TabMessageActivity tab = (TabMessageActivity) hostCurrentTab(main);
		View row = row(tab);
		// msgType 1 shows as the label "订单已被接受", content shows unchanged, and a VISIBLE isReadText
		// marks the row unread.
		assertEquals("订单已被接受", ((TextView) row.findViewById(R.id.msgTypeText)).getText().toString());
		assertEquals("师傅已接单", ((TextView) row.findViewById(R.id.contentText)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.isReadText).getVisibility());
		row.findViewById(R.id.msg_list).performClick();
		Intent order = nextStartedActivity();
		assertEquals(OrderInfoActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(101, order.getIntExtra("orderInfoId", 0));
		// After the click, refresh and an idle rebuild the list, so the badge hides and the unread
		// marker on the row is GONE.
		tab.refresh();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, badge.getVisibility());
		assertEquals(View.GONE, row(tab).findViewById(R.id.isReadText).getVisibility());

		View msgList = row(tab).findViewById(R.id.msg_list);
		// Holding the press for one second of looper time before release makes a long press. It
		// opens the delete dialog, and the release must not start the order screen.
		msgList.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		msgList.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(nextStartedActivity());
		click(latestDialog(), R.id.positiveButton);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// After deletion the adapter is empty and the empty-state layout shows.
		assertEquals(0, ((ListView) tab.findViewById(R.id.msg_list_view)).getAdapter().getCount());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.no_data_ry).getVisibility());
	}

	/** 角标超过 99 显示 99，清空后隐藏；未登录时不显示 */
	@Test
	public void badgeCapsAt99AndHidesWhenClearedOrLoggedOut() throws Exception {
		FinalDb db = DBUtils.getFinalDB(RuntimeEnvironment.getApplication());
		// Saves 100 unread rows directly through DBUtils, each for order 102 with msgType 3.
		for (int i = 0; i < 100; i++) {
			MessageDB msg = new MessageDB();
			msg.setOrderInfoId(102);
			msg.setMsgType(3);
			msg.setContent("价格已修改");
			msg.setIsRead(0);
			msg.setCreateDate(new Date());
			DBUtils.saveMessageDB(db, msg);
		}
		// While logged out the badge stays GONE even with 100 unread rows.
		MainActivity loggedOut = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, loggedOut.findViewById(R.id.unReadCountText).getVisibility());

		loginAsSeedConsumer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView badge = (TextView) main.findViewById(R.id.unReadCountText);
		// 100 unread rows display as "99", the cap.
		assertEquals("99", badge.getText().toString());
		((RadioButton) main.findViewById(R.id.radio_msg)).setChecked(true);
		TabMessageActivity tab = (TabMessageActivity) hostCurrentTab(main);
		// Clearing takes the button, a confirm and an idle; afterwards the empty state shows and
		// the badge hides.
		tab.findViewById(R.id.clear_msg_btn).performClick();
		click(latestDialog(), R.id.positiveButton);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("清空消息成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.no_data_ry).getVisibility());
		assertEquals(View.GONE, badge.getVisibility());
	}

	/**
	 * populateItems makes the ListView create its children, and the first child is returned; it is
	 * null when the list is empty.
	 */
	private static View row(TabMessageActivity tab) {
		ListView list = (ListView) tab.findViewById(R.id.msg_list_view);
		shadowOf(list).populateItems();
		return list.getChildAt(0);
	}
}
