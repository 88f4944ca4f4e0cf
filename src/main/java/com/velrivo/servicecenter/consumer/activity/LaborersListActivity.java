/*
 * Shows workers who match an order in two paged lists, one requested with orderBy 1 and one with
 * orderBy 2, inside a two-screen ScrollLayout that the header buttons or a swipe switch between.
 * onCreate reads the AddOrderDto extra, builds the views and the layout, opens a progress dialog
 * and sends both first-page requests; each first-page callback sets its flag, and the dialog
 * closes once both flags are set. A non-empty first page builds that list's adapter, a load-more
 * footer and the scroll listener. A footer click advances the list's start offset and requests the
 * next page, whose rows are appended to the same adapter. An "goto.List.addAppointmentSuccess"
 * broadcast finishes the activity, and onDestroy unregisters the receiver.
 */
package com.velrivo.servicecenter.consumer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.adapter.LaborersListAdapter;
import com.velrivo.servicecenter.consumer.common.ScrollLayout;
import com.velrivo.servicecenter.consumer.common.UIHelper;
import com.velrivo.servicecenter.consumer.entity.AddOrderDto;
import com.velrivo.servicecenter.consumer.entity.LaborersInfo;
import com.velrivo.servicecenter.consumer.entity.LaborersInfoDto;
import com.velrivo.servicecenter.consumer.net.HttpConnection;
import com.velrivo.servicecenter.consumer.net.HttpConnection.CallbackListener;
import com.velrivo.servicecenter.consumer.net.util.ApiService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements OnScrollListener itself so one listener serves both lists; its methods tell the lists
 * apart by comparing the view with levelView.
 */
