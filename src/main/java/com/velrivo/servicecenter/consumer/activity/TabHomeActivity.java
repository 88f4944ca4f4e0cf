/*
 * Home tab: shows an image carousel from local drawables, fetches a top-article list over HTTP and
 * restarts the carousel with those articles. It fetches again whenever a connectivity broadcast
 * reports a connection. Buttons start an emergency request, an appointment or a call to the
 * service line. Emergency requests are throttled by a "createDate" preference: within about five
 * minutes of it, a notice dialog appears instead of the form. A second receiver shows the same
 * notice when another screen broadcasts "goto.TabHomeActivity.addEmergencySuccess", and both
 * receivers are unregistered in onDestroy.
 */
package com.velrivo.servicecenter.consumer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.app.AppContext;
import com.velrivo.servicecenter.consumer.common.CustomDialog;
import com.velrivo.servicecenter.consumer.common.StringUtils;
import com.velrivo.servicecenter.consumer.common.UIHelper;
import com.velrivo.servicecenter.consumer.common.marquee.network.NetUtils;
import com.velrivo.servicecenter.consumer.common.marquee.view.MyPagerGalleryView;
import com.velrivo.servicecenter.consumer.db.ShareHelper;
import com.velrivo.servicecenter.consumer.entity.ArticleTop;
import com.velrivo.servicecenter.consumer.entity.ArticleTopDto;
import com.velrivo.servicecenter.consumer.net.HttpConnection;
import com.velrivo.servicecenter.consumer.net.util.ApiService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class TabHomeActivity extends Activity {

	// 要轮播的图片(本地的)
	private int[] imageId = new int[] {
		              R.drawable.bg1,
		              R.drawable.bg1 };
					 

	private AppContext appContext;
	private MyPagerGalleryView gallery;
	private LinearLayout ovalLayout;
	private TextView adgallerytxt;
	private List<ArticleTop> topList = new ArrayList<ArticleTop>();
	
	//网络状态
	NetReceiver mReceiver = new NetReceiver();
	/**
	 * Receives its only action in initView, just before mReceiver is registered with it.
	 */
	IntentFilter mFilter = new IntentFilter();
	private ShareHelper sh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tab_home);
		appContext = (AppContext) getApplication();
		sh = new ShareHelper(getApplication());
		// Must be set before any dialog is built, since every dialog's width is derived from it;
		// until then it is 0.
		screenWidth =  getWindowManager().getDefaultDisplay().getWidth();
		initView();
		initData();
		initReceiver();
	}
	
	private CustomDialog customDialog;
	private CustomDialog.Builder customDialogBuilder;
	int screenWidth = 0;
	/**
	 * Runs only from broadcastReceiver, after an emergency request has been sent elsewhere.
	 */
	private void addEmergencySuccess() {
		customDialogBuilder = new CustomDialog.Builder(this);
		customDialog = customDialogBuilder
				.setTitle("提示")
				.setPositiveButton("确定", null)
				.setMessage("紧急用工已发出，请等待或进入订单列表！")
				.create();
		// The dialog takes 60% of the screen width, e.g. 1080 px gives 648 px.
		customDialog.getWindow().setLayout((int) (screenWidth * .6), ViewGroup.LayoutParams.WRAP_CONTENT);
		customDialog.show();
	}
	
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			addEmergencySuccess();
		}
	};

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("goto.TabHomeActivity.addEmergencySuccess");
		registerReceiver(broadcastReceiver, filter);
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(broadcastReceiver);
		// mReceiver was registered in initView, so both registrations made during onCreate are
		// undone here.
		unregisterReceiver(mReceiver);
	}

	

	private void initView() {
		FinalBitmap.create(this);
		gallery = (MyPagerGalleryView) findViewById(R.id.adgallery);
		ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout1);
		// 启动缓存、轮播图片
		gallery.start(this, null, imageId, 5000, ovalLayout,
				R.drawable.dot_focused, R.drawable.dot_normal, adgallerytxt);

		// The connectivity broadcast is sticky, so registering can deliver the current state at
		// once; if it reports a connection, initData runs again next to the call made from
		// onCreate.
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mReceiver, mFilter);
	}

	/**
	 * Restarts the carousel with the fetched articles at a 3000 ms interval, instead of the 5000
	 * ms used for the local images, and maps each clicked index to the matching entry in topList.
	 */
	private void doIsConnected() {
		// 启动缓存、轮播图片
		gallery.start(getApplicationContext(), topList, imageId, 3000,
				ovalLayout, R.drawable.dot_focused, R.drawable.dot_normal,
				adgallerytxt);
		// 点击轮播图片监听
		gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
			@Override
			public void onItemClick(int curIndex) {
				if (!appContext.isNetworkConnected())
					UIHelper.ToastMessage(appContext, "无网络连接");
				else {
					String url = topList.get(curIndex).getUrl();
					Intent intent = new Intent(TabHomeActivity.this,
							ArticleDetailActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
			}
		});
	}

	private void initData() {
		// An asynchronous GET of "getTopList" with no parameters; the reply is handled by
		// callbackListener.
		new HttpConnection().get("getTopList", null, callbackListener);
	}

	private HttpConnection.CallbackListener callbackListener = new HttpConnection.CallbackListener() {
		@Override
		public void callBack(String result) {
			// "fail" marks a failed request, and only a parsed status of 200 replaces topList; any
			// other outcome leaves the carousel on the local images.
			if (result != "fail") {
				ArticleTopDto topDto = ApiService.getTopListData(result);
				if (topDto.getStatus() == 200) {
					topList = topDto.getContent();
					doIsConnected();
				}
			}
		}

	};

	public class NetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
				// Loss of connection is ignored; only a connected state triggers a new fetch.
				boolean isConnected = NetUtils.isNetworkConnected(context);

				if (isConnected) {
					initData();
				}
			}
		}
	}

	public void buttonClick(View v) {
		int id = v.getId();

		// The emergency and appointment buttons need a network, but the call button does not.
		if (id == R.id.emergencyBtn) {
			if (!appContext.isNetworkConnected())
				UIHelper.ToastMessage(appContext, "无网络连接");
			else {
				gotoAddEmergencyActivity();
			}
		}
		if (id == R.id.appointmentBtn) {
			if (!appContext.isNetworkConnected())
				UIHelper.ToastMessage(appContext, "无网络连接");
			else {
				Intent intent = new Intent(this, ServiceTypeSelectActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		}
		if (id == R.id.callmeBtn) {
			callServiceCenter();
		}

	}
	
	@SuppressLint("SimpleDateFormat")
	private void gotoAddEmergencyActivity() {
		
		String createDateStr = sh.getValue("createDate");
		
		// An empty or missing creation time means no recent request, so the form opens at once.
		if(StringUtils.isEmpty(createDateStr)){
			Intent intent = new Intent(TabHomeActivity.this, AddEmergencyActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}else{
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date createDate = sdf.parse(createDateStr); 
				Date currentDate = new Date();
				// Integer division truncates, so the form opens only after six whole minutes: for
				// a createDate of 10:00:00, 10:05:59 gives 359 s, which is 5 min, so the dialog
				// shows, while 10:06:00 gives 6 min and opens the form.
				long timeDiff = (currentDate.getTime() - createDate.getTime())/1000;
				long minDiff = timeDiff / 60;
				if(minDiff>5){
					Intent intent = new Intent(TabHomeActivity.this, AddEmergencyActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
				else
					promptAddEmergencySuccess();
			} catch (ParseException e) {
				// If the stored time cannot be parsed, neither the form nor the dialog is shown.
				e.printStackTrace();
			}
		}
	}
	
	private void promptAddEmergencySuccess() {
		// Shows the same notice as addEmergencySuccess, here because a request was made within the
		// last five minutes.
		customDialogBuilder = new CustomDialog.Builder(this);
		customDialog = customDialogBuilder
				.setTitle("提示")
				.setPositiveButton("确定", null)
				.setMessage("紧急用工已发出，请等待或进入订单列表！")
				.create();
		customDialog.getWindow().setLayout((int) (screenWidth * .6), ViewGroup.LayoutParams.WRAP_CONTENT);
		customDialog.show();
	}

	/**
	 * 拨打客服电话
	 */
	private void callServiceCenter() {
		customDialogBuilder = new CustomDialog.Builder(this);
		customDialog = customDialogBuilder
				.setTitle("提示")
				.setMessage("5550123客服电话")
				.setPositiveButton("拨打",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// ACTION_CALL places the call without going through the dialer
								// screen and needs the CALL_PHONE permission.
								Intent intent = new Intent(
										Intent.ACTION_CALL, Uri.parse("tel:"
												+ "05555550123"));
								startActivity(intent);
							}
						}).setNegativeButton("取消", null).create();
		// As with the other dialogs, the width is 60% of the screen and the height wraps its
		// content.
		customDialog.getWindow().setLayout((int) (screenWidth * .6), ViewGroup.LayoutParams.WRAP_CONTENT);
		customDialog.show();

	}

}
