/*
 * Builds and submits an emergency order from one screen. The user ticks up to five service types
 * from the locally stored list, enters an address, tip and remarks, and obtains a location; the
 * order is then posted at once with the current time as its service time. checkedItems runs
 * parallel to serviceTypeList and is the shared selection state: the multi-choice dialog writes
 * it, and getSelectedList reads it for both the label and validation. checkAddEmergency validates
 * and fills the addOrderDto field, addEmergency posts it, and the HTTP callback reads the same
 * field to open the success screen.
 */
package com.velrivo.servicecenter.consumer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.app.AppContext;
import com.velrivo.servicecenter.consumer.common.StringUtils;
import com.velrivo.servicecenter.consumer.common.UIHelper;
import com.velrivo.servicecenter.consumer.db.DBUtils;
import com.velrivo.servicecenter.consumer.db.ShareHelper;
import com.velrivo.servicecenter.consumer.db.pojo.ServiceTypeDB;
import com.velrivo.servicecenter.consumer.entity.AddOrderDto;
import com.velrivo.servicecenter.consumer.net.HttpConnection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 紧急用工：选择服务工种、地址、小费、备注后直接提交
 */
public class AddEmergencyActivity extends Activity {

	private AppContext appContext;
	private ShareHelper sh;
	private Dialog progressDialog;

	private TextView serviceTypeText;
	private EditText serviceAddressText;
	private EditText remarksText;
	private RadioGroup rg1;

