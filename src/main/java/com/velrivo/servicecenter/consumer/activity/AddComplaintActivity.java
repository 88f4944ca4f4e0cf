/*
 * Collects a complaint text for one order and submits it to the server. The order id arrives in
 * the launching intent. The confirm button validates the text, shows a progress dialog and posts
 * the form. The asynchronous callback dismisses that dialog and toasts the server's message, and
 * on status 200 it returns result code 100 and closes.
 */
package com.velrivo.servicecenter.consumer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.app.AppContext;
import com.velrivo.servicecenter.consumer.common.StringUtils;
import com.velrivo.servicecenter.consumer.common.UIHelper;
import com.velrivo.servicecenter.consumer.net.HttpConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增投诉
 */
public class AddComplaintActivity extends Activity {

	private Dialog progressDialog;
	private TextView contentText;
	private String content;
	
	private Integer orderInfoId;

	AppContext appContext;// 全局Context

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_complaint);
		
		appContext = (AppContext) getApplication();
		
		Intent intent = getIntent();
		// An intent without this extra yields 0, which is then sent to the server as "0".
		orderInfoId = intent.getIntExtra("orderInfoId", 0);

		contentText = (TextView) findViewById(R.id.content_text);

		
	}
	
	
	public void buttonClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.confirm_add_complaint_btn://确定
			checkAddComplaint();
			break;
		default:
			break;
		}
		// The key event is sent from a new thread because Instrumentation's synchronous key
		// methods refuse to run on the main thread; the injected back key then closes the activity
		// like a normal back press.
		if (id == R.id.go_back_btn) {
			 new Thread(new Runnable(){
					@Override
					public void run(){
						Instrumentation inst = new Instrumentation();
						inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
					}
				}).start();
		}
	}
	/**
	 * 验证表单
	 */
	private void checkAddComplaint(){
		// Kept in a field so addComplaint can read it without a parameter.
		content = contentText.getText().toString();
		if(!StringUtils.isEmpty(content)){
			addComplaint();
		}else{
			UIHelper.ToastMessage(appContext,"请填写投诉内容");
		}
		
	}
	
	
	/**
	 * 添加投诉信息
	 */
	private void addComplaint(){
		// The dialog must exist before the post, since the callback dismisses it unconditionally.
		showProgressDialogShow("正在提交");
		Log.i("addComplaint", "启动");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair orderInfoIdValues = new BasicNameValuePair(
				"orderInfoId", orderInfoId.toString());
		params.add(orderInfoIdValues);
		BasicNameValuePair contentValues = new BasicNameValuePair(
				"complaintContent", content);
		params.add(contentValues);
		
		HttpConnection httpConnection = new HttpConnection();		
		httpConnection.post("addComplaint", params, addComplaintCallbackListener);
	}
	
	private HttpConnection.CallbackListener addComplaintCallbackListener = new HttpConnection.CallbackListener() {

		@Override
		public void callBack(String result) {
			progressDialog.dismiss();
			if (result != "fail") {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.getInt("status");
					String content = jsonObject.getString("content");
					if (status == 200) {
						UIHelper.ToastMessage(appContext,content);
						
						// Code 100 is what the caller receives in onActivityResult to learn that
						// the complaint was accepted.
						setResult(100);
						finish();
					}else{
						UIHelper.ToastMessage(appContext,content);
						
					}
				} catch (JSONException e) {
					// A malformed body is only logged; the dialog is already gone and the screen
					// stays open.
					e.printStackTrace();
				}

			}else{
				UIHelper.ToastMessage(appContext,"失败");
			}
		}

	};
	
	private void showProgressDialogShow(String msgContent) {
		
		// A new dialog replaces the field on each call, so only the latest one is reachable from
		// the callback.
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progress_dialog);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText(msgContent);
		progressDialog.show();
	}

}
