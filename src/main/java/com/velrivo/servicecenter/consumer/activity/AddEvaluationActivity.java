/*
 * Lets the user rate an order with a star bar and a text, then submits both to the server. Confirm
 * reads and validates the input, opens a progress dialog and posts the order id, the text and a
 * whole-number level. The asynchronous callback closes the dialog and toasts the server's message,
 * and on status 200 it returns result code 200 and finishes.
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
import android.widget.RatingBar;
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
 * 评价
 */
public class AddEvaluationActivity extends Activity {

	private Dialog progressDialog;
	private TextView contentText;
	private RatingBar  levelBar;
	private String content;
	private int level;
	
	private Integer orderInfoId;

	AppContext appContext;// 全局Context

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_evaluation);
		
		appContext = (AppContext) getApplication();
		
		Intent intent = getIntent();
		// An absent extra gives 0, which is posted as the order id "0".
		orderInfoId = intent.getIntExtra("orderInfoId", 0);

		contentText = (TextView) findViewById(R.id.content_text);
		levelBar = (RatingBar) findViewById(R.id.level_bar);
		
	}
	
	
	public void buttonClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.confirm_add_evaluation_btn://确定
			checkAddEvaluation();
			break;
		default:
			break;
		}
		if (id == R.id.go_back_btn) {
			 // Runs off the main thread, as Instrumentation's synchronous key injection cannot be
			 // called from it; the synthetic back press then ends the activity.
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
	private void checkAddEvaluation(){
		// Half-star ratings are rounded to a whole level, half up: 3.5 becomes 4 and 2.4 becomes
		// 2. The level is read even when the text is empty and validation fails.
		level = Math.round(levelBar.getRating());
		content = contentText.getText().toString();
		// Only the text is required; a rating of 0 still passes.
		if(!StringUtils.isEmpty(content)){
			addEvaluation();
		}else{
			UIHelper.ToastMessage(appContext,"请填写评价内容");
		}
		
	}
	
	
	/**
	 * 添加评价信息
	 */
	private void addEvaluation(){
		showProgressDialogShow("正在提交");
		Log.i("addEvaluation", "启动");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair orderInfoIdValues = new BasicNameValuePair(
				"orderInfoId", orderInfoId.toString());
		params.add(orderInfoIdValues);
		BasicNameValuePair contentValues = new BasicNameValuePair(
				"evaluationContent", content);
		params.add(contentValues);
		// Sent as a decimal string, for example "4".
		BasicNameValuePair levelValues = new BasicNameValuePair(
				"level", String.valueOf(level));
		params.add(levelValues);
		
		HttpConnection httpConnection = new HttpConnection();		
		httpConnection.post("addEvaluation", params, addEvaluationCallbackListener);
		
	}
	
	private HttpConnection.CallbackListener addEvaluationCallbackListener = new HttpConnection.CallbackListener() {
		
		@Override
		public void callBack(String result) {
			// Dismissed before parsing, so it closes whatever the response holds.
			progressDialog.dismiss();
			
			if (result != "fail") {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.getInt("status");
					String content = jsonObject.getString("content");
					if (status == 200) {
						UIHelper.ToastMessage(appContext,content);
						
						// Result code 200 tells the caller the evaluation was accepted; it differs
						// from the 100 used by AddComplaintActivity.
						setResult(200);
						finish();
					}else{
						UIHelper.ToastMessage(appContext,content);
						
					}
				} catch (JSONException e) {
					// Unparsable responses are only logged and leave the form open for another
					// try.
					e.printStackTrace();
				}

			}else{
				UIHelper.ToastMessage(appContext,"失败");
			}
		}
		
	};
	
	private void showProgressDialogShow(String msgContent) {
		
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
