/*
 * Shows IOSStyleDialog with the ios_style_dialog layout over a plain Activity, then clicks confirm
 * and then cancel on the same instance; each click must toast its own text.
 */
package com.velrivo.servicecenter.consumer.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.velrivo.servicecenter.consumer.AppTestBase;
import com.velrivo.servicecenter.consumer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** iOS 风格确认对话框 */
public class IOSStyleDialogTest extends AppTestBase {

	/** 确定、取消按钮各自提示所点的按钮 */
	@Test
	public void buttonsToastTheChoice() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		IOSStyleDialog dialog = new IOSStyleDialog(activity, R.layout.ios_style_dialog);
		dialog.show();
		click(dialog, R.id.confirm_btn);
		assertEquals("您点击了确定按钮", ShadowToast.getTextOfLatestToast());
		click(dialog, R.id.cancel_btn);
		assertEquals("您点击了取消按钮", ShadowToast.getTextOfLatestToast());
	}
}
