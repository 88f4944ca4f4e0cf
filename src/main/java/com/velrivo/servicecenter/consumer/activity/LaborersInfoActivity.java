/*
 * Shows one worker's profile, pages through that worker's evaluations and lets the user submit an
 * appointment with that worker. onCreate takes the order draft, the worker and the entry mode from
 * the Intent, then initView fills the header and getEvaluationData asks for the first page. That
 * page's callback stores the list and initEvaluationData builds the ListView with a load-more
 * footer; each footer click advances startNum and calls moreEvaluationData, whose callback appends
 * to the same adapter. The appointment button, once a login flag is set, posts the order. Its
 * callback then dismisses the progress dialog, sends broadcasts and opens the success screen.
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
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.adapter.LaborersEvaluationAdapter;
import com.velrivo.servicecenter.consumer.app.AppConfig;
import com.velrivo.servicecenter.consumer.app.AppContext;
import com.velrivo.servicecenter.consumer.common.ImageLoader;
import com.velrivo.servicecenter.consumer.common.StringUtils;
import com.velrivo.servicecenter.consumer.common.UIHelper;
import com.velrivo.servicecenter.consumer.common.masked.CircularImage;
import com.velrivo.servicecenter.consumer.db.ShareHelper;
import com.velrivo.servicecenter.consumer.entity.AddOrderDto;
import com.velrivo.servicecenter.consumer.entity.EvaluationInfo;
import com.velrivo.servicecenter.consumer.entity.EvaluationInfoDto;
import com.velrivo.servicecenter.consumer.entity.LaborersInfo;
import com.velrivo.servicecenter.consumer.net.HttpConnection;
import com.velrivo.servicecenter.consumer.net.util.ApiService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the evaluation list's scroll listener so it can remember the visible window,
 * which is used to restore the scroll position after a page is appended.
 */
public class LaborersInfoActivity extends Activity implements OnScrollListener {
	private AppContext appContext;
	private ShareHelper sh;
	private ImageLoader imageLoader;
	private RelativeLayout noDataRy;
	private CircularImage laborersThumUrl;
	private TextView laborersNameText;
	private ImageView levelImage;
	private TextView serviceTimesText;
	private TextView serviceTypeText;
	private Dialog progressDialog;

	// 评价
	private Integer startNum = 0;
	/**
	 * Page size sent as rowCount on every evaluation request; startNum is the server offset and
	 * only grows when the footer is clicked.
	 */
	private Integer rowCount = 10;
	/**
	 * Holds only the most recently fetched page, not the whole list; the adapter accumulates all
	 * loaded items.
	 */
	private List<EvaluationInfo> evaluationData = new ArrayList<EvaluationInfo>();
	private LaborersEvaluationAdapter evaluationAdapter;
	private ListView evaluationView;
	private View evaluationMoreView;
	private TextView evaluationMoreButton;
	/**
	 * Both values are written by onScroll and read after a page is appended, to keep the first
	 * visible row in place.
	 */
	private int evaluationVisibleLastIndex = 0;
	private int evaluationVisibleItemCount;

