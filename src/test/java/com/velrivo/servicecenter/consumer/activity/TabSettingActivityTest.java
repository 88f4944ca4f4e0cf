/*
 * Checks TabSettingActivity logged out and logged in. Rows open LoginDialog or article pages, and
 * the notification switch saves through the server in both directions but stays put when the
 * server refuses. Logout clears the login flag. switchOn reads the switch's private isSwitchOn
 * field by reflection.
 */
package com.velrivo.servicecenter.consumer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.AppTestBase;
import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.common.CustomLogoutDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 设置页 */
public class TabSettingActivityTest extends AppTestBase {

	/** 未登录：登录行打开登录框，五个文章行打开对应的文章页 */
	@Test
	public void loggedOutRowsOpenLoginAndArticles() {
		TabSettingActivity tab = Robolectric.buildActivity(TabSettingActivity.class).setup().get();
		assertEquals("用户登录", text(tab, R.id.login_text));
		assertEquals(View.GONE, tab.findViewById(R.id.main_myslipswitch).getVisibility());
		tab.findViewById(R.id.login_ly).performClick();
		assertEquals(LoginDialog.class.getName(), nextStartedActivity().getComponent().getClassName());

		int[] rows = { R.id.price_list_ly, R.id.help_ly, R.id.agreement_ly, R.id.about_ly, R.id.bbs_ly };
		// Pages pair with rows by index: price list 4, help 3, agreement 2, about 1, bbs 5, each
		// opening /mobile/detail/<page>.
		int[] pages = { 4, 3, 2, 1, 5 };
		for (int i = 0; i < rows.length; i++) {
			tab.findViewById(rows[i]).performClick();
			Intent article = nextStartedActivity();
			assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
			assertEquals(serverUrl + "/mobile/detail/" + pages[i], article.getStringExtra("url"));
		}
	}

	/** 已登录：显示手机号和版本，推送开关两个方向都经服务端保存，退出登录 */
	@Test
	public void loggedInSwitchesNotificationAndLogsOut() throws Exception {
		loginAsSeedConsumer();
		TabSettingActivity tab = Robolectric.buildActivity(TabSettingActivity.class).setup().get();
		assertEquals("用户: 13800000001", text(tab, R.id.login_text));
		assertEquals("1.0", text(tab, R.id.version_text));

		View slip = tab.findViewById(R.id.main_myslipswitch);
		assertEquals(View.VISIBLE, slip.getVisibility());
		slip.performClick();
		// The first click sets isNotification to 0 while isSwitchOn reads true, and the later
		// click sets it to 1 while isSwitchOn reads false; the pref and the field always run
		// opposite here.
		waitFor(() -> prefs().getInt("isNotification", 1) == 0);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(switchOn(slip));
		// 服务端拒绝（未知用户）：开关留在原处
		prefs().putString("consumerInfoId", "999");
		// The refused request must leave isSwitchOn true, as it was after the first click.
		slip.performClick();
		waitFor(() -> "设置失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(switchOn(slip));
		// Restoring the seed consumer id lets the next click succeed.
		prefs().putString("consumerInfoId", SEED_CONSUMER_ID);
		slip.performClick();
		waitFor(() -> prefs().getInt("isNotification", 0) == 1);
		assertFalse(switchOn(slip));

		tab.findViewById(R.id.logout_ly).performClick();
		assertTrue(latestDialog() instanceof CustomLogoutDialog);
		// Logout goes through CustomLogoutDialog's logoutButton, after which the row shows the
		// logged-out text and the logout row is no longer clickable.
		click(latestDialog(), R.id.logoutButton);
		waitFor(() -> !prefs().getboolean("isLogin", true));
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertEquals("用户登录", text(tab, R.id.login_text));
		assertFalse(tab.findViewById(R.id.logout_ly).isClickable());
	}

	/**
	 * The generic field value is unboxed to boolean.
	 */
	private static boolean switchOn(View slip) {
		return ReflectionHelpers.getField(slip, "isSwitchOn");
	}

	private static String text(TabSettingActivity tab, int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}
}
