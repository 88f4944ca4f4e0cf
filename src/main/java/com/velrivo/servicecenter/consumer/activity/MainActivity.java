/*
 * Hosts the app's four-tab shell (home, order, messages, settings), with each tab backed by its
 * own activity and switched from a custom radio group at the bottom. On creation it registers with
 * AppManager, opens the local database and the shared-preference helper, and starts push only when
 * a network is connected. It then builds the tabs, registers a receiver that refreshes the
 * unread-message badge, stores the screen width and starts an update check. The badge depends on
 * both the "isLogin" preference and the database count. onDestroy unregisters the receiver that
 * onCreate registered, and the back key exits through UIHelper.Exit instead of finishing only this
 * activity.
 */
package com.velrivo.servicecenter.consumer.activity;

import android.app.Notification;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.app.AppContext;
import com.velrivo.servicecenter.consumer.app.AppManager;
import com.velrivo.servicecenter.consumer.common.MyRadioGroup;
import com.velrivo.servicecenter.consumer.common.UIHelper;
import com.velrivo.servicecenter.consumer.common.UpdateManager;
import com.velrivo.servicecenter.consumer.db.DBUtils;
import com.velrivo.servicecenter.consumer.db.ShareHelper;
import com.velrivo.servicecenter.consumer.push.Utils;

import net.tsz.afinal.FinalDb;

/**
 * TabActivity and Display.getWidth are deprecated APIs, so the warning is silenced for the whole
 * class.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {

	private AppContext appContext;
	private FinalDb db;
	private ShareHelper sh;
	MyRadioGroup radioGroup;
	TabHost tabHost;
	TabHost.TabSpec tabSpec;
	private TextView unReadCountText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AppManager.getAppManager().addActivity(this);
		appContext = (AppContext) getApplication();
		db = DBUtils.getFinalDB(appContext);
		sh = new ShareHelper(this);
		// Push is started only if a connection exists when this activity is created; when offline,
		// a toast is shown and this instance never calls initPush.
		if (!appContext.isNetworkConnected())
			UIHelper.ToastMessage(this, "无网络连接");
		else
			initPush();

		// initViews must run before initReceiver, because the receiver's callback writes to
		// unReadCountText, which initViews looks up.
		initViews();
		initReceiver();
		// Stores the display width in preferences under "screenWidth".
		initScreenWidth();
		//自动版本检测
		UpdateManager updateManager = new UpdateManager(this);
		updateManager.initCheckUpdate();
	}

	private void initViews() {

		tabHost = getTabHost();
		// These tab tags must match the strings passed to setCurrentTabByTag in
		// checkedChangeListener, or switching silently does nothing.
		tabHost.addTab(tabHost
				.newTabSpec("home")
				.setIndicator("Home")
				.setContent(
						new Intent(MainActivity.this, TabHomeActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("order")
				.setIndicator("Order")
				.setContent(
						new Intent(MainActivity.this, TabOrderActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("msg")
				.setIndicator("Msg")
				.setContent(
						new Intent(MainActivity.this, TabMessageActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("setting")
				.setIndicator("Setting")
				.setContent(
						new Intent(MainActivity.this, TabSettingActivity.class)));

		radioGroup = (MyRadioGroup) findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		unReadCountText = (TextView) findViewById(R.id.unReadCountText);
		// Sets the badge once at startup; later refreshes arrive through broadcastReceiver.
		updateUnReadMsgCount();
	}

	private void initScreenWidth() {
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		sh.putInt("screenWidth", screenWidth);
	}

	/**
	 * A logged-out user or a count of 0 hides the badge; 1 to 99 show the number itself; any
	 * larger count is capped, so 150 shows "99".
	 */
	private void updateUnReadMsgCount() {
		if(isLogin()){
			int unReadCount = DBUtils.getUnReadMsgCount(db);
			if (unReadCount != 0) {
				if (unReadCount > 99) {
					unReadCountText.setVisibility(View.VISIBLE);
					unReadCountText.setText("99");
				} else {
					unReadCountText.setVisibility(View.VISIBLE);
					unReadCountText.setText(String.valueOf(unReadCount));
				}
			} else {
				unReadCountText.setVisibility(View.GONE);
			}
		}else{
			unReadCountText.setVisibility(View.GONE);
		}
	}
	
	private Boolean isLogin() {
		// Defaults to false when the "isLogin" key has never been stored.
		return sh.getboolean("isLogin", false);
	}

	/**
	 * Any broadcast with the action registered in initReceiver triggers a fresh count from the
	 * database.
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateUnReadMsgCount();
		}
	};

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("goto.MainActivity.updateUnReadMsgCount");
		registerReceiver(broadcastReceiver, filter);
	}

	private final MyRadioGroup.OnCheckedChangeListener checkedChangeListener = new MyRadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(MyRadioGroup group, int checkedId) {
			// While offline, tab clicks only show a toast and the current tab stays as it is.
			if (!appContext.isNetworkConnected())
				UIHelper.ToastMessage(appContext, "无网络连接");
			else {
				switch (checkedId) {
				case R.id.radio_home:
					tabHost.setCurrentTabByTag("home");
					break;
				case R.id.radio_order:
					// The order and message tabs set the static SHOW_LOGIN_FLAG before switching;
					// the home and settings tabs leave it unchanged.
					AppContext.SHOW_LOGIN_FLAG = true;
					tabHost.setCurrentTabByTag("order");
					break;
				case R.id.radio_msg:
					AppContext.SHOW_LOGIN_FLAG = true;
					tabHost.setCurrentTabByTag("msg");
					break;
				case R.id.radio_setting:
					tabHost.setCurrentTabByTag("setting");
					break;
				default:
					break;
				}
			}

		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initReceiver; the receiver is registered once per
		// instance.
		unregisterReceiver(broadcastReceiver);
		AppManager.getAppManager().finishActivity(this);
	}

	private void initPush() {
		Resources resource = getResources();
		String pkgName = getPackageName();
		// Starts push with mode 0 and an API key read from manifest meta-data.
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(this, "com.baidu.push.API_KEY"));
		// Push: 设置自定义的通知样式，编号与 PushManager.setNotificationBuilder(this, 1, cBuilder) 的第二个参数对应
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				resource.getIdentifier("notification_custom_builder",
						"layout", pkgName),
				resource.getIdentifier("notification_icon", "id", pkgName),
				resource.getIdentifier("notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));
		// Notifications cancel themselves when tapped and use the default vibration.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier(
				"simple_notification_icon", "drawable", pkgName));
		// The sound is given as an entry under the internal audio media-store URI, built by
		// appending a path segment.
		cBuilder.setNotificationSound(Uri.withAppendedPath(
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
		// Id 1 is the number that push messages use to select this notification style.
		PushManager.setNotificationBuilder(this, 1, cBuilder);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The radio group's height is read here rather than in onCreate because views have no
		// measured size until they are laid out; it is stored in the static bottomHeight.
		AppContext.bottomHeight = radioGroup.getHeight();
	}

	/**
	 * 监听 返回键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Only the ACTION_DOWN of the back key is consumed and turned into an app exit; the
		// matching ACTION_UP and all other keys go through normal dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			UIHelper.Exit(MainActivity.this);
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
}
