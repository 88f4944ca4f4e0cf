package com.velrivo.servicecenter.consumer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.velrivo.servicecenter.consumer.AppTestBase;
import com.velrivo.servicecenter.consumer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J13：返回键确认后退出应用 */
public class MainActivityTest extends AppTestBase {

	@Test
	public void backKeyConfirmedExitsTheApp() throws Exception {
		loginAsSeedConsumer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radio_order)).setChecked(true);
		Activity tab = hostCurrentTab(main);
		assertEquals(TabOrderActivity.class, tab.getClass());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(latestDialog(), R.id.positiveButton);
		assertTrue(main.isFinishing());
	}
}
