/*
 * Shows one consumer order's details and lets the user pay, cancel, phone the worker, complain or
 * rate it. onCreate binds the views, requests the order by the id from the launching Intent, and
 * sets up the payment choice. The response callback stores the order in orderInfo, and
 * initOrderInfoData turns its status fields into visible rows, price text and buttons. Clicks go
 * through buttonClick, which opens confirm dialogs whose positive buttons send further requests.
 * Each request first shows progressDialog, and its callback dismisses it; a successful payment or
 * cancellation closes the screen.
 */
package com.velrivo.servicecenter.consumer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.app.AppContext;
import com.velrivo.servicecenter.consumer.common.CustomDialog;
import com.velrivo.servicecenter.consumer.common.MyRadioGroup;
import com.velrivo.servicecenter.consumer.common.StringUtils;
import com.velrivo.servicecenter.consumer.common.UIHelper;
import com.velrivo.servicecenter.consumer.db.ShareHelper;
import com.velrivo.servicecenter.consumer.entity.OrderInfo;
import com.velrivo.servicecenter.consumer.entity.OrderInfoDto;
import com.velrivo.servicecenter.consumer.net.HttpConnection;
import com.velrivo.servicecenter.consumer.net.util.ApiService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoActivity extends Activity {

	private AppContext appContext;

	private TextView ordeTypeStatusText;
	private TextView serviceTypeText;
	private TextView serviceTimeText;
	private TextView serviceAddressText;
	private TextView remarksText;
	private TextView totalPriceText;
	private TextView serviceLaborersText;
	private TextView laborersTelText;
	private TextView createDateText;
	private TextView receiveDateText;
	private TextView finishDateText;
	private ImageView levelImage;// 劳务人员等级图片
	private LinearLayout laborersInfoLy;
	private LinearLayout laborersTelTextLy;
	private LinearLayout receiveDateTextLy;
	private LinearLayout finishDateTextLy; // 完成时间
	private LinearLayout paymentLy; // 去支付ly
	private TextView cancelBtn; // 取消按钮
	private LinearLayout remarksLy;// 备注Ly
	private Button addComplaintBtn; // 添加投诉
	private ImageButton addComplaintBtn1; // 添加投诉
	private Button addEvaluationBtn; // 添加评价
	private OrderInfo orderInfo; // 订单信息
	/**
	 * Read once from the launching Intent in initView, with 0 when the extra is absent. Every
	 * request (load, price refresh, payment, cancel) sends this value, not the id inside
	 * orderInfo.
	 */
	private Integer orderInfoId;
	/**
	 * Replaced by a new Dialog on every showProgressDialogShow call, so each callback dismisses
	 * the dialog of the most recent request. A request must show it first, or the callback's
	 * dismiss would find null.
	 */
	private Dialog progressDialog; // 进度条Dialog
	private ShareHelper sh; // 共享参数的键值对
	private CustomDialog customDialog; // 自定义Dialog
	private CustomDialog.Builder customDialogBuilder; // 自定义DialogBuilder

	/**
	 * Starts at 4 to match rb4, which initPayment checks by default. Only the radio group listener
	 * changes it, and orderPayment sends it to the server.
	 */
	private Integer paymentMethod = 4; // 支付方式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_info);

		appContext = (AppContext) getApplication();
		sh = new ShareHelper(OrderInfoActivity.this); // 共享参数的键值对

		initView(); // 初始化视图
		getOrderInfoData(); // 初始化数据

		// Runs after getOrderInfoData only starts the request, so the payment controls are bound
		// whatever the response holds.
		initPayment(); // 初始化付款方式
	}

	// 初始化付款方式
	private void initPayment() {

		// The radio views are looked up here rather than in initView, so they are only valid once
		// this method has run.
		radiogroup = (MyRadioGroup) findViewById(R.id.radiogroup1);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb3 = (RadioButton) findViewById(R.id.rb3);
		rb4 = (RadioButton) findViewById(R.id.rb4);

		// Options 1 to 3 are disabled, so from this screen the user can only keep option 4.
		rb1.setEnabled(false);// 设置不可用
		rb2.setEnabled(false);// 设置不可用
		rb3.setEnabled(false);// 设置不可用
		// Checking rb4 before the listener is attached means no toast fires at startup and
		// paymentMethod keeps its initial 4.
		rb4.setChecked(true);// 默认选择第4种支付方式

		radiogroup
				.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
					// Maps the checked button id to a code from 1 to 4. An unknown id leaves the
					// previous value, which the toast then shows.
					public void onCheckedChanged(MyRadioGroup group, int checkedId) {
						if (checkedId == R.id.rb1) {
							paymentMethod = 1;
						} else if (checkedId == R.id.rb2) {
							paymentMethod = 2;
						} else if (checkedId == R.id.rb3) {
							paymentMethod = 3;
						} else if (checkedId == R.id.rb4) {
							paymentMethod = 4;
						}
						UIHelper.ToastMessage(appContext, "你选择了"
								+ String.valueOf(paymentMethod));
					}
				});
	}

	private MyRadioGroup radiogroup; // 支付方式选择

	private RadioButton rb1;

	private RadioButton rb2;

	private RadioButton rb3;

	private RadioButton rb4;

	private void initView() {

		// getIntExtra returns a primitive int that is boxed into the field, so
		// orderInfoId.toString() later never meets null.
		orderInfoId = getIntent().getIntExtra("orderInfoId", 0);
		ordeTypeStatusText = (TextView) findViewById(R.id.order_type_status_text);
		serviceTypeText = (TextView) findViewById(R.id.service_type_text);
		serviceTimeText = (TextView) findViewById(R.id.service_time_text);
		serviceAddressText = (TextView) findViewById(R.id.service_address_text);
		remarksText = (TextView) findViewById(R.id.remarks_text);
		totalPriceText = (TextView) findViewById(R.id.total_price_text);
		serviceLaborersText = (TextView) findViewById(R.id.service_laborers_text);
		laborersTelText = (TextView) findViewById(R.id.laborers_tel_text);
		createDateText = (TextView) findViewById(R.id.create_date_text);
		receiveDateText = (TextView) findViewById(R.id.receive_date_text);
		finishDateText = (TextView) findViewById(R.id.finish_date_text);
		levelImage = (ImageView) findViewById(R.id.level_image);
		laborersInfoLy = (LinearLayout) findViewById(R.id.laborers_info_ly);
		laborersTelTextLy = (LinearLayout) findViewById(R.id.laborers_tel_text_ly);
		receiveDateTextLy = (LinearLayout) findViewById(R.id.receive_date_text_ly);
		finishDateTextLy = (LinearLayout) findViewById(R.id.finish_date_text_ly);
		paymentLy = (LinearLayout) findViewById(R.id.payment_ly);
		cancelBtn = (TextView) findViewById(R.id.cancel_btn);
		remarksLy = (LinearLayout) findViewById(R.id.remarks_ly);
		addComplaintBtn = (Button) findViewById(R.id.add_complaint_btn);
		addComplaintBtn1 = (ImageButton) findViewById(R.id.add_complaint_btn_1);
		addEvaluationBtn = (Button) findViewById(R.id.add_evaluation_btn);
	}

	/**
	 * 获得某订单信息
	 */
	private void getOrderInfoData() {
		// The dialog is shown before the request so orderInfoCallbackListener has one to dismiss.
		showProgressDialogShow("正在加载数据...");
		Log.i("getOrderInfoByIdForC", "启动");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair orderInfoIdValues = new BasicNameValuePair("orderInfoId",orderInfoId.toString());
		params.add(orderInfoIdValues);
		new HttpConnection().get("getOrderInfoByIdForC", params,orderInfoCallbackListener);
	}

	// 获得某订单信息
	private HttpConnection.CallbackListener orderInfoCallbackListener = new HttpConnection.CallbackListener() {
		public void callBack(String result) {
			// Dismissed first so the spinner closes on every outcome: success, error status or the
			// "fail" result.
			progressDialog.dismiss();
			if (result != "fail") {
				Integer status;
				// The response string is parsed into a DTO. Only status 200 stores the content in
				// orderInfo and fills the screen. Any other status is shown raw as a toast, and
				// the views keep their layout defaults.
				OrderInfoDto orderInfoDto = ApiService
						.getOrderInfoData(result);
				status = orderInfoDto.getStatus();
				Log.i("getOrderInfoByIdForC", "结束 " + status);
				if (status == 200) {
					orderInfo = orderInfoDto.getContent();
					initOrderInfoData();
				} else {
					UIHelper.ToastMessage(appContext, String.valueOf(status));
				}
			} else {
				UIHelper.ToastMessage(appContext, "失败");
			}
		}
	};

	// 初始化订单基本信息
	private void initOrderInfoData() {
		String orderTypeStr = orderInfo.getOrderTypeStr(); // 订单类型
		String orderStatusStr = orderInfo.getOrderStatusStr(); // 订单状态
		// Default heading is type and status text joined by "--". Later branches overwrite it with
		// a more specific state such as cancelled, awaiting cancellation or awaiting payment
		// confirmation.
		String ordeTypeStatusStr = orderTypeStr + "--" + orderStatusStr;
		ordeTypeStatusText.setText(ordeTypeStatusStr);
		serviceTypeText.setText(orderInfo.getServiceTypeName()); // 服务类型名
		serviceTimeText.setText(orderInfo.getServiceTimeStr()); // 服务时间日期
		serviceAddressText.setText(orderInfo.getServiceAddress());// 服务地址

		String remarks = orderInfo.getRemarks(); // 备注
		// An empty remark hides the whole remarks row instead of showing a blank label.
		if (StringUtils.isEmpty(remarks)) {
			remarksLy.setVisibility(View.GONE);
		} else {
			remarksLy.setVisibility(View.VISIBLE);
			remarksText.setText(remarks);
		}

		createDateText.setText(orderInfo.getCreateDateStr());// 创建日期

		// Prices arrive as numeric strings. "0" is treated as "no value" for both fields, and an
		// empty agreement price also means no price agreed yet.
		String agreementPrice = orderInfo.getAgreementPrice();// 协商价格
		String serviceTip = orderInfo.getServiceTip();// 加急费
		Integer orderStatus = orderInfo.getOrderStatus();// 订单状态
		Integer status = orderInfo.getStatus();// 是否取消

		// orderStatus 1 is a new order; every other value is handled in the else branch, where a
		// worker is assigned.
		if (orderStatus == 1) { // 订单状态为新单
			Integer orderType = orderInfo.getOrderType();// 订单类型

			// status 0 marks a cancelled order and wins over the order type. Here no worker row
			// and no cancel button are shown.
			if (status == 0) {// 订单状态是取消了
				ordeTypeStatusText.setText(orderTypeStr + "--" + "已取消");// 订单是已取消
			} else {
				// Type 2 orders already name a worker while new, so the worker name, category and
				// level image are shown. Type 1 orders only get a not-responded heading.
				if (orderType == 2) {
					laborersInfoLy.setVisibility(View.VISIBLE);// 显示劳务人员信息
					serviceLaborersText.setText(orderInfo.getLaborersName()
							+ "("
							+ orderInfo.getLaborersCategoryStr()
							+ ")");
					// 设置劳务人员等级图片
					levelImage.setImageResource(orderInfo
							.getLaborersLevelImgId());

				} else if (orderType == 1) {
					ordeTypeStatusText.setText(orderTypeStr + "--" + "未响应");// 订单未响应
				}

				cancelBtn.setVisibility(View.VISIBLE);// 显示取消按钮

			}

			// Checked outside the cancelled test, so even a cancelled new order shows the tip
			// note. No total is shown, because a new order has no agreed price.
			if (!"0".equals(serviceTip)) {
				totalPriceText.setText("(包含加急费" + serviceTip + "元)");// 加急费
			}

		} else { // 订单状态不为新单
			// Past the new state, the receive date, worker name, level image and phone row are
			// always shown, whether or not the order was cancelled.
			receiveDateTextLy.setVisibility(View.VISIBLE);// 显示接受日期
			receiveDateText.setText(orderInfo.getReceiveDateStr());// 接受日期

			// 显示劳务人员信息
			laborersInfoLy.setVisibility(View.VISIBLE);// 显示劳务人员信息
			serviceLaborersText.setText(orderInfo.getLaborersName() + "("
					+ orderInfo.getLaborersCategoryStr() + ")");// 劳务人员姓名
			// 设置劳务人员等级图片
			levelImage.setImageResource(orderInfo.getLaborersLevelImgId());

			laborersTelTextLy.setVisibility(View.VISIBLE);// 显示劳务人员电话
			laborersTelText.setText(orderInfo.getLaborersTel());// 劳务人员电话

			if (status == 0) {// 订单状态是取消了
				ordeTypeStatusText.setText(orderTypeStr + "--" + "已取消");// 订单是已取消
			} else {
				// Status 2 is in progress. Within it, a non-zero cancelType means a cancellation
				// request is pending, and that takes precedence over payment and price states.
				if (orderStatus == 2) {
					Integer cancelType = orderInfo.getCancelType();// 订单取消状态
					if (cancelType != 0) {

						ordeTypeStatusText.setText(orderTypeStr + "--"
								+ "等待取消");// 订单是等待取消的
						// Total pricing rule used throughout: with an agreed price and a non-zero
						// tip, the two parse as integers and add. For example, agreement "80" and
						// tip "5" give 85, followed by a note naming the 5 tip. With a tip of "0"
						// only the agreed price is shown.
						if (StringUtils.isEmpty(agreementPrice)
								|| "0".equals(agreementPrice)) {
							if (!"0".equals(serviceTip)) {
								totalPriceText.setText("(包含加急费" + serviceTip
										+ "元)");// 加急费
							}
						} else {
							if (!"0".equals(serviceTip)) {
								Integer totalPrice = Integer.valueOf(serviceTip)
										+ Integer.valueOf(agreementPrice);
								totalPriceText.setText(totalPrice.toString()
										+ "元" + "(包含加急费" + serviceTip + "元)");// 协商后的价格

							} else {
								totalPriceText.setText(agreementPrice + "元");// 协商后的价格
							}
						}
						// Only cancelType 2 leaves the cancel button visible; other non-zero types
						// just show the pending heading.
						if (cancelType == 2) {
							cancelBtn.setVisibility(View.VISIBLE);// 显示取消按钮
						}
					} else {
						// This local shadows the field of the same name. It holds the payment
						// method recorded on the order, while the field keeps the user's radio
						// choice.
						Integer paymentMethod = orderInfo.getPaymentMethod();// 支付方式
						Integer paymentStatus = orderInfo.getPaymentStatus();// 支付状态

						// Method 4 with payment status 3 means the user has paid and the order
						// awaits confirmation. The price is shown, but the payment layout stays
						// hidden, so the user cannot pay twice from here.
						if (paymentMethod == 4
								&& paymentStatus == 3) {

							ordeTypeStatusText.setText(orderTypeStr + "--"
									+ "等待支付确认");// 订单是等待支付确认
							if (!"0".equals(serviceTip)) {
								Integer totalPrice = Integer.valueOf(serviceTip)
										+ Integer.valueOf(agreementPrice);
								totalPriceText.setText(totalPrice.toString()
										+ "元" + "(包含加急费" + serviceTip + "元)");// 协商后的价格

							} else {
								totalPriceText.setText(agreementPrice + "元");// 协商后的价格
							}
						} else if (StringUtils.isEmpty(agreementPrice)
								|| "0".equals(agreementPrice)) {// 订单状态是等待协商价格
							ordeTypeStatusText.setText(orderTypeStr + "--"
									+ "等待协商价格");// 订单是等待协商价格
							if (!"0".equals(serviceTip)) {
								totalPriceText.setText("(包含加急费" + serviceTip
										+ "元)");// 加急费
							}

							cancelBtn.setVisibility(View.VISIBLE);// 显示取消按钮
						} else {// 价格已协商
							if (!"0".equals(serviceTip)) {
								Integer totalPrice = Integer.valueOf(serviceTip)
										+ Integer.valueOf(agreementPrice);
								totalPriceText.setText(totalPrice.toString()
										+ "元" + "(包含加急费" + serviceTip + "元)");// 协商后的价格

							} else {
								totalPriceText.setText(agreementPrice + "元");// 协商后的价格
							}

							// Only an agreed price with no pending cancel and no payment awaiting
							// confirmation opens the payment layout, whose confirm button leads to
							// getOrderInfoForPrice.
							paymentLy.setVisibility(View.VISIBLE);// 显示支付布局
						}
					}

					// The complaint buttons are offered for in-progress orders only, and only
					// while isComplaint is 0. onActivityResult hides them again after a complaint
					// is filed.
					Integer isComplaint = orderInfo.getIsComplaint();// 是否已投诉
					if (isComplaint == 0) {// 没有投诉过
						addComplaintBtn.setVisibility(View.VISIBLE);// 显示添加投诉按钮
						addComplaintBtn1.setVisibility(View.VISIBLE);// 显示添加投诉按钮
					}
				} else if (orderStatus == 3) {
					// 判断是否已评价
					Integer isEvaluation = orderInfo.getIsEvaluation();// 是否已评价
					if (isEvaluation == 0) {// 没有评价过
						addEvaluationBtn.setVisibility(View.VISIBLE);// 显示添加评价按钮
					}

					finishDateTextLy.setVisibility(View.VISIBLE);// 显示完成日期
					finishDateText.setText(orderInfo.getFinishDateStr());// 完成日期

					if (!"0".equals(serviceTip)) {
						Integer totalPrice = Integer.valueOf(serviceTip)
								+ Integer.valueOf(agreementPrice);
						totalPriceText.setText(totalPrice.toString() + "元"
								+ "(包含加急费" + serviceTip + "元)");// 协商后的价格

					} else {
						totalPriceText.setText(agreementPrice + "元");// 协商后的价格
					}

				}
			}

		}
	}

	// 按钮触发事件
	public void buttonClick(View v) {
		// Every branch is a separate if rather than else-if. Each id maps to one action, and both
		// the confirm-cancel id and cancel_btn open the same cancel dialog.
		int id = v.getId();
		if (id == R.id.agreement_ok_btn) {
			// Re-fetches the order instead of using the cached orderInfo, so the payment dialog
			// shows the server's current price.
			getOrderInfoForPrice();
		} // 确定按钮

		if (id == R.id.laborers_tel_text_ly || id == R.id.laborers_tel_btn) {
			callMe();
		} // 拨打电话

		if (id == R.id.confirm_cancel_btn) {
			showCancelDialog();
		} // 取消订单

		if (id == R.id.add_complaint_btn || id == R.id.add_complaint_btn_1) {
			addComplaint();
		} // 添加投诉

		if (id == R.id.add_evaluation_btn) {
			addEvaluation();
		} // 添加评价

		
		if (id == R.id.go_back_btn) {// 返回
			// sendKeyDownUpSync blocks until the key event is handled and may not be called on the
			// main thread, so the back key is injected from a new worker thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Instrumentation in=new Instrumentation();
				     in.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK); 
				}}).start();
		}
		
		if (id == R.id.cancel_btn) {
			showCancelDialog();
		} // 取消订单
		
		
	}

	// 跳转到增加投诉界面
	private void addComplaint() {
		Intent intent = new Intent(appContext, AddComplaintActivity.class);
		// Uses the id from the loaded order, so orderInfo must already be set by a successful
		// load.
		Integer orderInfoId = orderInfo.getOrderInfoId();
		intent.putExtra("orderInfoId", orderInfoId);
		// Request code 100 is passed, but onActivityResult tests the result code, so the complaint
		// screen must return result 100 for the buttons to hide.
		startActivityForResult(intent, 100);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	// 跳转到增加评价界面
	private void addEvaluation() {
		Intent intent = new Intent(appContext, AddEvaluationActivity.class);
		Integer orderInfoId = orderInfo.getOrderInfoId();
		intent.putExtra("orderInfoId", orderInfoId);
		startActivityForResult(intent, 200);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	// 重写该方法，更改页面状态
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is compared: 100 means a complaint was added and 200 means a rating was
		// added. Any other code, including a cancelled child, leaves the buttons as they were.
		if (resultCode == 100) {
			addComplaintBtn.setVisibility(View.GONE);// 隐藏投诉
			addComplaintBtn1.setVisibility(View.GONE);// 隐藏投诉
		}
		if (resultCode == 200) {
			addEvaluationBtn.setVisibility(View.GONE);// 隐藏评价
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 显示手机号码，确认后拨打
	private void callMe() {
		customDialogBuilder = new CustomDialog.Builder(OrderInfoActivity.this);
		customDialog = customDialogBuilder.setTitle("确定拨打")
				.setMessage(orderInfo.getLaborersTel())
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL places the call directly instead of opening the dialer,
						// which needs the phone call permission at runtime.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + orderInfo.getLaborersTel()));
						startActivity(intent);

					}
				}).setNegativeButton("取消", null).create();

		// Dialog width is 60% of the screen width saved in shared preferences; 1080 gives 648. If
		// the key was never saved, the default 0 gives a width of 0.
		int screenWidth = sh.getInt("screenWidth", 0);
		customDialog.getWindow().setLayout((int) (screenWidth * 0.6),
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		customDialog.show();// 弹出dialog
	}

	// 获得订单价格，用于支付等
	private void getOrderInfoForPrice() {
		showProgressDialogShow("请稍候...");
		Log.i("getOrderInfoByIdForC", "启动");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair orderInfoIdValues = new BasicNameValuePair("orderInfoId",orderInfoId.toString());
		params.add(orderInfoIdValues);
		new HttpConnection().get("getOrderInfoByIdForC", params,orderInfoForPriceCallbackListener);
	}

	// 获得订单价格，用于支付等
	private HttpConnection.CallbackListener orderInfoForPriceCallbackListener = new HttpConnection.CallbackListener() {
		public void callBack(String result) {
			progressDialog.dismiss();
			if (result != "fail") {
				Integer status;
				OrderInfoDto orderInfoDto = ApiService
						.getOrderInfoData(result);
				status = orderInfoDto.getStatus();
				Log.i("getOrderInfoByIdForC", "结束 " + status);
				if (status == 200) {
					// The fresh copy replaces orderInfo before the dialog opens, so later reads
					// use the updated order.
					orderInfo = orderInfoDto.getContent();
					showOrderPaymentDialog(orderInfo.getAgreementPrice(),
							orderInfo.getServiceTip());
				} else {
					UIHelper.ToastMessage(appContext, String.valueOf(status));
				}
			} else {
				UIHelper.ToastMessage(appContext, "失败");
			}
		}
	};

	// 显示确定支付提示
	private void showOrderPaymentDialog(String agreementPrice, String serviceTip) {
		// Stays empty when the agreed price is empty or "0", so the prompt then asks to pay with
		// no amount. Otherwise the total is built by the same tip-plus-price rule as
		// initOrderInfoData.
		String totalPriceStr = ""; // 支付价格
		if (!StringUtils.isEmpty(agreementPrice)
				&& !"0".equals(agreementPrice)) {
			if (!"0".equals(serviceTip)) {
				Integer totalPrice = Integer.valueOf(serviceTip)
						+ Integer.valueOf(agreementPrice);
				totalPriceStr = totalPrice.toString() + "元" + "(包含加急费"
						+ serviceTip + "元)";// 协商后的价格
			} else {
				totalPriceStr = agreementPrice + "元";// 协商后的价格
			}
		}// 协商后的价格

		customDialogBuilder = new CustomDialog.Builder(OrderInfoActivity.this);
		customDialog = customDialogBuilder.setTitle("提示")
				.setMessage("确定支付" + totalPriceStr + "？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						orderPayment();
					}
				}).setNegativeButton("取消", null).create();
		int screenWidth = sh.getInt("screenWidth", 0);
		customDialog.getWindow().setLayout((int) (screenWidth * 0.6),
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		customDialog.show();
	}

	/**
	 * orderPayment 用户付款 Integer paymentMethod 支付方式 Integer orderInfoId 订单key
	 */
	private void orderPayment() {
		showProgressDialogShow("请稍后...");
		Log.i("orderPayment", "启动");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sends the radio selection held in the field, not the payment method stored on the order.
		BasicNameValuePair paymentMethodValues = new BasicNameValuePair("paymentMethod", paymentMethod.toString());
		params.add(paymentMethodValues);
		BasicNameValuePair orderInfoIdValues = new BasicNameValuePair("orderInfoId",orderInfoId.toString());
		params.add(orderInfoIdValues);
		new HttpConnection().get("orderPayment", params,orderPaymentCallbackListener);
	}

	// 用户付款回调
	private HttpConnection.CallbackListener orderPaymentCallbackListener = new HttpConnection.CallbackListener() {
		public void callBack(String result) {
			progressDialog.dismiss();
			Integer status;
			// The reply is JSON with status and content. content is shown on both success and
			// failure, and only status 200 closes the screen. A parse error is only printed, so
			// the user sees no message.
			if (result != "fail") {
				try {
					JSONObject json = new JSONObject(result);
					status = json.getInt("status");
					String content = json.getString("content");
					if (status == 200) {
						UIHelper.ToastMessage(appContext, content);
						// Closing this screen after payment means the order is not redrawn here;
						// whatever reopens it will load the updated state.
						finish();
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

	// 显示确定取消提示
	private void showCancelDialog() {
		customDialogBuilder = new CustomDialog.Builder(OrderInfoActivity.this);
		customDialog = customDialogBuilder.setTitle("提示")
				.setMessage("确定取消订单？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelOrderConsumer();
					}
				}).setNegativeButton("取消", null).create();
		int screenWidth = sh.getInt("screenWidth", 0);
		customDialog.getWindow().setLayout((int) (screenWidth * 0.6),
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		customDialog.show();
	}

	/**
	 * cancelOrderConsumer 消费者取消订单 Integer orderInfoId 订单key
	 */
	private void cancelOrderConsumer() {
		showProgressDialogShow("请稍后...");
		Log.i("cancelOrderConsumer", "启动");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair orderInfoIdValues = new BasicNameValuePair("orderInfoId",orderInfoId.toString());
		params.add(orderInfoIdValues);
		// Sends only the order id. The server decides whether the cancellation is immediate or
		// pending, which later shows as status 0 or a non-zero cancelType.
		new HttpConnection().get("cancelOrderConsumer", params,cancelOrderConsumerCallbackListener);
	}

	// 消费者取消订单回调
	private HttpConnection.CallbackListener cancelOrderConsumerCallbackListener = new HttpConnection.CallbackListener() {
		public void callBack(String result) {
			progressDialog.dismiss();
			if (result != "fail") {
				Integer status;
				String content;
				try {
					JSONObject json = new JSONObject(result);
					status = json.getInt("status");
					content = json.getString("content");
					// Same reply handling as payment: content is toasted either way, and status
					// 200 finishes the activity.
					if (status == 200) {
						UIHelper.ToastMessage(appContext, content);
						finish();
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

	// 自定义进度条提示
	private void showProgressDialogShow(String msgContent) {
		// A new dialog is built each time and stored in the field, replacing any earlier one. The
		// transparent window background leaves only the custom progress layout visible.
		progressDialog = new Dialog(OrderInfoActivity.this,
				R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progress_dialog);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText(msgContent);
		progressDialog.show();
	}
}