public class LaborersListActivity extends Activity implements OnScrollListener{
	/**
	 * Start offset and page size sent as startNum and rowCount for the orderBy 1 list; the offset
	 * starts at 0 and each request asks for 10 rows.
	 */
	private Integer lStartNum = 0;
	private Integer lRowCount = 10;
	/**
	 * Same paging pair for the orderBy 2 list, kept apart so each list pages independently.
	 */
	private Integer dStartNum = 0;
	private Integer dRowCount = 10;
	/**
	 * Hold the first page after the first load, and after each later load only the rows of that
	 * page; later rows reach the adapter through addList.
	 */
	private List<LaborersInfo> levelData = new ArrayList<LaborersInfo>();
	private List<LaborersInfo> distanceData = new ArrayList<LaborersInfo>();
	private LaborersListAdapter levelAdapter;
	private LaborersListAdapter distanceAdapter;
	/**
	 * Each first-page callback sets its own flag, and whichever callback finds both set dismisses
	 * the dialog, so the dialog closes after the second response in either order.
	 */
	Boolean isLevelData=false;
	Boolean isDistanceData=false;
	/**
	 * Created in showProgressDialogShow before any request is sent, so the callbacks can dismiss
	 * it.
	 */
	private Dialog progressDialog;
	/**
	 * Replaced in onCreate by the intent extra; every request reads the coordinates and calls
	 * toString on the five service type ids from it, so those ids must not be null.
	 */
	private AddOrderDto addOrderDto=new AddOrderDto();
	// 滚动视图布局
	private ScrollLayout mScrollLayout;
	// 滚动视图布局selcet
	private int mViewCount;
	/**
	 * Index of the screen shown first, set to 0 in initPageScroll.
	 */
	private int mCurSel;     
	/**
	 * 0 while the level screen is shown and 1 for the distance screen, set by both the header
	 * buttons and the swipe listener.
	 */
	private int tab;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laborers_list);
        // Must run before initViews and the requests, because goToMap and every request builder
        // read addOrderDto.
        addOrderDto=(AddOrderDto) getIntent().getSerializableExtra("AddOrderDto");
        initViews();
        initPageScroll();
        // The dialog has to exist before the requests go out, since both first-page callbacks call
        // dismiss on it.
        showProgressDialogShow("正在加载数据...");
        // Both first-page requests are sent at once, and their callbacks may arrive in either
        // order.
        getLevelData();
        getDistanceData();
        
        initReceiver();
    }

    // 按钮点击事件
	public void buttonClick(View v) {
        switch (v.getId()) {
        case R.id.go_back_btn: {
            // Instrumentation.sendKeyDownUpSync throws when called on the main thread, so the Back
            // key event is sent from a new thread; it then acts as a hardware Back press.
            new Thread(new Runnable() {
                public void run() {
                    //模拟硬键盘据点击事件
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                }
            }).start();
            return;
        }
	    default:
	        break;
        }
	}
	//收到预约成功广播时关闭当前界面
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
        // Reads nothing from the intent; any broadcast matching the filter in initReceiver closes
        // the screen.
        public void onReceive(Context context, Intent intent) {
            LaborersListActivity.this.finish();
        }
    };
    private void initReceiver(){
        IntentFilter filter = new IntentFilter();
        // The sender must broadcast this exact action string for the receiver to fire.
        filter.addAction("goto.List.addAppointmentSuccess");
        this.registerReceiver(this.broadcastReceiver, filter);
    }
    //结束当前界面
    public void otherFinish(){
        // Public so code holding a reference to this activity can close it; it only calls finish.
        finish();
    }
	
	/**
	 * Adapter position of the last visible row, footer included, taken from the latest onScroll
	 * and used to reposition the list after a page is appended.
	 */
	private int levelVisibleLastIndex = 0;   //最后的可视项索引
	private int levelVisibleItemCount;       // 当前窗口可见项总数
	private ListView levelView;  // 成功显示的ListView
	private View levelMoreView;        //加载更多页面
	private TextView levelMoreButton;  //加载更多按钮
	/**
	 * Shown in place of the list when the first orderBy 1 page comes back empty.
	 */
	private RelativeLayout noLevelDataRy;
	
	private int distanceVisibleLastIndex = 0;   //最后的可视项索引
	private int distanceVisibleItemCount;       // 当前窗口可见项总数
	private ListView distanceView;  // 成功显示的ListView
	private View distanceMoreView;        //加载更多页面
	private TextView distanceMoreButton;  //加载更多按钮
	/**
	 * Shown in place of the list when the first orderBy 2 page comes back empty.
	 */
	private RelativeLayout noDistanceDataRy;
	//布局
	private Button laborersHeadLevel;  //级别按钮
	private Button laborersHeadDistance;  //距离按钮

	private void initViews() {
		noLevelDataRy = (RelativeLayout)findViewById(R.id.no_level_data_ry);
		noDistanceDataRy = (RelativeLayout)findViewById(R.id.no_distance_data_ry);
		laborersHeadLevel = (Button)findViewById(R.id.laborers_head_level);
		laborersHeadDistance = (Button)findViewById(R.id.laborers_head_distance);
		//按钮点击事件
		laborersHeadLevel.setOnClickListener(btnOnClick(laborersHeadLevel));
		// Both header buttons get a handler from btnOnClick, which passes the pressed button on to
		// btnEnable.
		laborersHeadDistance.setOnClickListener(btnOnClick(laborersHeadDistance));
		
		// The level screen is shown first, so its button starts disabled; a disabled button marks
		// the current screen.
		laborersHeadLevel.setEnabled(false);
		//切换到地图界面
		TextView goToMapText=(TextView)findViewById(R.id.gotomap_text);
		// Opens the map screen; the list screen stays on the back stack.
		goToMapText.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				goToMap();// 调用
			
			}
		});
	}
	//跳转事件
	private void goToMap() {
		Intent jumpIntent=new Intent(this,LaborersMapActivity.class);
		Bundle bundle=new Bundle();
		// Passes the same order under the "AddOrderDto" key that onCreate reads, so the map screen
		// gets the same search.
		bundle.putSerializable("AddOrderDto", addOrderDto);
		jumpIntent.putExtras(bundle);
		startActivity(jumpIntent);
		// Slide animation for the switch to the map screen.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
//按钮点击事件
	private final OnClickListener btnOnClick(final Button btn) {
		// The captured button lets btnEnable decide by reference comparison which header was
		// pressed.
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				LaborersListActivity.this.btnEnable(btn);
			}
		};
	}
	//级别、距离转换
	private void btnEnable(Button btn) {
		//页面滚动
		if (btn == laborersHeadLevel) {
			// Disables the pressed button and enables the other one, so the current screen's
			// button cannot be pressed again.
			laborersHeadLevel.setEnabled(false);
			laborersHeadDistance.setEnabled(true);
			// Screen 0 holds the level list and screen 1 the distance list, the same indexes that
			// OnViewChange handles.
			mScrollLayout.snapToScreen(0);
			tab=0;
		}
		if (btn == laborersHeadDistance) {
			laborersHeadLevel.setEnabled(true);
			laborersHeadDistance.setEnabled(false);
			mScrollLayout.snapToScreen(1);
			tab=1;
		}
	}

	private void initPageScroll() {
		mScrollLayout = (ScrollLayout) findViewById(R.id.laborers_scrolllayout);
		// Lets the user swipe between the two screens as well as tap the buttons.
		mScrollLayout.setIsScroll(true);// 允许滚动
		// Number of child screens in the layout, taken once at setup.
		mViewCount = mScrollLayout.getChildCount();
		mCurSel = 0;
		tab=0;
		mScrollLayout.snapToScreen(mCurSel);
		// Keeps the header buttons and tab in step when the user swipes; view indexes other than 0
		// and 1 change nothing.
		mScrollLayout.SetOnViewChangeListener(new ScrollLayout.OnViewChangeListener() {
			@Override
			public void OnViewChange(int viewIndex) {
				switch (viewIndex) {
				case 0:
					laborersHeadLevel.setEnabled (false);
					laborersHeadDistance.setEnabled (true);
	    			tab=0;
					break;
				case 1:
					laborersHeadLevel.setEnabled (true);
					laborersHeadDistance.setEnabled (false);
	    			tab=1;
					break;
				}
			}
		});
	}
		//获得可匹配工人距离排序信息
		private void getDistanceData(){
			Log.i("getDistanceData", "启动");
			// Parameters match those of getLevelData except orderBy, which is "2" here and "1"
			// there.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			NameValuePair orderByValues=new BasicNameValuePair("orderBy","2");
			params.add(orderByValues);
			NameValuePair longitudeValues=new BasicNameValuePair("longitude",addOrderDto.getLongitude());
			params.add(longitudeValues);
			NameValuePair latitudeValues=new BasicNameValuePair("latitude",addOrderDto.getLatitude());
			params.add(latitudeValues);
			NameValuePair serviceTypeId1Values=new BasicNameValuePair("serviceTypeId1",addOrderDto.getServiceTypeId1().toString());
			params.add(serviceTypeId1Values);          //一级服务类型id
			NameValuePair serviceTypeId2Values=new BasicNameValuePair("serviceTypeId2",addOrderDto.getServiceTypeId2().toString());
			params.add(serviceTypeId2Values);
			NameValuePair serviceTypeId3Values=new BasicNameValuePair("serviceTypeId3",addOrderDto.getServiceTypeId3().toString());
			params.add(serviceTypeId3Values);
			NameValuePair serviceTypeId4Values=new BasicNameValuePair("serviceTypeId4",addOrderDto.getServiceTypeId4().toString());
			params.add(serviceTypeId4Values);
			NameValuePair serviceTypeId5Values=new BasicNameValuePair("serviceTypeId5",addOrderDto.getServiceTypeId5().toString());
			params.add(serviceTypeId5Values);
			// dStartNum is still 0 on this first request.
			NameValuePair startNumValues=new BasicNameValuePair("startNum",dStartNum.toString());
			params.add(startNumValues);							// 数据分页所需开始条数
			NameValuePair rowCountValues=new BasicNameValuePair("rowCount",dRowCount.toString());
			params.add(rowCountValues);						// 数据分页需要获取条数
			HttpConnection distanceHttpConnection = new HttpConnection();
			// Both lists use the same endpoint; this callback builds the list views, while
			// moreDistanceData uses a callback that appends rows.
			distanceHttpConnection.get("getLaborersListForList", params, distanceCallbackListener);
		}
		//从后台获取数据
		private CallbackListener distanceCallbackListener = new CallbackListener() {
			@Override
			public void callBack(String result) {
				// The flag is set before the result is checked, so a failed response still counts
				// toward closing the dialog.
				isDistanceData=true;
				if(isLevelData&&isDistanceData){
			    	progressDialog.dismiss();
			    }
				//判断是否成功取回数据
				if(result!="fail"){
				// A status of 200 means the page is usable; any other status is shown to the user
				// as a bare number.
				LaborersInfoDto laborersInfoDto = ApiService.getLaborersData(result);
				int status=laborersInfoDto.getStatus();			//获得放回码
				Log.i("getDistanceData", "结束 "+status);
				switch (status) {
				case 200:
					// Replaces the list with the first page and builds the views from it.
					distanceData=laborersInfoDto.getContent();    //获得返回值
					initDistanceData();
					break;
				default:
					UIHelper.ToastMessage(LaborersListActivity.this, String.valueOf(status));
					break;
				}
				}else{
					// The connection reported "fail"; no list is built, so this screen has neither
					// rows nor a load-more footer.
					UIHelper.ToastMessage(LaborersListActivity.this, "失败");
				}
			}
		};
		/**
		 * An empty first page only shows the placeholder and creates no adapter, footer or scroll
		 * listener, so this list can never load more.
		 */
		private void initDistanceData(){
			//判断数据空和非空
			if(distanceData.size()==0){
			    noDistanceDataRy.setVisibility(View.VISIBLE);
			}else{
			    noDistanceDataRy.setVisibility(View.GONE);
		    distanceView = (ListView)findViewById(R.id.laborers_list_distance_view);
			//将系统自带的分割线去掉
			distanceView.setDivider(null);
			//赋值给适配器
			distanceAdapter=new LaborersListAdapter(distanceData,addOrderDto,this);
			distanceView.setAdapter(distanceAdapter);
			//加载更多
			distanceMoreView=getLayoutInflater().inflate(R.layout.load_more, null);
			distanceMoreButton=(TextView)distanceMoreView.findViewById(R.id.loadMoreButton);
			distanceMoreButton.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					distanceMoreButton.setText("正在加载...");
					// The offset grows by the size of distanceData. After a first page of 10 rows,
					// startNum becomes 10; a failed load moves it back.
					dStartNum=dStartNum+distanceData.size();
					moreDistanceData();
				}
			});
			// Added after the adapter, so the footer always sits below the last loaded row.
			distanceView.addFooterView(distanceMoreView);		// 设置列表底部视图
			//设置滚动监听事件
			distanceView.setOnScrollListener(this);				// 注册监听事件
			}
		}
		
		//调用更多数据
		private void moreDistanceData(){
			// Same parameters as getDistanceData, except that startNum now holds the offset
			// advanced by the footer click; the page size stays 10.
			Log.i("moreDistanceData", "启动");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			NameValuePair orderByValues=new BasicNameValuePair("orderBy","2");
			params.add(orderByValues);
			NameValuePair longitudeValues=new BasicNameValuePair("longitude",addOrderDto.getLongitude());
			params.add(longitudeValues);
			NameValuePair latitudeValues=new BasicNameValuePair("latitude",addOrderDto.getLatitude());
			params.add(latitudeValues);
			NameValuePair serviceTypeId1Values=new BasicNameValuePair("serviceTypeId1",addOrderDto.getServiceTypeId1().toString());
			params.add(serviceTypeId1Values);          //一级服务类型id
			NameValuePair serviceTypeId2Values=new BasicNameValuePair("serviceTypeId2",addOrderDto.getServiceTypeId2().toString());
			params.add(serviceTypeId2Values);
			NameValuePair serviceTypeId3Values=new BasicNameValuePair("serviceTypeId3",addOrderDto.getServiceTypeId3().toString());
			params.add(serviceTypeId3Values);
			NameValuePair serviceTypeId4Values=new BasicNameValuePair("serviceTypeId4",addOrderDto.getServiceTypeId4().toString());
			params.add(serviceTypeId4Values);
			NameValuePair serviceTypeId5Values=new BasicNameValuePair("serviceTypeId5",addOrderDto.getServiceTypeId5().toString());
			params.add(serviceTypeId5Values);
			NameValuePair startNumValues=new BasicNameValuePair("startNum",dStartNum.toString());
			params.add(startNumValues);							// 数据分页所需开始条数
			NameValuePair rowCountValues=new BasicNameValuePair("rowCount",dRowCount.toString());
			params.add(rowCountValues);						// 数据分页需要获取条数
			HttpConnection moreDistanceHttpConnection = new HttpConnection();
			// Uses a separate callback that appends rows to the existing adapter instead of
			// building the views again.
			moreDistanceHttpConnection.get("getLaborersListForList", params, moreDistanceCallbackListener);
		}
		//从后台获取数据
		private CallbackListener moreDistanceCallbackListener = new CallbackListener() {
			@Override
			public void callBack(String result) {
				if(result!="fail"){
				// Status 200 appends the page; anything else, or a "fail" result, undoes the
				// offset step made by the footer click.
				LaborersInfoDto laborersInfoDto = ApiService.getLaborersData(result);
				int status=laborersInfoDto.getStatus();			//获得放回码
				Log.i("moreDistanceData", "结束 "+status);
				switch (status) {
				case 200:
					//赋值给全局变量
					distanceData=laborersInfoDto.getContent();    //获得返回值
					// Appends each row of the new page to the current adapter; distanceData now
					// holds only this page, and its size is what the next footer click adds to the
					// offset.
					for(LaborersInfo laborers:distanceData){
						distanceAdapter.addList(laborers);
					}
				    //数据填充事件
					distanceAdapter.notifyDataSetChanged();
					// 显示数据并跳转到刚加载的第一条数据上，形成一定的提示
					distanceView.setSelection(distanceVisibleLastIndex
								- distanceVisibleItemCount + 1);
					// The position selected above is last index minus count plus one, the first
					// visible position from the latest onScroll: with 3 first and 8 visible, the
					// last index is 10 and 10 - 8 + 1 = 3.
					distanceMoreButton.setText("加载更多");
					break;
				default:
					// distanceData is left unchanged on a bad status, so subtracting its size
					// below takes away exactly what the footer click added.
					UIHelper.ToastMessage(LaborersListActivity.this, String.valueOf(status));
					// 没取到数据，偏移量退回
					dStartNum=dStartNum-distanceData.size();
					distanceMoreButton.setText("加载更多");
					break;
				}
				}else{
					UIHelper.ToastMessage(LaborersListActivity.this, "失败");
					// Same undo for a "fail" result, leaving the offset where it was before the
					// click so that the next click retries the same page.
					dStartNum=dStartNum-distanceData.size();
					distanceMoreButton.setText("加载更多");
				}
			}
		};
		//获得可匹配工人按钮级别信息
		private void getLevelData(){
			Log.i("getLevelData", "启动");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// orderBy "1" is the only parameter that differs from the distance request.
			NameValuePair orderByValues=new BasicNameValuePair("orderBy","1");
			params.add(orderByValues);
			NameValuePair longitudeValues=new BasicNameValuePair("longitude",addOrderDto.getLongitude());
			params.add(longitudeValues);
			NameValuePair latitudeValues=new BasicNameValuePair("latitude",addOrderDto.getLatitude());
			params.add(latitudeValues);
			NameValuePair serviceTypeId1Values=new BasicNameValuePair("serviceTypeId1",addOrderDto.getServiceTypeId1().toString());
			params.add(serviceTypeId1Values);          //一级服务类型id
			NameValuePair serviceTypeId2Values=new BasicNameValuePair("serviceTypeId2",addOrderDto.getServiceTypeId2().toString());
			params.add(serviceTypeId2Values);
			NameValuePair serviceTypeId3Values=new BasicNameValuePair("serviceTypeId3",addOrderDto.getServiceTypeId3().toString());
			params.add(serviceTypeId3Values);
			NameValuePair serviceTypeId4Values=new BasicNameValuePair("serviceTypeId4",addOrderDto.getServiceTypeId4().toString());
			params.add(serviceTypeId4Values);
			NameValuePair serviceTypeId5Values=new BasicNameValuePair("serviceTypeId5",addOrderDto.getServiceTypeId5().toString());
			params.add(serviceTypeId5Values);
			NameValuePair startNumValues=new BasicNameValuePair("startNum",lStartNum.toString());
			params.add(startNumValues);							// 数据分页所需开始条数
			NameValuePair rowCountValues=new BasicNameValuePair("rowCount",lRowCount.toString());
			params.add(rowCountValues);						// 数据分页需要获取条数
			HttpConnection levelHttpConnection = new HttpConnection();
			// The result arrives in levelCallbackListener, which builds the level list.
			levelHttpConnection.get("getLaborersListForList", params, levelCallbackListener);
		}
		//从后台获取数据
		private CallbackListener levelCallbackListener = new CallbackListener() {
			@Override
			public void callBack(String result) {
				// Set before the result is checked so a failed level response still lets the
				// dialog close.
				isLevelData=true;
				if(isLevelData&&isDistanceData){
					progressDialog.dismiss();
				}
				if(result!="fail"){
				LaborersInfoDto laborersInfoDto = ApiService.getLaborersData(result);
				int status=laborersInfoDto.getStatus();			//获得放回码
				Log.i("getLevelData", "结束 "+status);
				switch (status) {
				case 200:
					// Replaces the list with the first page, then initLevelData builds the view,
					// adapter and footer.
					levelData=laborersInfoDto.getContent();         //赋值给全局变量
					initLevelData();
					break;
				default:
					UIHelper.ToastMessage(LaborersListActivity.this, String.valueOf(status));
					break;
				}
				}else{
					// The connection reported "fail"; the level screen keeps neither rows nor a
					// footer.
					UIHelper.ToastMessage(LaborersListActivity.this, "失败");
				}
			}
		};
		/**
		 * Mirrors initDistanceData for the level list, with its own footer view and button.
		 */
		private void initLevelData(){
			//判断数据空和非空
			if(levelData.size()==0){
			    noLevelDataRy.setVisibility(View.VISIBLE);
			}else{
			    noLevelDataRy.setVisibility(View.GONE);
			levelView = (ListView)findViewById(R.id.laborers_list_level_view);
			//将系统自带的分割线去掉
			levelView.setDivider(null);
			//赋值给适配器
			levelAdapter = new LaborersListAdapter(levelData,addOrderDto,this);
			levelView.setAdapter(levelAdapter);
			//加载更多
			levelMoreView=getLayoutInflater().inflate(R.layout.load_more, null);
			levelMoreButton=(TextView)levelMoreView.findViewById(R.id.loadMoreButton);
			levelMoreButton.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					levelMoreButton.setText("正在加载...");
					// The offset grows by the size of levelData, which after a later load holds
					// only the latest page; a failed load moves it back.
					lStartNum=lStartNum+levelData.size();
					moreLevelData();
				}
			});
			levelView.addFooterView(levelMoreView);		// 设置列表底部视图
			//设置滚动监听事件
			levelView.setOnScrollListener(this);				// 注册监听事件
			}
		}
		//调用更多数据
		private void moreLevelData(){
			// Sends the offset that the footer click just advanced, with the page size still 10.
			Log.i("moreLevelData", "启动");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			NameValuePair orderByValues=new BasicNameValuePair("orderBy","1");
			params.add(orderByValues);
			NameValuePair longitudeValues=new BasicNameValuePair("longitude",addOrderDto.getLongitude());
			params.add(longitudeValues);
			NameValuePair latitudeValues=new BasicNameValuePair("latitude",addOrderDto.getLatitude());
			params.add(latitudeValues);
			NameValuePair serviceTypeId1Values=new BasicNameValuePair("serviceTypeId1",addOrderDto.getServiceTypeId1().toString());
			params.add(serviceTypeId1Values);          //一级服务类型id
			NameValuePair serviceTypeId2Values=new BasicNameValuePair("serviceTypeId2",addOrderDto.getServiceTypeId2().toString());
			params.add(serviceTypeId2Values);
			NameValuePair serviceTypeId3Values=new BasicNameValuePair("serviceTypeId3",addOrderDto.getServiceTypeId3().toString());
			params.add(serviceTypeId3Values);
			NameValuePair serviceTypeId4Values=new BasicNameValuePair("serviceTypeId4",addOrderDto.getServiceTypeId4().toString());
			params.add(serviceTypeId4Values);
			NameValuePair serviceTypeId5Values=new BasicNameValuePair("serviceTypeId5",addOrderDto.getServiceTypeId5().toString());
			params.add(serviceTypeId5Values);
			NameValuePair startNumValues=new BasicNameValuePair("startNum",lStartNum.toString());
			params.add(startNumValues);							// 数据分页所需开始条数
			NameValuePair rowCountValues=new BasicNameValuePair("rowCount",lRowCount.toString());
			params.add(rowCountValues);						// 数据分页需要获取条数
			HttpConnection moreHttpConnection = new HttpConnection();
			// Its callback appends to levelAdapter instead of building a new adapter.
			moreHttpConnection.get("getLaborersListForList", params, moreLevelCallbackListener);
		}
		//从后台获取数据
		private CallbackListener moreLevelCallbackListener = new CallbackListener() {
			@Override
			public void callBack(String result) {
				if(result!="fail"){
				LaborersInfoDto laborersInfoDto = ApiService.getLaborersData(result);
				int status=laborersInfoDto.getStatus();			//获得放回码
				Log.i("moreLevelData", "结束 "+status);
				switch (status) {
				case 200:
					// levelData now holds only the new page, and its rows are added one by one to
					// the adapter built in initLevelData.
					levelData=laborersInfoDto.getContent();       //赋值给全局变量
					for(LaborersInfo laborers:levelData){
						levelAdapter.addList(laborers);
					}
					
					levelAdapter.notifyDataSetChanged();
					// 显示数据并跳转到刚加载的第一条数据上，形成一定的提示
					levelView.setSelection(levelVisibleLastIndex
								- levelVisibleItemCount + 1);
					// Reset after the list is repositioned to the first visible position from
					// before the append, so the footer can be clicked again.
					levelMoreButton.setText("加载更多");
					break;
				default:
					// levelData was not replaced on this path, so the subtraction below cancels
					// the step added by the click.
					UIHelper.ToastMessage(LaborersListActivity.this, String.valueOf(status));
					// 没取到数据，偏移量退回
					lStartNum=lStartNum-levelData.size();
					levelMoreButton.setText("加载更多");
					break;
				}
				}else{
					UIHelper.ToastMessage(LaborersListActivity.this, "失败");
					// Same undo for a "fail" result, so a retry requests the same offset.
					lStartNum=lStartNum-levelData.size();
					levelMoreButton.setText("加载更多");
				}
			}
		};

	//ListView滑动监听
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Updates the fields of the list that reports the scroll, whichever tab is shown.
		if(view==levelView){
		    // Stores the values of the list that reported the scroll, so each list keeps its own
		    // figures even while the other screen is shown.
		    this.levelVisibleItemCount = visibleItemCount;
		    // The last visible position is first plus count minus one: with 0 first and 6 visible,
		    // it is 5.
		    levelVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		}else{
            // Only levelView and distanceView register this listener, so any other view here is
            // the distance list.
            this.distanceVisibleItemCount = visibleItemCount;
		    distanceVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		}
	}

	//滑动停止时触发
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(view==levelView){
		    // Reads the adapter of the list that reports, which exists because only a list with a
		    // non-empty first page gets this listener.
		    int itemsLastIndex = levelAdapter.getCount() - 1; // 数据集最后一项的索引
			// The footer comes after the adapter rows: with 10 rows the last row is at 9 and the
			// footer at 10. When scrolling stops with the footer last in view, only a log line is
			// written; loading still needs a footer click.
			int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
			// 如果是自动加载,可以在这里放置异步加载数据的代码
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& levelVisibleLastIndex == lastIndex) {
				Log.i("LOADMORE", "loading...");
			}
		}else{
			// Same check for the distance list; its adapter exists, because a list only gets this
			// listener after its adapter is set.
			int itemsLastIndex = distanceAdapter.getCount() - 1; // 数据集最后一项的索引
			int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
			// 如果是自动加载,可以在这里放置异步加载数据的代码
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& distanceVisibleLastIndex == lastIndex) {
				Log.i("LOADMORE", "loading...");
			}
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initReceiver; the receiver must be unregistered before
		// the activity goes away.
		unregisterReceiver(this.broadcastReceiver);
		// Only asks the runtime for a collection; it does not wait for one or force it.
		System.gc();
    }
	//提示对话框
		private void  showProgressDialogShow(String msg){
				// The dialog uses a custom style and layout, and it is stored in progressDialog so
				// the first-page callbacks can close it.
				progressDialog  = new Dialog(this, R.style.progress_dialog);
				progressDialog.setContentView(R.layout.progress_dialog);
				// A transparent window background leaves only the layout's own content visible.
				progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				TextView msgText = (TextView)progressDialog.findViewById(R.id.id_tv_loadingmsg);
				// Shows the text passed by the caller in the dialog layout's message view.
				msgText.setText(msg);
				progressDialog.show();
		}
}