	/**
	 * These defaults are replaced in onCreate by the Intent extras, so the rest of the class
	 * assumes the caller supplied both objects.
	 */
	private AddOrderDto addOrderDto = new AddOrderDto();
	private LaborersInfo laborersInfo = new LaborersInfo();
	private Integer gotoType = 1;// 1 是列表进入，2 是地图进入

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.laborers_info);

		appContext = (AppContext) getApplication();
		sh = new ShareHelper(appContext);

		imageLoader = new ImageLoader(appContext);

		Intent intent = getIntent();
		// The extras must be set before initView and getEvaluationData run, because both read
		// laborersInfo immediately.
		addOrderDto = (AddOrderDto) intent.getSerializableExtra("AddOrderDto");
		laborersInfo = (LaborersInfo) intent.getSerializableExtra("LaborersInfo");
		gotoType = (Integer) intent.getSerializableExtra("gotoType");

		initView();
		getEvaluationData();
	}

	private void initView() {
		// 初始化UI
		noDataRy = (RelativeLayout) findViewById(R.id.no_data_ry);
		// 工人图像
		laborersThumUrl = (CircularImage) findViewById(R.id.laborersThumUrl);
		String thumUrl = laborersInfo.getThumUrl();
		// Only a non-empty relative path is loaded, prefixed with the server base URL; otherwise
		// the layout's default image stays.
		if (!StringUtils.isEmpty(thumUrl)) {
			String filePath = AppConfig.SERVER_URL + thumUrl;
			imageLoader.DisplayImage(filePath, laborersThumUrl);
		}

		// 工人姓名
		laborersNameText = (TextView) findViewById(R.id.laborersNameText);
		String laborersName = laborersInfo.getName();
		Integer category = laborersInfo.getCategory();
		// Category 1, 2 or 3 adds a bracketed label after the name; any other value leaves the
		// suffix empty.
		String categoryStr = "";
		if (category == 1) {
			categoryStr = "(个人)";
		} else if (category == 2) {
			categoryStr = "(工长)";
		} else if (category == 3) {
			categoryStr = "(公司)";
		}
		laborersNameText.setText(laborersName + " " + categoryStr);

		// 级别
		levelImage = (ImageView) findViewById(R.id.levelImage);
		// Levels 1 to 5 each pick a matching star drawable; other values leave the ImageView as
		// defined in the layout.
		Integer level = laborersInfo.getLevel();
		// 星级
		if (level == 1) {
			levelImage.setImageResource(R.drawable.star_list_1);
		} else if (level == 2) {
			levelImage.setImageResource(R.drawable.star_list_2);
		} else if (level == 3) {
			levelImage.setImageResource(R.drawable.star_list_3);
		} else if (level == 4) {
			levelImage.setImageResource(R.drawable.star_list_4);
		} else if (level == 5) {
			levelImage.setImageResource(R.drawable.star_list_5);
		}

		// 服务次数
		serviceTimesText = (TextView) findViewById(R.id.serviceTimesText);
		String serviceTimes = laborersInfo.getServiceTimes().toString();
		serviceTimesText.setText("服务次数:" + serviceTimes + "次");

		// 提供的服务
		serviceTypeText = (TextView) findViewById(R.id.serviceTypeText);
		serviceTypeText.setText(laborersInfo.getServiceTypeNames());
	}

	/**
	 * Dispatches on the clicked view's id; views other than the two handled ids do nothing.
	 */
	public void buttonClick(View v) {
		int viewId = v.getId();

		// 发起预约
		if (viewId == R.id.add_appointment_ok_btn) {
			// Without the stored login flag a login prompt is shown and no request is made.
			if (!isLogin()) {
				UIHelper.showLoginDialog(LaborersInfoActivity.this);
			} else {
				addAppointment();
			}
		}

		// 返回
		if (viewId == R.id.go_back_btn) {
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

	// ###################评价###################

	/** 获取评价数据 */
	private void getEvaluationData() {
		Log.i("getEvaluationData", "启动");
		// Requests offset startNum (0 at first) with rowCount rows for this worker; the answer
		// arrives in evaluationCallbackListener.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair laborersInfoIdValues = new BasicNameValuePair("laborersInfoId", laborersInfo.getLaborersInfoId()
				.toString());
		params.add(laborersInfoIdValues);
		NameValuePair startNumValues = new BasicNameValuePair("startNum", startNum.toString());
		params.add(startNumValues);
		NameValuePair rowCountValues = new BasicNameValuePair("rowCount", rowCount.toString());
		params.add(rowCountValues);
		HttpConnection http = new HttpConnection();
		http.get("getEvaluationListById", params, evaluationCallbackListener);
	}

	/*** 回调函数 */
	private HttpConnection.CallbackListener evaluationCallbackListener = new HttpConnection.CallbackListener() {
		@Override
		public void callBack(String requestString) {
			if (requestString != "fail") {
				// 请求数据成功，返回String
				EvaluationInfoDto evaluationInfoDto = ApiService.getEvaluationData(requestString);
				int status = evaluationInfoDto.getStatus();
				Log.i("getEvaluationData", "结束 " + status);
				// 请求成功
				if (status == 200) {
					evaluationData = evaluationInfoDto.getContent();
					initEvaluationData();
				} else {
					UIHelper.ToastMessage(appContext, String.valueOf(status));
				}
			} else {
				UIHelper.ToastMessage(appContext, "失败");
			}
		}
	};

	/** 初始化评价数据 */
	private void initEvaluationData() {
		// 如果返回数据为空
		if (evaluationData.size() == 0) {
			noDataRy.setVisibility(View.VISIBLE);
		} else {
			noDataRy.setVisibility(View.GONE);
			// 显示数据，加载ListView
			evaluationView = (ListView) findViewById(R.id.laborers_evaluation_view);
			// 去掉分割线
			evaluationView.setDivider(null);
			evaluationAdapter = new LaborersEvaluationAdapter(evaluationData, LaborersInfoActivity.this);
			evaluationView.setAdapter(evaluationAdapter);

			// 进度加载更多按钮
			evaluationMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
			evaluationMoreButton = (TextView) evaluationMoreView.findViewById(R.id.loadMoreButton);
			// Each click adds the size of the last fetched page to the offset before requesting;
			// e.g. after a first page of 10, startNum goes 0 to 10, and a following full page
			// moves it to 20.
			evaluationMoreButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					evaluationMoreButton.setText("正在加载...");
					startNum += evaluationData.size();
					moreEvaluationData();
				}
			});

			// 添加更多到ListView
			evaluationView.addFooterView(evaluationMoreView);

			// 绑定滚动事件
			evaluationView.setOnScrollListener(this);
		}
	}

	/** 更多评价数据 */
	private void moreEvaluationData() {
		// Sends the same parameters as getEvaluationData but with the advanced startNum, routing
		// the reply to the append callback.
		Log.i("moreEvaluationData", "启动");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair laborersInfoIdValues = new BasicNameValuePair("laborersInfoId", laborersInfo.getLaborersInfoId()
				.toString());
		params.add(laborersInfoIdValues);
		NameValuePair startNumValues = new BasicNameValuePair("startNum", startNum.toString());
		params.add(startNumValues);
		NameValuePair rowCountValues = new BasicNameValuePair("rowCount", rowCount.toString());
		params.add(rowCountValues);
		HttpConnection http = new HttpConnection();
		http.get("getEvaluationListById", params, moreEvaluationCallbackListener);
	}

	/*** 更多评价回调函数 */
	private HttpConnection.CallbackListener moreEvaluationCallbackListener = new HttpConnection.CallbackListener() {
		@Override
		public void callBack(String requestString) {
			if (requestString != "fail") {
				// 请求数据成功，返回String
				EvaluationInfoDto evaluationInfoDto = ApiService.getEvaluationData(requestString);
				int status = evaluationInfoDto.getStatus();
				Log.i("moreEvaluationData", "结束 " + status);
				// 请求成功
				if (status == 200) {
					evaluationData = evaluationInfoDto.getContent();
					for (EvaluationInfo evaluationInfo : evaluationData) {
						evaluationAdapter.addList(evaluationInfo);
					}
					evaluationAdapter.notifyDataSetChanged();
					// lastIndex minus count plus one equals the first visible row from the last
					// onScroll; e.g. rows 3 to 8 visible gives 8 - 6 + 1 = 3, so the list scrolls
					// back to row 3 after the refresh.
					evaluationView.setSelection(evaluationVisibleLastIndex - evaluationVisibleItemCount + 1); // 设置选中项
					evaluationMoreButton.setText("加载更多");
				} else {
					UIHelper.ToastMessage(appContext, String.valueOf(status));
				}
			} else {
				UIHelper.ToastMessage(appContext, "失败");
			}
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		evaluationVisibleItemCount = visibleItemCount;
		// 当滚动到最后一行
		evaluationVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 10 evaluations the adapter count is 10, so lastIndex 10 is the footer's position;
		// the branch fires when scrolling stops with the footer as the last visible row, and only
		// logs.
		int itemsLastIndex = evaluationAdapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
		// 如果是自动加载,可以在这里放置异步加载数据的代码
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && evaluationVisibleLastIndex == lastIndex) {
			Log.i("LOADMORE", "loading...");

		}
	}

	// ###################评价###################

	// 预约
	private void addAppointment() {
		// The dialog must exist before the request, since the callback dismisses it
		// unconditionally.
		showProgressDialogShow("正在提交");
		Log.i("addAppointment", "启动");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The consumer id comes from the shared store filled at login; the other order fields come
		// from the draft passed in by the caller.
		NameValuePair consumerInfoId = new BasicNameValuePair("consumerInfoId", sh.getValue("consumerInfoId"));
		params.add(consumerInfoId);
		// 经度
		NameValuePair longitudeValues = new BasicNameValuePair("longitude", addOrderDto.getLongitude());
		params.add(longitudeValues);
		// 纬度
		NameValuePair latitudeValues = new BasicNameValuePair("latitude", addOrderDto.getLatitude());
		params.add(latitudeValues);
		// 服务地址
		NameValuePair serviceAddressValues = new BasicNameValuePair("serviceAddress", addOrderDto.getServiceAddress());
		params.add(serviceAddressValues);
		// 备注
		NameValuePair remarksValues = new BasicNameValuePair("remarks", addOrderDto.getRemarks());
		params.add(remarksValues);
		// 时间
		Date serviceTime = addOrderDto.getServiceTime();
		// The service time is sent as milliseconds since the epoch, converted to a decimal string.
		Long serviceTimeLong = serviceTime.getTime();
		String serviceTimeStr = String.valueOf(serviceTimeLong);
		NameValuePair serviceTimeValues = new BasicNameValuePair("serviceTime", serviceTimeStr);
		params.add(serviceTimeValues);
		// 小费
		NameValuePair serviceTipValues = new BasicNameValuePair("serviceTip", addOrderDto.getServiceTip());
		params.add(serviceTipValues);
		// 服务类型
		NameValuePair serviceTypeId1Values = new BasicNameValuePair("serviceTypeId1", addOrderDto.getServiceTypeId1()
				.toString());
		params.add(serviceTypeId1Values);
		NameValuePair serviceTypeId2Values = new BasicNameValuePair("serviceTypeId2", addOrderDto.getServiceTypeId2()
				.toString());
		params.add(serviceTypeId2Values);
		NameValuePair serviceTypeId3Values = new BasicNameValuePair("serviceTypeId3", addOrderDto.getServiceTypeId3()
				.toString());
		params.add(serviceTypeId3Values);
		NameValuePair serviceTypeId4Values = new BasicNameValuePair("serviceTypeId4", addOrderDto.getServiceTypeId4()
				.toString());
		params.add(serviceTypeId4Values);
		NameValuePair serviceTypeId5Values = new BasicNameValuePair("serviceTypeId5", addOrderDto.getServiceTypeId5()
				.toString());
		params.add(serviceTypeId5Values);

		NameValuePair laborersInfoIdValues = new BasicNameValuePair("laborersInfoId", laborersInfo
				.getLaborersInfoId().toString());
		params.add(laborersInfoIdValues);
		HttpConnection http = new HttpConnection();
		http.post("addAppointment", params, addAppointmentCallbackListener);
	}

	/*** 添加返回 */
	private HttpConnection.CallbackListener addAppointmentCallbackListener = new HttpConnection.CallbackListener() {
		// Reads status and content from the JSON reply; content is toasted in both the success and
		// error cases, and a parse error toasts a generic failure.
		@Override
		public void callBack(String requestString) {
			progressDialog.dismiss();
			if (requestString != "fail") {
				try {
					JSONObject jsonObject = new JSONObject(requestString);
					int status = jsonObject.getInt("status");
					String content = jsonObject.getString("content");
					// 请求成功
					if (status == 200) {
						UIHelper.ToastMessage(appContext, content);
						// 更新列表
						if(gotoType == 2){
							gotoMapAddAppointmentSuccess();
						}
						gotoListAddAppointmentSuccess();
						goToSuccessActivity();
						finish();
					} else {
						UIHelper.ToastMessage(appContext, content);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					UIHelper.ToastMessage(appContext, "失败");
				}
			} else {
				UIHelper.ToastMessage(appContext, "失败");
			}
		}
	};

	/**
	 * Forwards the order draft with order type 2 to the success screen, using a slide-in
	 * transition, and closes this screen.
	 */
	private void goToSuccessActivity() {
		Intent intent = new Intent(LaborersInfoActivity.this, AddOrderSuccessActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("AddOrderDto", addOrderDto);
		bundle.putSerializable("orderType", 2);

		intent.putExtras(bundle);
		startActivity(intent);
		// 动画效果
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

		finish();
	}

	// 广播发出
	private void gotoListAddAppointmentSuccess() {
		Intent intent = new Intent();
		intent.setAction("goto.List.addAppointmentSuccess");
		sendBroadcast(intent);
	}

	// 广播发出
	private void gotoMapAddAppointmentSuccess() {
		Intent intent = new Intent();
		intent.setAction("goto.Map.addAppointmentSuccess");
		sendBroadcast(intent);
	}

	// 显示进度条对话框
	private void showProgressDialogShow(String msgContent) {
		// Builds a fresh dialog each time using the custom progress style and layout, with a
		// transparent window background so only the layout shows.
		progressDialog = new Dialog(LaborersInfoActivity.this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progress_dialog);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText(msgContent);
		progressDialog.show();
	}

	/** 是否已登录 */
	private Boolean isLogin() {
		// Reads the login flag from ShareHelper, defaulting to false when it was never stored.
		return sh.getboolean("isLogin", false);
	}
}
