/*
 * Shows a consumer's orders on two swipeable pages, one for unfinished and one for finished
 * orders, loaded page by page from the getOrderListByConsumerId endpoint. onResume, or refresh,
 * checks the stored login flag, clears both lists through cleanData, shows a progress dialog and
 * sends a first-page request for each list. The dialog closes once both first answers have
 * arrived. Each non-empty first answer builds its list with an adapter and a load-more footer;
 * clicking the footer advances that list's offset and appends the next page. The header buttons
 * and the ScrollLayout keep tab in step, and loadTimes decides which first-page answers still
 * count.
 */
package com.velrivo.servicecenter.consumer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.adapter.OrderListAdapter;
import com.velrivo.servicecenter.consumer.app.AppContext;
import com.velrivo.servicecenter.consumer.common.ScrollLayout;
import com.velrivo.servicecenter.consumer.common.UIHelper;
import com.velrivo.servicecenter.consumer.db.ShareHelper;
import com.velrivo.servicecenter.consumer.entity.OrderInfo;
import com.velrivo.servicecenter.consumer.entity.OrderListDto;
import com.velrivo.servicecenter.consumer.net.HttpConnection;
import com.velrivo.servicecenter.consumer.net.HttpConnection.CallbackListener;
import com.velrivo.servicecenter.consumer.net.util.ApiService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Registers itself as the scroll listener of both ListViews, so onScroll and onScrollStateChanged
 * serve both lists.
 */
public class TabOrderActivity extends Activity implements AbsListView.OnScrollListener {

    private ScrollLayout mScrollLayout;
    private Button activity_order_head_unfinished;
    private Button activity_order_head_finish;
    private int mViewCount;
    private int mCurSel;
    private int tab; // 0:unfinished;1:finish
    private LinearLayout list;
    private LinearLayout orderHeader;
    private Dialog progressDialog;
    private Button loginBtn;

