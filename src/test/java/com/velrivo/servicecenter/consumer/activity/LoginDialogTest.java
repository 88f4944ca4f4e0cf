/*
 * Drives LoginDialog through Robolectric. fill writes a phone number and a code into the dialog's
 * two fields, a button is clicked, and the test checks the latest toast, whether the dialog is
 * finishing, and the stored prefs. The first test covers checks made before any request, the
 * second the code request, its countdown and a successful login, and the third the two refusals
 * from the server.
 */
package com.velrivo.servicecenter.consumer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.velrivo.servicecenter.consumer.AppTestBase;
import com.velrivo.servicecenter.consumer.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 短信验证码登录 */
public class LoginDialogTest extends AppTestBase {

	/** 手机号和验证码的检查，不合格时不发请求 */
	@Test
	public void phoneAndCodeAreCheckedBeforeLogin() {
		LoginDialog dialog = Robolectric.buildActivity(LoginDialog.class).setup().get();
		// Each row holds phone, code and expected toast: an empty phone, a 10-digit phone, an
		// empty code, and a 3-digit code with an 11-digit phone. Each later row passes every
		// earlier check, so each row reaches one new check.
		String[][] cases = { { "", "1234", "请输入手机号码" }, { "1380000000", "1234", "请输入正确的手机号码" },
				{ "13800000001", "", "请输入验证码" }, { "13800000001", "123", "请输入正确的验证码" } };
		for (String[] c : cases) {
			fill(dialog, c[0], c[1]);
			dialog.findViewById(R.id.login_btn_login).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// The code button checks only the phone number. With a 10-digit number it must toast, stay
		// clickable and leave the dialog open, and no login flag is stored.
		fill(dialog, "1380000000", "");
		dialog.findViewById(R.id.login_btn_reg).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.findViewById(R.id.login_btn_reg).isClickable());
		assertFalse(dialog.isFinishing());
		assertFalse(prefs().getboolean("isLogin", false));
	}

	/** 发送验证码，60 秒倒计时，用收到的验证码登录并保存消费者 */
	@Test
	public void sendsCodeCountsDownAndLogsIn() throws Exception {
		LoginDialog dialog = Robolectric.buildActivity(LoginDialog.class).setup().get();
		Button reg = (Button) dialog.findViewById(R.id.login_btn_reg);
		fill(dialog, "13800000001", "");
		reg.performClick();
		waitFor(() -> "验证码已经发送".equals(ShadowToast.getTextOfLatestToast()));
		// After 3 seconds of main-looper time the button label should have counted down from 60 to
		// 57; the delta of 1 allows one tick either way.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(57, Integer.parseInt(reg.getText().toString()), 1);
		assertFalse(reg.isClickable());
		// 3 + 58 = 61 seconds passes the whole 60-second countdown, so the label and clickability
		// are back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
		assertEquals("获取验证码", reg.getText().toString());
		assertTrue(reg.isClickable());

		// server.codeFor supplies the code issued for this number, so the login uses what the send
		// step produced.
		fill(dialog, "13800000001", server.codeFor("13800000001"));
		dialog.findViewById(R.id.login_btn_login).performClick();
		waitFor(dialog::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs().getboolean("isLogin", false));
		// Consumer id "1", the phone number and notification flag 1 are the values a successful
		// login must leave in prefs.
		assertEquals("1", prefs().getValue("consumerInfoId"));
		assertEquals("13800000001", prefs().getValue("telephone"));
		assertEquals(1, prefs().getInt("isNotification", -1));
	}

	/** 验证码错误与账号冻结：提示并不登录 */
	@Test
	public void wrongCodeAndFrozenAccountAreRefused() throws Exception {
		String[][] cases = { { "13800000001", "0000", "登录失败" }, { "13800000009", "1234", "改账号已被冻结" } };
		for (String[] c : cases) {
			// A fresh dialog is built for each case because each refused login finishes the
			// dialog.
			LoginDialog dialog = Robolectric.buildActivity(LoginDialog.class).setup().get();
			fill(dialog, c[0], c[1]);
			dialog.findViewById(R.id.login_btn_login).performClick();
			// Both refusals close the dialog, so only the toast text tells them apart.
			waitFor(dialog::isFinishing);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// After both cases no login flag is set and the consumer id reads back as empty.
		assertFalse(prefs().getboolean("isLogin", false));
		assertEquals("", prefs().getValue("consumerInfoId"));
	}

	/**
	 * Sets the account field to the phone number and the password field to the code, replacing
	 * earlier text.
	 */
	private static void fill(LoginDialog dialog, String tel, String code) {
		((EditText) dialog.findViewById(R.id.login_account)).setText(tel);
		((EditText) dialog.findViewById(R.id.login_password)).setText(code);
	}
}
