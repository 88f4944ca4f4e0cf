/*
 * Shows the splash screen. It starts MainService if it is not already running, queues a
 * data-version check and fades the layout in over two seconds. When the fade ends it opens
 * GuideActivity on the first launch or MainActivity otherwise, finishing itself in both cases.
 */
package com.velrivo.servicecenter.consumer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.service.MainService;
import com.velrivo.servicecenter.consumer.service.Task;
import com.velrivo.servicecenter.consumer.service.TaskType;

/**
 * 应用程序启动类：显示欢迎界面并跳转到主界面
 */
public class AppStart extends Activity {
	
	boolean isFirstIn = false;
	
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private TextView dataTips;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.start, null);
		setContentView(view);
		// Checks MainService's static flag so that no second start request is issued while the
		// service is running.
		if(!MainService.isrun){
			Intent it = new Intent(AppStart.this,MainService.class);
			startService(it);
		}
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// Defaults to true, so a device with no stored preference is treated as a first launch;
		// this class only reads the flag.
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		dataTips = (TextView)findViewById(R.id.dataloading);
		//渐变展示启动屏
		AlphaAnimation aa = new AlphaAnimation(0.3f,1.0f);
		aa.setDuration(2000);
		view.startAnimation(aa);
		aa.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Shown only at animation end, just before navigating away.
				dataTips.setVisibility(View.VISIBLE);
		        dataTips.setText("数据加载完成");
				if (!isFirstIn) {
					// 跳转到主界面
					Intent homeIntent = new Intent(AppStart.this,
							MainActivity.class);
					startActivity(homeIntent);
					finish();
				} else {
					// 首次启动，跳转到引导界面
					Intent guideIntent = new Intent(AppStart.this,
							GuideActivity.class);
					startActivity(guideIntent);
					finish();
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationStart(Animation animation) {}
		});
		// The data-version task is queued at once, without parameters, while the animation is still
		// running.
		MainService.newTask(new Task(TaskType.TS_EXAM_CHECKDATAVERSION, null));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed so the splash cannot be left before the fade decides the next
                // screen.
                return (true);
        }

        return super.onKeyDown(keyCode, event);
	}
}