    /**
     * Offset and page size for each list, f for finished and u for unfinished; offsets return to 0
     * on every reload, and the page size of 10 is sent as rowCount.
     */
    private Integer fStartNum = 0;
    private Integer fRowCount = 10;
    private Integer uStartNum = 0;
    private Integer uRowCount = 10;
    private ListView unfinishedView ;
    private ListView finishView ;
    AppContext appContext;
    private ShareHelper sh;
    private List<OrderInfo> unfinishedData = new ArrayList<OrderInfo>();
    private List<OrderInfo> finishData = new ArrayList<OrderInfo>();
    /**
     * Each first-page callback sets its flag, and the progress dialog is dismissed only once both
     * are true; onResume and refresh reset them before sending new requests.
     */
    Boolean isUnFinishedData = false;
    Boolean isFinishData = false;
    // 第几次清空重载，之前各次首页请求的回答不再处理
    private int loadTimes = 0;
    private View unfinishedMoreView;
    private TextView unfinishedMoreButton;
    private View finishMoreView;
    private TextView finishMoreButton;
    /**
     * Shown in place of a list whose first page comes back empty, and hidden again only when a
     * later first page has rows.
     */
    private RelativeLayout noUnfinishedDataRy;
    private RelativeLayout noFinishDataRy;
    private OrderListAdapter unfinishedAdapter;
    private OrderListAdapter finishAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_order);
        appContext = (AppContext) getApplication();
        sh = new ShareHelper(this);
        initViews();
        initPageScroll();
    }

    private void initViews() {
        noUnfinishedDataRy = (RelativeLayout)findViewById(R.id.no_unfinished_data_ry);
        noFinishDataRy = (RelativeLayout)findViewById(R.id.no_finish_data_ry);
        activity_order_head_unfinished = (Button) findViewById(R.id.activity_order_head_unfinished);
        activity_order_head_finish = (Button) findViewById(R.id.activity_order_head_finish);
        activity_order_head_unfinished.setOnClickListener(btnOnClick(activity_order_head_unfinished));
        activity_order_head_finish.setOnClickListener(btnOnClick(activity_order_head_finish));
        // The unfinished tab starts selected, matching tab 0 in initPageScroll, so its button is
        // disabled and only the finished button can be pressed.
        activity_order_head_unfinished.setEnabled(false);
        this.loginBtn = (Button) findViewById(R.id.login_btn);
        this.orderHeader = (LinearLayout) findViewById(R.id.order_header);
        this.list = (LinearLayout) findViewById(R.id.list);
    }

    /**
     * Wraps btnEnable so each header button passes itself in, which lets one method tell by
     * identity which tab was chosen.
     */
    private final View.OnClickListener btnOnClick(final Button btn) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnEnable(btn);
            };
        };
    };

    /**
     * The chosen button is disabled and the other enabled, the ScrollLayout moves to screen 0 or
     * 1, and tab is updated; any other button changes nothing.
     */
    private void btnEnable(Button btn) {
        if (btn == activity_order_head_unfinished) {
            activity_order_head_unfinished.setEnabled(false);
            activity_order_head_finish.setEnabled(true);
            mScrollLayout.snapToScreen(0);
            tab = 0;
        }
        if (btn == activity_order_head_finish) {
            activity_order_head_unfinished.setEnabled(true);
            activity_order_head_finish.setEnabled(false);
            mScrollLayout.snapToScreen(1);
            tab = 1;
        }
    }

    private void initPageScroll() {
        mScrollLayout = (ScrollLayout) findViewById(R.id.order_scrolllayout);
        mScrollLayout.setIsScroll(true);
        mViewCount = mScrollLayout.getChildCount();
        mCurSel = 0;
        tab = 0;
        mScrollLayout.snapToScreen(mCurSel);
        // Swipes between pages arrive here and set the same button states and tab value as
        // btnEnable, so both ways of changing page keep tab in step; indexes other than 0 and 1
        // are ignored.
        mScrollLayout.SetOnViewChangeListener(new ScrollLayout.OnViewChangeListener() {
            @Override
            public void OnViewChange(int viewIndex) {
                switch (viewIndex) {
                    case 0:
                        activity_order_head_unfinished.setEnabled(false);
                        activity_order_head_finish.setEnabled(true);
                        tab = 0;
                        break;
                    case 1:
                        activity_order_head_unfinished.setEnabled(true);
                        activity_order_head_finish.setEnabled(false);
                        tab = 1;
                        break;
                }
            }
        });
    }

    private int unfinishedVisibleLastIndex = 0; // 最后的可视项索引
    private int finishVisibleLastIndex = 0; // 最后的可视项索引
    private int unfinishedVisibleItemCount; // 当前窗口可见项总数
    private int finishVisibleItemCount; // 当前窗口可见项总数

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // One listener serves both lists, so view decides which counters are updated, whichever
        // tab is shown. For example, first 3 with 5 visible gives last index 7.
        if (view == unfinishedView) {
            // The visible count is kept so the append callbacks can compute the first visible row
            // as the last index minus the count plus one.
            unfinishedVisibleItemCount = visibleItemCount;
            unfinishedVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        } else {
            finishVisibleItemCount = visibleItemCount;
            finishVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Unlike onScroll, this chooses the list from tab rather than from view, so it reads the
        // adapter and counters of the page currently shown.
        if (tab == 0) {
            int itemsLastIndex = unfinishedAdapter.getCount() - 1; // 数据集最后一项的索引
            int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
            // With 10 rows, itemsLastIndex is 9 and lastIndex is 10, the footer's position, so
            // this matches only when scrolling has stopped with the load-more row last in view; it
            // then only logs.
            if (scrollState == SCROLL_STATE_IDLE
                    && unfinishedVisibleLastIndex == lastIndex) {
                // 如果是自动加载,可以在这里放置异步加载数据的代码
                Log.i("LOADMORE", "loading...");
            }
        } else {
            int itemsLastIndex = finishAdapter.getCount() - 1; // 数据集最后一项的索引
            int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
            if (scrollState == SCROLL_STATE_IDLE
                    && finishVisibleLastIndex == lastIndex) {
                // 如果是自动加载,可以在这里放置异步加载数据的代码
                Log.i("LOADMORE", "loading...");
            }
        }
    }

    /**
     * The request for the first unfinished page carries consumerId from the stored consumerInfoId,
     * orderStatus 1, and the current uStartNum and uRowCount.
     */
    private void getUnfinishedData() {
        Log.i("getUnfinishedData", "启动");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        BasicNameValuePair consumerIdValues = new BasicNameValuePair(
                "consumerId", sh.getValue("consumerInfoId"));
        params.add(consumerIdValues);

        BasicNameValuePair orderStatusValues = new BasicNameValuePair(
                "orderStatus", "1");
        params.add(orderStatusValues);

        BasicNameValuePair startNumValues = new BasicNameValuePair(
                "startNum", uStartNum.toString());
        params.add(startNumValues);

        BasicNameValuePair rowCountValues = new BasicNameValuePair(
                "rowCount", uRowCount.toString());
        params.add(rowCountValues);
        // 获取数据
        HttpConnection http = new HttpConnection();
        // Wrapped by thisLoad so the answer is ignored if cleanData runs again before it arrives.
        http.get("getOrderListByConsumerId", params, thisLoad(unfinishedCallbackListener));
    }

    /**
     * 只把本次加载的回答交给 listener；cleanData 之后，之前请求的回答不再处理
     */
    private CallbackListener thisLoad(final CallbackListener listener) {
        // The generation is captured when the request is made; for example, a load sent at
        // loadTimes 3 is dropped if cleanData has raised it to 4 by the time the answer comes
        // back.
        final int times = loadTimes;
        return new CallbackListener() {
            @Override
            public void callBack(String result) {
                if (times == loadTimes) {
                    listener.callBack(result);
                }
            }
        };
    }

    private CallbackListener unfinishedCallbackListener = new CallbackListener() {
        @Override
        public void callBack(String result) {
            // Set before the result is checked, so a failed or non-200 answer still counts toward
            // closing the dialog; showProgressDialogShow sets progressDialog before every
            // first-page request.
            isUnFinishedData = true;
            if (isUnFinishedData && isFinishData) {
                progressDialog.dismiss();
            }
            if (result != "fail") {
                OrderListDto oInfoDto = ApiService
                        .getOrderListData(result);
                int status = oInfoDto.getStatus();
                Log.i("getUnfinishedData", "结束 "+status);
                // Only status 200 replaces unfinishedData and builds the list; any other status is
                // shown as a toast of its number, and the list stays empty, as cleanData left it.
                if (status == 200) {
                    unfinishedData = oInfoDto.getContent();
                    initUnfinishedData();
                } else {
                    UIHelper
                            .ToastMessage(TabOrderActivity.this, String
                                    .valueOf(status));
                }
            } else {
                UIHelper.ToastMessage(TabOrderActivity.this, "失败");
            }
        }
    };

    private void initUnfinishedData() {
        // An empty first page shows the no-data view and attaches neither a footer nor a scroll
        // listener, so the list keeps the empty adapter from cleanData and offers no load-more.
        if (unfinishedData.size() == 0) {
            noUnfinishedDataRy.setVisibility(View.VISIBLE);
        }else {
            noUnfinishedDataRy.setVisibility(View.GONE);
            unfinishedView = (ListView) findViewById(R.id.order_list_unfinished_view);
            unfinishedView.setDivider(null);
            // A new footer is inflated on every non-empty first load; cleanData removes the
            // previous one before each reload so footers do not pile up in the list.
            unfinishedMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
            unfinishedMoreButton = (TextView) unfinishedMoreView.findViewById(R.id.loadMoreButton);
            unfinishedMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unfinishedMoreButton.setText("正在加载...");
                    // The offset grows by the size of the last batch received, not the total
                    // shown, because the more-load callback replaces unfinishedData with just the
                    // new batch. With pages of 10 then 4, startNum goes 0, 10, 20, then 24. An
                    // empty batch leaves the offset unchanged, and a failed load moves it back.
                    uStartNum = uStartNum + unfinishedData.size();
                    moreUnfinishedData();
                }
            });
            unfinishedView.addFooterView(unfinishedMoreView);
            // Scroll tracking starts only here, once rows exist, so the counters the append
            // callback reads refer to this list.
            unfinishedView.setOnScrollListener(this);
            // The adapter gets the list just received; later pages are added through addList,
            // while unfinishedData itself is replaced by each new batch.
            unfinishedAdapter = new OrderListAdapter(unfinishedData, this);
            unfinishedView.setAdapter(unfinishedAdapter);
        }
    }

    /**
     * This requests the next unfinished page at the already advanced uStartNum. The result goes to
     * the appending callback, which moves the offset back if the load fails.
     */
    private void moreUnfinishedData() {
        Log.i("moreUnfinishedData", "启动");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        BasicNameValuePair consumerIdValues = new BasicNameValuePair(
                "consumerId", sh.getValue("consumerInfoId"));
        params.add(consumerIdValues);

        BasicNameValuePair orderStatusValues = new BasicNameValuePair(
                "orderStatus", "1");
        params.add(orderStatusValues);

        BasicNameValuePair startNumValues = new BasicNameValuePair(
                "startNum", uStartNum.toString());
        params.add(startNumValues);

        BasicNameValuePair rowCountValues = new BasicNameValuePair(
                "rowCount", uRowCount.toString());
        params.add(rowCountValues);
        // 获取数据
        HttpConnection http = new HttpConnection();
        // Unlike the first-page request, this callback is not wrapped by thisLoad, so its answer
        // is applied even after a reload.
        http.get("getOrderListByConsumerId", params, moreUnfinishedCallbackListener);
    }
    private CallbackListener moreUnfinishedCallbackListener = new CallbackListener() {
        @Override
        public void callBack(String result) {
            if (result != "fail") {
                OrderListDto oInfoDto = ApiService
                        .getOrderListData(result);
                int status = oInfoDto.getStatus();
                Log.i("moreUnfinishedData", "结束 "+status);
                if (status == 200) {
                    // unfinishedData now holds only this batch, and the next footer click adds its
                    // size to uStartNum.
                    unfinishedData = oInfoDto.getContent();
                    for(OrderInfo order:unfinishedData){
                        unfinishedAdapter.addList(order);
                    }
                    unfinishedAdapter.notifyDataSetChanged();
                    // The last visible index minus the visible count plus one is the first visible
                    // row; with last index 12 and 5 visible it selects 8, so the rows the user saw
                    // stay in place after the new ones are appended.
                    unfinishedView.setSelection(unfinishedVisibleLastIndex - unfinishedVisibleItemCount + 1); // 设置选中项
                    unfinishedMoreButton.setText("加载更多");
                } else {
                    UIHelper
                            .ToastMessage(TabOrderActivity.this, String
                                    .valueOf(status));
                    // unfinishedData was not replaced on this path, so the size subtracted equals
                    // what the click added, returning uStartNum to its earlier value.
                    uStartNum = uStartNum - unfinishedData.size();
                    unfinishedMoreButton.setText("加载更多");
                }
            } else {
                UIHelper.ToastMessage(TabOrderActivity.this, "失败");
                uStartNum = uStartNum - unfinishedData.size();
                unfinishedMoreButton.setText("加载更多");
            }
        }
    };

    /**
     * Same request as getUnfinishedData but with orderStatus 2 and fStartNum and fRowCount; the
     * answer goes to finishCallbackListener.
     */
    private void getFinishData() {
        Log.i("getFinishData", "启动");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        BasicNameValuePair consumerIdValues = new BasicNameValuePair(
                "consumerId", sh.getValue("consumerInfoId"));
        params.add(consumerIdValues);

        BasicNameValuePair orderStatusValues = new BasicNameValuePair(
                "orderStatus", "2");
        params.add(orderStatusValues);

        BasicNameValuePair startNumValues = new BasicNameValuePair(
                "startNum", fStartNum.toString());
        params.add(startNumValues);

        BasicNameValuePair rowCountValues = new BasicNameValuePair(
                "rowCount", fRowCount.toString());
        params.add(rowCountValues);

        // 获取数据
        HttpConnection http = new HttpConnection();
        http.get("getOrderListByConsumerId", params, thisLoad(finishCallbackListener));
    }

    private CallbackListener finishCallbackListener = new CallbackListener() {
        @Override
        public void callBack(String result) {
            // Mirrors the unfinished callback: whichever of the two first answers arrives second
            // dismisses the dialog.
            isFinishData = true;
            if (isUnFinishedData && isFinishData) {
                progressDialog.dismiss();
            }
            if (result != "fail") {
                OrderListDto oInfoDto = ApiService
                        .getOrderListData(result);
                int status = oInfoDto.getStatus();
                Log.i("getFinishData", "结束 "+status);
                if (status == 200) {
                    finishData = oInfoDto.getContent();
                    initFinishData();
                } else {
                    UIHelper
                            .ToastMessage(TabOrderActivity.this, String
                                    .valueOf(status));
                }
            } else {
                UIHelper.ToastMessage(TabOrderActivity.this, "失败");
            }
        }
    };

    /**
     * Builds the finished page the same way initUnfinishedData builds the unfinished one, with its
     * own no-data view, footer, adapter and offset.
     */
    private void initFinishData() {
        if (finishData.size() == 0) {
            noFinishDataRy.setVisibility(View.VISIBLE);
        }else {
            noFinishDataRy.setVisibility(View.GONE);
            finishView = (ListView) findViewById(R.id.order_list_finish_view);
            finishView.setDivider(null);
            finishMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
            finishMoreButton = (TextView) finishMoreView.findViewById(R.id.loadMoreButton);
            finishMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishMoreButton.setText("正在加载...");
                    // As on the unfinished page, the offset grows by the size of the last batch
                    // received, because the append callback replaces finishData with just that
                    // batch.
                    fStartNum = fStartNum + finishData.size();
                    moreFinishData();
                }
            });
            finishView.addFooterView(finishMoreView);
            finishView.setOnScrollListener(this);
            finishAdapter = new OrderListAdapter(finishData, this);
            finishView.setAdapter(finishAdapter);
        }
    }

    /**
     * Requests the next finished page at the already advanced fStartNum;
     * moreFinishCallbackListener receives the answer without the load-generation check.
     */
    private void moreFinishData() {
        Log.i("moreFinishData", "启动");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        BasicNameValuePair consumerIdValues = new BasicNameValuePair(
                "consumerId", sh.getValue("consumerInfoId"));
        params.add(consumerIdValues);

        BasicNameValuePair orderStatusValues = new BasicNameValuePair(
                "orderStatus", "2");
        params.add(orderStatusValues);

        BasicNameValuePair startNumValues = new BasicNameValuePair(
                "startNum", fStartNum.toString());
        params.add(startNumValues);

        BasicNameValuePair rowCountValues = new BasicNameValuePair(
                "rowCount", fRowCount.toString());
        params.add(rowCountValues);
        // 获取数据
        HttpConnection http = new HttpConnection();
        http.get("getOrderListByConsumerId", params, moreFinishCallbackListener);
    }

    private CallbackListener moreFinishCallbackListener = new CallbackListener() {
        @Override
        public void callBack(String result) {
            if (result != "fail") {
                OrderListDto oInfoDto = ApiService
                        .getOrderListData(result);
                int status = oInfoDto.getStatus();
                Log.i("moreFinishData", "结束 "+status);
                if (status == 200) {
                    finishData = oInfoDto.getContent();
                    for(OrderInfo order:finishData){
                        finishAdapter.addList(order);
                    }
                    finishAdapter.notifyDataSetChanged();
                    // Selects the row that was first in view before the append, computed as in the
                    // unfinished callback.
                    finishView.setSelection(finishVisibleLastIndex - finishVisibleItemCount + 1); // 设置选中项
                    finishMoreButton.setText("加载更多");
                } else {
                    UIHelper
                            .ToastMessage(TabOrderActivity.this, String
                                    .valueOf(status));
                    // finishData still holds the previous batch here, so subtracting its size
                    // undoes the advance made by the click.
                    fStartNum = fStartNum - finishData.size();
                    finishMoreButton.setText("加载更多");
                }
            } else {
                UIHelper.ToastMessage(TabOrderActivity.this, "失败");
                fStartNum = fStartNum - finishData.size();
                finishMoreButton.setText("加载更多");
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so a logged-in user always gets the orders
        // reloaded from the first page.
        if (!isLogin()) {
            // Even when logged out, cleanData clears both lists and raises loadTimes, so answers
            // to earlier requests are dropped; the login dialog opens only when
            // AppContext.SHOW_LOGIN_FLAG is set.
            this.cleanData();
            this.loginBtn.setVisibility(View.VISIBLE);
            if(AppContext.SHOW_LOGIN_FLAG){
                UIHelper.showLoginDialog(this);
            }
            orderHeader.setVisibility(View.GONE);
            list.setVisibility(View.GONE);
        } else {
            loginBtn.setVisibility(View.GONE);
            orderHeader.setVisibility(View.VISIBLE);
            list.setVisibility(View.VISIBLE);
            fStartNum = 0;
            uStartNum = 0;
            // The offsets are reset and cleanData is called before the requests because thisLoad
            // captures loadTimes when each request is made; calling cleanData afterwards would
            // make the new answers look stale and discard them.
            this.cleanData();
            isUnFinishedData = false;
            isFinishData = false;
            // With both flags reset first, the dialog shown here closes only after both new first
            // pages have answered.
            showProgressDialogShow("正在加载数据...");
            this.getUnfinishedData();
            this.getFinishData();
        }
    }

    /**
     * Performs the same reload as the logged-in path of onResume, without checking the login flag
     * first.
     */
    public void refresh(){
        loginBtn.setVisibility(View.GONE);
        orderHeader.setVisibility(View.VISIBLE);
        list.setVisibility(View.VISIBLE);
        fStartNum = 0;
        uStartNum = 0;
        this.cleanData();
        isUnFinishedData = false;
        isFinishData = false;
        showProgressDialogShow("正在加载数据...");
        this.getUnfinishedData();
        this.getFinishData();
    }

    private void cleanData(){
        // Raising loadTimes first makes every first-page answer still in flight stale.
        loadTimes++;
        finishData.clear();
        unfinishedData.clear();
        // A footer exists only after a non-empty page was built, and that step also set the
        // matching ListView field, so this removal pairs with addFooterView in initFinishData or
        // initUnfinishedData.
        if(finishMoreView!=null){
            finishView.removeFooterView(finishMoreView);
        }
        if(unfinishedMoreView!=null){
            unfinishedView.removeFooterView(unfinishedMoreView);
        }
        finishView = (ListView) findViewById(R.id.order_list_finish_view);
        finishView.setDivider(null);
        // Fresh adapters over the now empty lists leave both pages without rows until the new
        // answers arrive.
        finishAdapter = new OrderListAdapter(finishData,this);
        finishView.setAdapter(finishAdapter);
        unfinishedView = (ListView) findViewById(R.id.order_list_unfinished_view);
        unfinishedView.setDivider(null);
        unfinishedAdapter = new OrderListAdapter(unfinishedData,this);
        unfinishedView.setAdapter(unfinishedAdapter);
    }

    private Boolean isLogin() {
        // With no stored value, the default false treats the user as logged out.
        return sh.getboolean("isLogin", false);
    }

    /**
     * Only login_btn is handled, by opening the login dialog; clicks from any other view are
     * ignored.
     */
    public void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                UIHelper.showLoginDialog(TabOrderActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * Each call closes the previous dialog, creates a new one and overwrites progressDialog, and
     * the callbacks dismiss that latest one.
     */
    private void showProgressDialogShow(String msgContent) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progress_dialog);
        // The window background is made transparent so only the progress_dialog layout shows.
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText(msgContent);

        progressDialog.show();
    }
}
