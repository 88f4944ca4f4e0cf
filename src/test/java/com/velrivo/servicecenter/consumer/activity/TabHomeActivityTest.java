/*
 * Starts TabHomeActivity against the test server and checks the carousel of top articles, the
 * service-centre call button, and the five-minute limit on repeated emergency requests. That limit
 * is measured from the prefs key createDate.
 */
package com.velrivo.servicecenter.consumer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.AppTestBase;
import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.common.marquee.view.MyPagerGalleryView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 首页轮播、客服电话、紧急用工五分钟规则 */
public class TabHomeActivityTest extends AppTestBase {

	private static TabHomeActivity home() {
		return start(TabHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), TabHomeActivity.class));
	}

	/**
	 * Returns the drawable resource a dot was created from, so focus is read as dot_focused or
	 * dot_normal.
	 */
	private static int dot(LinearLayout dots, int i) {
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	/** 轮播服务端的 3 篇置顶文章，圆点随自动切换移动，点击显示的图片打开该文章 */
	@Test
	public void carouselShowsTopArticlesSwitchesAndOpensTheShownOne() throws Exception {
		TabHomeActivity home = home();
		MyPagerGalleryView gallery = home.findViewById(R.id.adgallery);
		LinearLayout dots = home.findViewById(R.id.ovalLayout1);
		// Three gallery children mean three top articles, and there is one indicator dot per
		// article.
		waitFor(() -> gallery.getChildCount() == 3);
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.dot_focused, dot(dots, 0));
		// Three seconds of looper time cause one automatic switch: focus moves from dot 0 to dot
		// 1, page 0 goes GONE and page 1 becomes VISIBLE.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(R.drawable.dot_normal, dot(dots, 0));
		assertEquals(R.drawable.dot_focused, dot(dots, 1));
		assertEquals(View.GONE, gallery.getChildAt(0).getVisibility());
		View shown = gallery.getChildAt(1);
		assertEquals(View.VISIBLE, shown.getVisibility());
		shown.performClick();
		Intent article = nextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
		// Clicking the visible page opens the second article, so the URL ends in
		// /mobile/article/2.
		assertEquals(serverUrl + "/mobile/article/2", article.getStringExtra("url"));
	}

	/** 联系客服，确认后拨打客服电话 */
	@Test
	public void callButtonConfirmedCallsTheServiceCentre() {
		home().findViewById(R.id.callmeBtn).performClick();
		click(latestDialog(), R.id.positiveButton);
		Intent call = nextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:05555550123", call.getDataString());
	}

	/** 上次紧急用工不到五分钟时只提醒，超过五分钟再次打开表单 */
	@Test
	public void emergencyWithinFiveMinutesOnlyReminds() {
		TabHomeActivity home = home();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// createDate is stored as yyyy-MM-dd HH:mm:ss. Two minutes ago is inside five minutes, so
		// no activity starts and the reminder dialog shows instead.
		prefs().putString("createDate", sdf.format(new Date(System.currentTimeMillis() - 2 * 60000)));
		home.findViewById(R.id.emergencyBtn).performClick();
		assertNull(nextStartedActivity());
		Dialog reminder = latestDialog();
		assertTrue(reminder.isShowing());
		assertEquals("紧急用工已发出，请等待或进入订单列表！", ((TextView) reminder.findViewById(R.id.dialog_content)).getText().toString());

		// Six minutes ago is outside the five-minute window, so the emergency form opens again.
		prefs().putString("createDate", sdf.format(new Date(System.currentTimeMillis() - 6 * 60000)));
		home.findViewById(R.id.emergencyBtn).performClick();
		assertEquals(AddEmergencyActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
	}
}
