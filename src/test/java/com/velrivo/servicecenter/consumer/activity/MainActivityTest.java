/*
 * Presses back on MainActivity, confirms the dialog with its positive button, and expects the
 * activity to finish and MainService to be the next stopped service.
 */
package com.velrivo.servicecenter.consumer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.velrivo.servicecenter.consumer.AppTestBase;
import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.service.MainService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 返回键确认后退出应用 */
public class MainActivityTest extends AppTestBase {

	@Test
	public void backKeyConfirmedExitsTheApp() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Only an ACTION_DOWN is dispatched, and the confirmation dialog must already exist after
		// it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(latestDialog(), R.id.positiveButton);
		assertTrue(main.isFinishing());
		assertEquals(MainService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}
}
