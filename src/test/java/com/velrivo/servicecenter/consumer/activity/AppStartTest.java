/*
 * Checks the splash screen's start path. MainService starts at once; after three seconds of
 * main-looper time the screen shows its loaded text and starts GuideActivity. Confirming the guide
 * starts MainActivity, and a second splash in the same test goes straight to MainActivity.
 */
package com.velrivo.servicecenter.consumer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.AppTestBase;
import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.service.MainService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 启动屏渐显，首次启动进入引导页，之后直接进入主界面 */
public class AppStartTest extends AppTestBase {

	@Test
	public void splashLeadsToGuideOnFirstStartThenToMain() throws Exception {
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		assertEquals(MainService.class.getName(), shadowOf(start).getNextStartedService().getComponent().getClassName());
		// Three seconds of looper time let the fade-in and the delayed start that follows it run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("数据加载完成", ((TextView) start.findViewById(R.id.dataloading)).getText().toString());
		Intent guide = nextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

		GuideActivity guideActivity = start(GuideActivity.class, guide);
		guideActivity.findViewById(R.id.confirm_btn).performClick();
		assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

		// The second start skips the guide because the state stored during the first start remains
		// for the rest of this test.
		AppStart second = Robolectric.buildActivity(AppStart.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
	}
}
