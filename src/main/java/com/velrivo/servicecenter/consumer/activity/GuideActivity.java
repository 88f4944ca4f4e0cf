/*
 * Shows the guide screen; its confirm button records in the "first_pref" preferences that the app
 * has been entered, then replaces itself with the main screen.
 */
package com.velrivo.servicecenter.consumer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.velrivo.servicecenter.consumer.R;

/**
 * 引导界面：首次启动时显示，进入后不再显示
 */
public class GuideActivity extends Activity {

	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
	}

	public void buttonClick(View v) {
		int id = v.getId();
		// 进入
		if (id == R.id.confirm_btn) {
			// 记录已经启动过，AppStart下次直接进入主界面
			SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("isFirstIn", false);
			// commit writes synchronously, so the flag is saved before MainActivity starts, and
			// finish keeps the guide out of the back stack.
			editor.commit();

			Intent intent = new Intent(GuideActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
