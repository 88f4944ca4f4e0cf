/*
 * Logs a consumer in with a phone number and an SMS code. One button checks the number is 11
 * characters long, asks the server to text a code, and on success starts a 60-second countdown
 * that keeps that button disabled and shows the seconds left. The other button also checks that
 * the code is 4 characters, flips the view switcher and sends the login request. A status-200
 * login stores the returned consumer id, telephone and notification flag, plus isLogin=true,
 * through ShareHelper. The activity finishes as soon as any login response arrives, whatever the
 * outcome.
 */
package com.velrivo.servicecenter.consumer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.app.AppContext;
import com.velrivo.servicecenter.consumer.common.StringUtils;
import com.velrivo.servicecenter.consumer.common.UIHelper;
import com.velrivo.servicecenter.consumer.db.ShareHelper;
import com.velrivo.servicecenter.consumer.net.HttpConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginDialog extends Activity {

	public static final int LOGIN_MAIN = 1;
	public static final int LOGIN_OTHER = 0;
	public static final int LOGIN_SETTING = 2;
	/**
	 * When false, onKeyDown swallows the back key.
	 */
	private boolean canBack = true;
	private EditText mAccount;// 手机号码
	private EditText mPwd;// 验证码
	private Button btn_login;// 登录
	private Button btn_reg;// 获取验证码
	private ViewSwitcher mViewSwitcher;
	private InputMethodManager imm;
	private TimeCount time;
	private ShareHelper sh;
	AppContext appContext;
	/**
	 * Created anew by each showProgressDialogShow call and dismissed in sendCallbackListener,
	 * which expects a send request to have set it.
	 */
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_dialog);
		appContext = (AppContext) getApplication();
		sh = new ShareHelper(this);
		// 60000 ms in total, ticking every 1000 ms.
		time = new TimeCount(60000, 1000);
		initView();
	}

	private void initView() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mViewSwitcher = (ViewSwitcher) findViewById(R.id.logindialog_view_switcher);
		mAccount = (EditText) findViewById(R.id.login_account);
		mPwd = (EditText) findViewById(R.id.login_password);
		btn_login = (Button) findViewById(R.id.login_btn_login);
		btn_login.setOnClickListener(onClickListener);
		btn_reg = (Button) findViewById(R.id.login_btn_reg);
		btn_reg.setOnClickListener(onClickListener);
	}

	private final View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Hides the soft keyboard for either button before the fields are checked.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			switch (v.getId()) {
			case R.id.login_btn_login:
				String tel = mAccount.getText().toString();
				String pwd = mPwd.getText().toString();
				if (StringUtils.isEmpty(tel)) {
					UIHelper.ToastMessage(v.getContext(), "请输入手机号码");
					mAccount.requestFocus();
				} else if (tel.length() != 11) {
					UIHelper.ToastMessage(v.getContext(), "请输入正确的手机号码");
					mAccount.requestFocus();
				} else if (StringUtils.isEmpty(pwd)) {
					UIHelper.ToastMessage(v.getContext(), "请输入验证码");
					mPwd.requestFocus();
				} else if (pwd.length() != 4) {
					UIHelper.ToastMessage(v.getContext(), "请输入正确的验证码");
					mPwd.requestFocus();
				} else {
					// Moves the ViewSwitcher to its next child while the request runs; the login
					// callback finishes the activity instead of switching back.
					mViewSwitcher.showNext();
					login(tel, pwd);
				}
				break;
			case R.id.login_btn_reg:
				tel = mAccount.getText().toString();
				if (StringUtils.isEmpty(tel)) {
					UIHelper.ToastMessage(v.getContext(), "请输入手机号码");
					mAccount.requestFocus();
				} else if (tel.length() != 11) {
					UIHelper.ToastMessage(v.getContext(), "请输入正确的手机号码");
					mAccount.requestFocus();
				} else {
					consumerMessageSend(tel);
				}
				break;
			}
		}
	};

	/**
	 * 发送短信
	 * 
	 * @param tel
	 */
	private void consumerMessageSend(String tel) {
		// Disabled until sendCallbackListener runs, so a second request cannot start while one is
		// pending.
		btn_reg.setClickable(false);
		showProgressDialogShow("正在发送验证码...");
		// The number goes into the URL path and no query parameters are sent.
		new HttpConnection().get("consumerMessageSend/" + tel, null, sendCallbackListener);
	}

	/**
	 * 发送短信回调接口
	 */
	private HttpConnection.CallbackListener sendCallbackListener = new HttpConnection.CallbackListener() {
		@Override
		public void callBack(String response) {
			// Re-enabled and dismissed before the outcome is checked; on status 200, time.start
			// disables the button again through onTick.
			btn_reg.setClickable(true);
			progressDialog.dismiss();
			if (response != "fail") {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					Integer status = jsonObject.getInt("status");
					if (status == 200) {
						UIHelper.ToastMessage(LoginDialog.this, "验证码已经发送");
						time.start();
					} else {
						UIHelper.ToastMessage(LoginDialog.this, "发送失败");
					}
				} catch (JSONException e) {
					// A malformed body is only printed, and no toast is shown.
					e.printStackTrace();
				}
			} else {
				UIHelper.ToastMessage(LoginDialog.this, "发送失败");
			}
		}
	};

	/**
	 * 登录
	 * 
	 * @param tel
	 * @param pwd
	 */
	private void login(String tel, String pwd) {
		// channelId and userId come from ShareHelper and default to "0" when nothing is stored.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair telValues = new BasicNameValuePair("consumerTel", tel);
		params.add(telValues);
		NameValuePair pwdValues = new BasicNameValuePair("passWord", pwd);
		params.add(pwdValues);
		NameValuePair equipmentTypeValues = new BasicNameValuePair("equipmentType", "2");
		params.add(equipmentTypeValues);
		NameValuePair channelIdValues = new BasicNameValuePair("channelId", sh.getValue("channelId", "0"));
		params.add(channelIdValues);
		NameValuePair userIdValues = new BasicNameValuePair("userId", sh.getValue("userId", "0"));
		params.add(userIdValues);
		new HttpConnection().get("consumerLogin", params, loginCallbackListener);
	}

	/**
	 * 登录回调接口
	 */
	private HttpConnection.CallbackListener loginCallbackListener = new HttpConnection.CallbackListener() {
		@Override
		public void callBack(String response) {
			// Called first, so the activity closes on every response; the toasts below still use
			// it as their context.
			finish();
			if (response != "fail") {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					Integer status = jsonObject.getInt("status");
					if (status == 200) {
						String content = jsonObject.getString("content");
						JSONObject obj = new JSONObject(content);
						String consumerInfoId = obj.getString("consumerInfoId");
						String telephone = obj.getString("telephone");
						// All four fields are read before any is stored, so a missing field raises
						// JSONException and nothing is saved.
						Integer isNotification = obj.getInt("isNotification");
						sh.putString("consumerInfoId", consumerInfoId);
						sh.putString("telephone", telephone);
						sh.putboolean("isLogin", true);
						sh.putInt("isNotification", isNotification);
						UIHelper.ToastMessage(LoginDialog.this, "登录成功");
					} else if (status == 400) {
						UIHelper.ToastMessage(LoginDialog.this, "登录失败");
					} else if (status == 600) {
						UIHelper.ToastMessage(LoginDialog.this, "改账号已被冻结");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				UIHelper.ToastMessage(LoginDialog.this, "error");
			}
		}
	};

	@Override
	protected void onDestroy() {
		// 界面关闭时停止倒计时，不再改已关闭界面的按钮
		time.cancel();
		super.onDestroy();
	}

	/**
	 * 点击返回键响应的事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When canBack is true, back clears AppContext.SHOW_LOGIN_FLAG, finishes, and passes the
		// event on to super. When it is false, returning true consumes the key.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (canBack) {
				AppContext.SHOW_LOGIN_FLAG = false;
				finish();
				return super.onKeyDown(keyCode, event);
			} else
				return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Inner, non-static class, so its callbacks reach btn_reg of the enclosing activity.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_reg.setText("获取验证码");
			btn_reg.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Set on every tick, so the button stays disabled for the whole countdown.
			btn_reg.setClickable(false);
			// Integer division gives whole seconds, for example 59400 ms shows "59".
			btn_reg.setText(millisUntilFinished / 1000 + "");
		}
	}

	private void showProgressDialogShow(String msgContent) {
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progress_dialog);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText(msgContent);
		progressDialog.show();
	}

}