	// 本地的全部服务工种
	private List<ServiceTypeDB> serviceTypeList = new ArrayList<ServiceTypeDB>();
	// 勾选状态
	private boolean[] checkedItems;
	// 最多选择数
	private int countNum = 5;
	// 经度
	private String longitude;
	// 纬度
	private String latitude;
	// 提交的订单信息
	private AddOrderDto addOrderDto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_emergency);
		appContext = (AppContext) getApplication();
		sh = new ShareHelper(AddEmergencyActivity.this);

		// Loads every service type from the local database; the selection array is then allocated
		// with the same length, all unchecked.
		serviceTypeList = DBUtils.findAllServiceType(DBUtils.getFinalDB(this));
		checkedItems = new boolean[serviceTypeList.size()];

		initView();
	}

	private void initView() {
		serviceTypeText = (TextView) findViewById(R.id.service_type_text);
		serviceAddressText = (EditText) findViewById(R.id.service_address_text);
		remarksText = (EditText) findViewById(R.id.remarks_text);
		rg1 = (RadioGroup) findViewById(R.id.rg1);
	}

	public void buttonClick(View v) {
		int id = v.getId();

		// 选择服务工种
		if (id == R.id.service_type_btn) {
			showServiceTypeDialog();
		}
		// 定位
		if (id == R.id.select_address_btn) {
			Location location = UIHelper.getLocation(this);
			if (location != null) {
				longitude = String.valueOf(location.getLongitude());
				latitude = String.valueOf(location.getLatitude());
			}
		}
		// 提交
		if (id == R.id.add_emergency_btn) {
			checkAddEmergency();
		}
		// 返回
		if (id == R.id.go_back_btn) {
			// 模拟键盘事件，系统层次的事件。
			new Thread(new Runnable() {
				@Override
				public void run() {
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
				}
			}).start();
		}
	}

	/** 服务工种多选框 */
	private void showServiceTypeDialog() {
		// names[i] lines up with checkedItems[i] and serviceTypeList.get(i), which lets the
		// listener's which index address both.
		String[] names = new String[serviceTypeList.size()];
		for (int i = 0; i < serviceTypeList.size(); i++) {
			names[i] = serviceTypeList.get(i).getServiceTypeName();
		}
		new AlertDialog.Builder(this)
				.setTitle("选择服务工种")
				.setMultiChoiceItems(names, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// The flag is set first so that getSelectedList counts the new tick. If
						// that makes more than five, the tick is undone in both the array and the
						// dialog's list view and a toast names the limit: with five ticked, a
						// sixth gives a count of 6, which exceeds 5, and is reverted.
						checkedItems[which] = isChecked;
						// 超过5项时取消勾选
						if (isChecked && getSelectedList().size() > countNum) {
							checkedItems[which] = false;
							((AlertDialog) dialog).getListView().setItemChecked(which, false);
							UIHelper.ToastMessage(appContext, "最多选择" + countNum + "项");
						}
						// The label is refreshed after every click, including a reverted one.
						showServiceTypeText();
					}
				})
				.setPositiveButton("确定", null)
				.show();
	}

	/** 已选择的服务工种 */
	private List<ServiceTypeDB> getSelectedList() {
		// Returns a new list each call, in the order of the stored types rather than the order the
		// user ticked them.
		List<ServiceTypeDB> list = new ArrayList<ServiceTypeDB>();
		for (int i = 0; i < checkedItems.length; i++) {
			if (checkedItems[i]) {
				list.add(serviceTypeList.get(i));
			}
		}
		return list;
	}

	/** 服务工种名称用"-"连接 */
	private void showServiceTypeText() {
		serviceTypeText.setText(UIHelper.getServiceTypeNames(getSelectedList()));
	}

	/** 验证表单 */
	private void checkAddEmergency() {
		// Login is checked before any field; a logged-out user gets the login dialog and nothing
		// else is validated.
		if (!sh.getboolean("isLogin", false)) {
			UIHelper.showLoginDialog(AddEmergencyActivity.this);
			return;
		}
		List<ServiceTypeDB> selectedList = getSelectedList();
		// The remaining checks stop at the first failure with one toast: at least one type, then a
		// non-empty address, then coordinates from a successful locate.
		if (selectedList.size() == 0) {
			UIHelper.ToastMessage(appContext, "请选择服务工种");
			return;
		}
		String serviceAddress = serviceAddressText.getText().toString();
		if (StringUtils.isEmpty(serviceAddress)) {
			UIHelper.ToastMessage(appContext, "请填写服务地址");
			return;
		}
		if (StringUtils.isEmpty(longitude) || StringUtils.isEmpty(latitude)) {
			UIHelper.ToastMessage(appContext, "请先定位");
			return;
		}

		addOrderDto = new AddOrderDto();
		// 服务工种，未用的为0
		UIHelper.setServiceTypeIds(addOrderDto, selectedList);
		// 紧急用工：服务时间为现在
		addOrderDto.setServiceTime(new Date());
		addOrderDto.setServiceAddress(serviceAddress);
		addOrderDto.setRemarks(remarksText.getText().toString());
		addOrderDto.setServiceTip(UIHelper.getServiceTip(rg1));
		addOrderDto.setLongitude(longitude);
		addOrderDto.setLatitude(latitude);

		addEmergency();
	}

	/** 提交紧急用工 */
	private void addEmergency() {
		// The progress dialog stays up until the callback dismisses it.
		showProgressDialogShow("正在提交");
		Log.i("addEmergency", "启动");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The consumer id comes from shared preferences; every value is sent as a string, with the
		// service time as epoch milliseconds.
		params.add(new BasicNameValuePair("consumerInfoId", sh.getValue("consumerInfoId")));
		// 经度
		params.add(new BasicNameValuePair("longitude", addOrderDto.getLongitude()));
		// 纬度
		params.add(new BasicNameValuePair("latitude", addOrderDto.getLatitude()));
		// 服务地址
		params.add(new BasicNameValuePair("serviceAddress", addOrderDto.getServiceAddress()));
		// 备注
		params.add(new BasicNameValuePair("remarks", addOrderDto.getRemarks()));
		// 时间（毫秒）
		params.add(new BasicNameValuePair("serviceTime", String.valueOf(addOrderDto.getServiceTime().getTime())));
		// 小费
		params.add(new BasicNameValuePair("serviceTip", addOrderDto.getServiceTip()));
		// 服务类型
		params.add(new BasicNameValuePair("serviceTypeId1", addOrderDto.getServiceTypeId1().toString()));
		params.add(new BasicNameValuePair("serviceTypeId2", addOrderDto.getServiceTypeId2().toString()));
		params.add(new BasicNameValuePair("serviceTypeId3", addOrderDto.getServiceTypeId3().toString()));
		params.add(new BasicNameValuePair("serviceTypeId4", addOrderDto.getServiceTypeId4().toString()));
		params.add(new BasicNameValuePair("serviceTypeId5", addOrderDto.getServiceTypeId5().toString()));

		HttpConnection http = new HttpConnection();
		// The outcome is handled in addEmergencyCallbackListener, which reads the same addOrderDto
		// field.
		http.post("addEmergency", params, addEmergencyCallbackListener);
	}

	/*** 提交返回 */
	private HttpConnection.CallbackListener addEmergencyCallbackListener = new HttpConnection.CallbackListener() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void callBack(String result) {
			// The dialog is dismissed first, so every outcome below, including a JSON parse error,
			// leaves the screen usable.
			progressDialog.dismiss();
			if (result != "fail") {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The response must be JSON with an integer status and a string content; a
					// missing key throws JSONException, which is only printed.
					int status = jsonObject.getInt("status");
					String content = jsonObject.getString("content");
					Log.i("addEmergency", "结束 " + status);
					// Status 200 means success; any other status shows the server's content text
					// as a toast.
					if (status == 200) {
						// 记录提交时间，5分钟内不能重复提交
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						// Stored as text to the second under "createDate", so anything reading
						// that key must parse this same pattern.
						sh.putString("createDate", sdf.format(new Date()));
						// 首页显示提示
						Intent broadcast = new Intent();
						broadcast.setAction("goto.TabHomeActivity.addEmergencySuccess");
						// Sent before the success screen opens, so receivers for this action hear
						// of the new order even though this activity finishes.
						sendBroadcast(broadcast);
						goToSuccessActivity();
					} else {
						UIHelper.ToastMessage(appContext, content);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				UIHelper.ToastMessage(appContext, "失败");
			}
		}
	};

	private void goToSuccessActivity() {
		Intent intent = new Intent(AddEmergencyActivity.this, AddOrderSuccessActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("AddOrderDto", addOrderDto);
		// The literal 1 is autoboxed to a Serializable Integer. finish() afterwards takes the form
		// off the back stack, so Back does not return to an order already submitted.
		bundle.putSerializable("orderType", 1);
		intent.putExtras(bundle);
		startActivity(intent);
		// 动画效果
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

	// 显示进度条对话框
	private void showProgressDialogShow(String msgContent) {
		// A new dialog is built on each call, with a transparent window background and the message
		// placed in the layout's loading label.
		progressDialog = new Dialog(AddEmergencyActivity.this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progress_dialog);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText(msgContent);
		progressDialog.show();
	}
}
