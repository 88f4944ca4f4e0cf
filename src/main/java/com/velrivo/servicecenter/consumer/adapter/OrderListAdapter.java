/*
 * Lists a consumer's orders and shows at most one action button per row, chosen from status,
 * orderStatus, payment fields, cancelType and isEvaluation. Tapping an action stores the row's
 * order id in the orderInfoId field. It then either opens AddEvaluationActivity or shows a confirm
 * dialog whose positive button sends a cancelOrderConsumer GET request with that id. The HTTP
 * callback dismisses the progress dialog opened before the request, calls refresh on
 * TabOrderActivity, and toasts the server's content or a failure text. orderInfoId and
 * progressDialog are single fields, overwritten by each new action.
 */
package com.velrivo.servicecenter.consumer.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.activity.AddEvaluationActivity;
import com.velrivo.servicecenter.consumer.activity.OrderInfoActivity;
import com.velrivo.servicecenter.consumer.activity.TabOrderActivity;
import com.velrivo.servicecenter.consumer.common.CustomDialog;
import com.velrivo.servicecenter.consumer.common.UIHelper;
import com.velrivo.servicecenter.consumer.db.ShareHelper;
import com.velrivo.servicecenter.consumer.entity.OrderInfo;
import com.velrivo.servicecenter.consumer.net.HttpConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<OrderInfo> list;
	private CustomDialog customDialog;
	private CustomDialog.Builder customDialogBuilder;
	private ShareHelper sh;
	private Dialog progressDialog;
	private Integer orderInfoId;

	/**
	 * refresh runs before the result is inspected, so the list reloads whether or not the cancel
	 * succeeded.
	 */
	private HttpConnection.CallbackListener cancelOrderConsumerCallbackListener = new HttpConnection.CallbackListener() {
		@Override
		public void callBack(String result) {
			progressDialog.dismiss();
			((TabOrderActivity) mContext).refresh();
			if(result != "fail"){
				JSONObject jsonObject;
				try {
					// The response is read as JSON with an int status and a string content; both
					// status outcomes toast content, and a parse error only prints the trace, with
					// no toast.
					jsonObject = new JSONObject(result);
					int status = jsonObject.getInt("status");
					String content = jsonObject.getString("content");
					if(status == 200){
						UIHelper.ToastMessage(mContext, content);
					}else{
						UIHelper.ToastMessage(mContext, content);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				UIHelper.ToastMessage(mContext, "失败");
			}
		}
	};

	public OrderListAdapter(List<OrderInfo> list, Context context) {
		mContext = context;
		this.list = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.sh = new ShareHelper(context);
	}

	public int getCount() {
		// A null list yields zero rows, so the view asks for no rows while the list is unset.
		return list != null ? list.size(): 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.order_list_item, null);
		}

		OrderInfo orderInfo = list.get(position);

		LinearLayout btnLy = (LinearLayout) convertView.findViewById(R.id.btn_ly);
		Button cancelBtn1 = (Button) convertView.findViewById(R.id.cancel_btn1);
		Button cancelBtn2 = (Button) convertView.findViewById(R.id.cancel_btn2);
		Button evaluationBtn = (Button) convertView.findViewById(R.id.evaluation_btn);
		
		// Every action view is hidden first, because convertView may come from a row whose buttons
		// were shown; at most one branch below re-shows a button.
		btnLy.setVisibility(View.GONE);
		cancelBtn1.setVisibility(View.GONE);
		cancelBtn2.setVisibility(View.GONE);
		evaluationBtn.setVisibility(View.GONE);
		
		Integer status  = orderInfo.getStatus();
		Integer orderStatus  = orderInfo.getOrderStatus();
		Integer cancelType = orderInfo.getCancelType();
		Integer isEvaluation = orderInfo.getIsEvaluation();
		// These Integer fields are unboxed for comparison, so each one compared on the taken path
		// must be non-null.
		if(status == 1){
			// For example, status 1, orderStatus 3 and isEvaluation 0 shows only the evaluation
			// button, while isEvaluation 1 shows none.
			if(orderStatus == 3 && isEvaluation == 0){
				btnLy.setVisibility(View.VISIBLE);
				evaluationBtn.setVisibility(View.VISIBLE);
				evaluationBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The id is read from the list at click time and kept in the field that
						// addEvaluation and cancelOrderConsumer read.
						orderInfoId = list.get(position).getOrderInfoId();
						addEvaluation();
					}

				});
			}else if(orderStatus == 2){
				Integer paymentMethod  = orderInfo.getPaymentMethod();
				Integer paymentStatus  = orderInfo.getPaymentStatus();
				
				// Cancel button only for cancelType 2, unless paid via method 4 with payment status 3
				if((paymentMethod != 4 || paymentStatus != 3) && cancelType != 0 && cancelType == 2){
					btnLy.setVisibility(View.VISIBLE);
					cancelBtn2.setVisibility(View.VISIBLE);
					cancelBtn2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							orderInfoId =  list.get(position).getOrderInfoId();
							showCancelOrderConsumerDialog();
						}

					});
				}
			}else if(orderStatus == 1){
				// orderStatus 1 shows cancelBtn1 with no payment or cancelType check; both cancel
				// buttons lead to the same dialog and request.
				btnLy.setVisibility(View.VISIBLE);
				cancelBtn1.setVisibility(View.VISIBLE);
				cancelBtn1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						orderInfoId = list.get(position).getOrderInfoId();
						showCancelOrderConsumerDialog();
					}

				});
			}
		}
		
		LinearLayout info = (LinearLayout) convertView.findViewById(R.id.order_info_ly);
		TextView serviceTypeText = (TextView) convertView.findViewById(R.id.service_type_text);
		serviceTypeText.setText(orderInfo.getServiceTypeName());

		TextView serviceTimeText = (TextView) convertView.findViewById(R.id.service_time_text);
		serviceTimeText.setText(orderInfo.getServiceTimeStr());

		TextView serviceAddressText = (TextView) convertView.findViewById(R.id.service_address_text);
		serviceAddressText.setText(orderInfo.getServiceAddress());

		TextView statusText = (TextView) convertView.findViewById(R.id.status_text);
		
		// The color depends on the exact display text: only the two labels ending in 未响应 get blue,
		// and every other text is reset to black for recycled rows.
		String orderStatusStr = orderInfo.getOrderStatusStr();
		statusText.setText(orderStatusStr);
		if("紧急-未响应".equals(orderStatusStr) || "预约-未响应".equals(orderStatusStr)){
			statusText.setTextColor(Color.parseColor("#158cd0"));
		}else{
			statusText.setTextColor(Color.BLACK);
		}

		// The details tap passes the id as an Integer extra and, like the evaluation action, needs
		// mContext to be an Activity with a parent.
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, OrderInfoActivity.class);
				Integer orderInfoId = list.get(position).getOrderInfoId();
				intent.putExtra("orderInfoId", orderInfoId);
				mContext.startActivity(intent);
				((Activity) mContext).getParent().overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out); 
			}
		});

		return convertView;
	}

	/**
	 * Grows the list shared with the caller without notifying; the row shows after the next
	 * notifyDataSetChanged.
	 */
	public void addList(OrderInfo order) {
		list.add(order);
	}
	
	/**
	 * A new dialog is built per request, 60% of the saved screenWidth wide, so 720 gives 432
	 * pixels.
	 */
	private void showCancelOrderConsumerDialog() {
		customDialogBuilder = new CustomDialog.Builder(mContext);
		customDialog = customDialogBuilder
				.setTitle("提示")
				.setMessage("确定取消订单？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								cancelOrderConsumer();
							}
						})
				.setNegativeButton("取消", null).create();
		int screenWidth = sh.getInt("screenWidth", 0);
        customDialog.getWindow().setLayout((int) (screenWidth * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT); 
		customDialog.show();
	}

	private void addEvaluation() {
		Intent intent = new Intent(mContext, AddEvaluationActivity.class);
		intent.putExtra("orderInfoId", orderInfoId);
		mContext.startActivity(intent);
		((Activity) mContext).getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * The progress dialog is shown before the request and dismissed only in the callback;
	 * orderInfoId must already be set by a button click, or toString throws.
	 */
	private void cancelOrderConsumer() {
		showProgressDialogShow("正在加载数据...");
		Log.i("cancelOrderConsumer", "启动");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair orderInfoIdValues = new BasicNameValuePair("orderInfoId",orderInfoId.toString());
		params.add(orderInfoIdValues);
		// The endpoint name and a single orderInfoId parameter go to HttpConnection.get, and the
		// result arrives in cancelOrderConsumerCallbackListener.
		new HttpConnection().get("cancelOrderConsumer", params, cancelOrderConsumerCallbackListener);
	}

	/**
	 * Each call creates a new Dialog and replaces the field, so the callback dismisses only the
	 * latest one.
	 */
	private void showProgressDialogShow(String msgContent) {
		progressDialog = new Dialog(mContext, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progress_dialog);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText(msgContent);
		progressDialog.show();
	}

}
