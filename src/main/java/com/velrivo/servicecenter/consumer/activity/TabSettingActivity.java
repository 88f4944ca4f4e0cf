/*
 * Runs the settings tab. On each resume it reads the login flag and stored phone number from
 * ShareHelper, switches between a clickable login row and a logout row, and shows or hides the
 * notification switch. All row clicks go through buttonClick, which opens ArticleDetailActivity on
 * a server detail page, starts an update check, or opens a logout/exit dialog. Logout and the two
 * notification toggles each show a progress dialog and send a GET through HttpConnection with the
 * stored consumerInfoId. Each relies on its callback to dismiss that dialog, check for status 200
 * and write the new state back to ShareHelper.
 */
package com.velrivo.servicecenter.consumer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.app.AppConfig;
import com.velrivo.servicecenter.consumer.app.AppContext;
import com.velrivo.servicecenter.consumer.app.AppManager;
import com.velrivo.servicecenter.consumer.common.CustomLogoutDialog;
import com.velrivo.servicecenter.consumer.common.MySlipSwitch;
import com.velrivo.servicecenter.consumer.common.UIHelper;
import com.velrivo.servicecenter.consumer.common.UpdateManager;
import com.velrivo.servicecenter.consumer.db.ShareHelper;
import com.velrivo.servicecenter.consumer.net.HttpConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TabSettingActivity extends Activity{
	/**
	 * 提示框
	 */
	private Dialog progressDialog;
	
	
	
	//登录相关控件
	private LinearLayout loginLy;
	private LinearLayout logoutLy;
	private TextView loginText;
	
	//版本
	private TextView versionText;
	
	/**
	 * Key/value store shared by every method here. It holds isLogin, telephone, consumerInfoId,
	 * isNotification and screenWidth.
	 */
	private ShareHelper sh;
	
	/**
	 * Notification toggle: on matches a stored isNotification of 0 and off matches 1, as set by
	 * checkLogin and the two notification callbacks.
	 */
	private MySlipSwitch slipswitch_MSL;
	
	private CustomLogoutDialog customLogoutDialog;
	/**
	 * Rebuilt on every logoutOrExit call, so each dialog gets fresh listeners.
	 */
	private CustomLogoutDialog.Builder customLogoutDialogBuilder;
	AppContext appContext;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_setting);
		// initView reads appContext for the package lookup, so this assignment must come before
		// initView.
		appContext = (AppContext) getApplication();
		sh = new ShareHelper(TabSettingActivity.this);
		initView();
	}
	
	@Override
    protected void onResume() {
		super.onResume();
		// Refreshing here, not only in onCreate, lets the screen show a login finished in another
		// activity when the user comes back.
		checkLogin();
		
	}

	private void initView(){
		loginText = (TextView) findViewById(R.id.login_text);
		
		versionText = (TextView) findViewById(R.id.version_text);
		
		
		// Stays empty if the package lookup throws, so the version label is then blank.
		String versionName = "";
		try {
			PackageManager manager = appContext.getPackageManager(); 
			// The lookup uses a literal package name, so the label shows the versionName of that
			// package.
			PackageInfo info = manager.getPackageInfo("com.velrivo.servicecenter.consumer", 0); 
			versionName = info.versionName; 
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionText.setText(versionName);
		
		logoutLy = (LinearLayout) findViewById(R.id.logout_ly);
		loginLy = (LinearLayout) findViewById(R.id.login_ly);
		
		
		 
		slipswitch_MSL = (MySlipSwitch)findViewById(R.id.main_myslipswitch);
		slipswitch_MSL.setImageResource(R.drawable.bkg_switch,R.drawable.bkg_switch, R.drawable.btn_slip);

		// Starts on; checkLogin, which runs later from onResume, overwrites this from the stored
		// isNotification when the user is logged in.
		slipswitch_MSL.setSwitchState(true);
		slipswitch_MSL.setOnSwitchListener(new MySlipSwitch.OnSwitchListener(){

			@Override
			public void onSwitched(boolean isSwitchOn) {
				// Switching on calls consumerIsNotNotification and switching off calls
				// consumerIsNotification. The matching callback sets the switch again only on
				// status 200.
				if(isSwitchOn){
					consumerIsNotNotification();
				}else{
					consumerIsNotification();
				}
			}
			
		});
	}
	
	public void buttonClick(View view){
		// Every check below compares this one id, so at most one branch acts per click.
		int id = view.getId();
		if(id == R.id.login_ly){
			// checkLogin also makes the login row unclickable once logged in; this check covers a
			// click that still gets through.
			if(!isLogin()){
				UIHelper.showLoginDialog(TabSettingActivity.this);
			} 
		}
		if(id == R.id.price_list_ly){
			Intent intent = new Intent(TabSettingActivity.this,ArticleDetailActivity.class);
			// The article rows differ only in the detail number appended to SERVER_URL and the
			// title extra; for example, the price list uses /mobile/detail/4.
			intent.putExtra("url", AppConfig.SERVER_URL+"/mobile/detail/4");
			intent.putExtra("title", "指导价格");
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		if(id == R.id.agreement_ly){
			Intent intent = new Intent(TabSettingActivity.this,ArticleDetailActivity.class);
			intent.putExtra("url", AppConfig.SERVER_URL+"/mobile/detail/2");
			intent.putExtra("title", "用户协议");
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		
		if(id == R.id.about_ly){
			Intent intent = new Intent(TabSettingActivity.this,ArticleDetailActivity.class);
			intent.putExtra("url", AppConfig.SERVER_URL+"/mobile/detail/1");
			intent.putExtra("title", "关于我们");
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		
		if(id == R.id.help_ly){
			Intent intent = new Intent(TabSettingActivity.this,ArticleDetailActivity.class);
			intent.putExtra("url", AppConfig.SERVER_URL+"/mobile/detail/3");
			intent.putExtra("title", "帮助中心");
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		if(id == R.id.bbs_ly){
			Intent intent = new Intent(TabSettingActivity.this,ArticleDetailActivity.class);
			intent.putExtra("url", AppConfig.SERVER_URL+"/mobile/detail/5");
			intent.putExtra("title", "论坛");
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		
		if(id == R.id.update_ly){
			UpdateManager um = new UpdateManager(TabSettingActivity.this);
			um.checkUpdate();
		}
		
		if(id == R.id.logout_ly){
			logoutOrExit();
		}
	}
	
	/**
	 * 判断用户是否登录
	 */
	private void checkLogin(){
		if(isLogin()){
			loginText.setText("用户: "+sh.getValue("telephone"));
			loginLy.setClickable(false);
			logoutLy.setClickable(true);
			
			// Defaults to 1 when never stored, so a fresh login shows the switch off.
			Integer isNotification = sh.getInt("isNotification", 1);
			if(isNotification == 1)
				slipswitch_MSL.setSwitchState(false);
			else
				slipswitch_MSL.setSwitchState(true);
			
			slipswitch_MSL.setVisibility(View.VISIBLE);
			
		}else{
			loginText.setText("用户登录");
			loginLy.setClickable(true);
			logoutLy.setClickable(false);
			
			slipswitch_MSL.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 判断是否登录
	 * @return
	 */
	private Boolean isLogin(){
		// A missing key reads as not logged in.
		return sh.getboolean("isLogin", false);
	}
	
	private void logoutOrExit() {
		customLogoutDialogBuilder = new CustomLogoutDialog.Builder(
				TabSettingActivity.this);
		customLogoutDialog = customLogoutDialogBuilder
				.setLogoutButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						consumerLogout();
					}
				})
				.setExitButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Exit goes through AppManager; the logout button instead calls the server
						// and keeps the app running.
						AppManager.getAppManager().AppExit(appContext);
					}
				}).create();
		// The dialog width is 60% of the stored screen width, e.g. 1080 becomes 648 pixels; if
		// screenWidth was never stored, the default 0 gives a width of 0.
		int screenWidth = sh.getInt("screenWidth", 0);
		customLogoutDialog.getWindow().setLayout((int) (screenWidth * 0.6),
				LayoutParams.WRAP_CONTENT);
		customLogoutDialog.show();
	}
	
	private HttpConnection.CallbackListener consumerLogoutCallbackListener = new HttpConnection.CallbackListener() {

		@Override
		public void callBack(String result) {
			// Dismissing first closes the dialog on every outcome. This needs
			// showProgressDialogShow to have run before the request.
			progressDialog.dismiss();

			Log.i("consumerLogout", "结束 ");

			if (result != "fail") {

				// Stays 0 when the body is not JSON or lacks status, which leads to the retry
				// message.
				int status = 0;
				try {
					JSONObject json = new JSONObject(result);
					status = json.getInt("status");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (status == 200) {

					// Only the login flag is cleared; checkLogin then flips the rows and hides the
					// switch.
					sh.putboolean("isLogin", false);

					UIHelper.ToastMessage(TabSettingActivity.this, "退出成功");
					checkLogin();
				} else {
					UIHelper.ToastMessage(appContext, "退出失败，请重试");
				}
			} else {
				UIHelper.ToastMessage(appContext, "失败");
			}
		}

	};

	private void consumerLogout() {
		showProgressDialogShow("正在注销...");

		Log.i("consumerLogout", "启动");

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The server identifies the consumer by this single parameter, read from the value
		// ShareHelper stored.
		BasicNameValuePair consumerInfoIdValues = new BasicNameValuePair(
				"consumerInfoId", sh.getValue("consumerInfoId"));
		params.add(consumerInfoIdValues);

		// The response body, or "fail", arrives later in consumerLogoutCallbackListener.
		new HttpConnection().get("consumerLogout", params,
				consumerLogoutCallbackListener);
	}
	
	private HttpConnection.CallbackListener consumerIsNotificationCallbackListener = new HttpConnection.CallbackListener() {

		@Override
		public void callBack(String result) {
			progressDialog.dismiss();

			Log.i("consumerIsNotification", "结束 ");

			if (result != "fail") {

				int status = 0;
				try {
					JSONObject json = new JSONObject(result);
					status = json.getInt("status");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (status == 200) {

					// Records 1 and sets the switch off, the same mapping checkLogin uses.
					sh.putInt("isNotification", 1);

					UIHelper.ToastMessage(TabSettingActivity.this, "设置成功");
					slipswitch_MSL.setSwitchState(false);
				} else {

					UIHelper.ToastMessage(appContext, "设置失败，请重试");
				}
			} else {
				UIHelper.ToastMessage(appContext, "失败");
			}
		}

	};

	/**
	 * Shows the progress dialog, then requests consumerIsNotification; the callback stores 1 only
	 * after status 200.
	 */
	private void consumerIsNotification() {
		showProgressDialogShow("正在设置...");

		Log.i("consumerIsNotification", "启动");

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair consumerInfoIdValues = new BasicNameValuePair(
				"consumerInfoId", sh.getValue("consumerInfoId"));
		params.add(consumerInfoIdValues);

		new HttpConnection().get("consumerIsNotification", params,
				consumerIsNotificationCallbackListener);
	}
	private HttpConnection.CallbackListener consumerIsNotNotificationCallbackListener = new HttpConnection.CallbackListener() {

		@Override
		public void callBack(String result) {
			progressDialog.dismiss();

			Log.i("consumerIsNotNotification", "结束 ");

			if (result != "fail") {

				int status = 0;
				try {
					JSONObject json = new JSONObject(result);
					status = json.getInt("status");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (status == 200) {

					// Records 0 and sets the switch on, the same mapping checkLogin uses.
					sh.putInt("isNotification", 0);

					UIHelper.ToastMessage(TabSettingActivity.this, "设置成功");
					slipswitch_MSL.setSwitchState(true);
				} else {

					UIHelper.ToastMessage(appContext, "设置失败，请重试");
				}
			} else {
				UIHelper.ToastMessage(appContext, "失败");
			}
		}

	};

	/**
	 * Shows the progress dialog, then requests consumerIsNotNotification; the callback stores 0
	 * only after status 200.
	 */
	private void consumerIsNotNotification() {
		showProgressDialogShow("正在设置...");

		Log.i("consumerIsNotNotification", "启动");

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair consumerInfoIdValues = new BasicNameValuePair(
				"consumerInfoId", sh.getValue("consumerInfoId"));
		params.add(consumerInfoIdValues);

		new HttpConnection().get("consumerIsNotNotification", params,
				consumerIsNotNotificationCallbackListener);
	}
	
	

	
	private void showProgressDialogShow(String msgContent) {
		// Builds a new dialog on each call and keeps it in progressDialog, the field every
		// callback dismisses.
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progress_dialog);
		// A transparent window background leaves only the layout's own content visible.
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText(msgContent);
		progressDialog.show();
	}

}
