/*
 * Shows the locally stored messages in a tab, and rebuilds the screen each time it resumes,
 * according to a login flag kept in ShareHelper. When logged out it empties the list and shows
 * only the login button. When logged in it loads every message through DBUtils, binds them to a
 * new MessageListAdapter and broadcasts an action so the unread count can be updated elsewhere.
 * Clearing goes through a confirmation dialog, deletes all rows and re-runs onResume, as refresh
 * does. initViews must run before onResume, which reads those views.
 */
package com.velrivo.servicecenter.consumer.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.adapter.MessageListAdapter;
import com.velrivo.servicecenter.consumer.app.AppContext;
import com.velrivo.servicecenter.consumer.common.CustomDialog;
import com.velrivo.servicecenter.consumer.common.UIHelper;
import com.velrivo.servicecenter.consumer.db.DBUtils;
import com.velrivo.servicecenter.consumer.db.ShareHelper;
import com.velrivo.servicecenter.consumer.db.pojo.MessageDB;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class TabMessageActivity extends Activity {

	private AppContext appContext;
	private ShareHelper sh;
	private CustomDialog.Builder customDialogBuilder;
	private CustomDialog customDialog;
	/**
	 * Read once in onCreate from the stored key, and used only to size the clear dialog.
	 */
	int screenWidth = 0;
	private MessageListAdapter msgListAdapter;

	private List<MessageDB> msgData = new ArrayList<MessageDB>(); // 消息数据

	private RelativeLayout noDataRy;
	private ListView msgView;
	private FinalDb db;
	private ImageView hintBtn;
	private TextView clearMsgBtn;
	private Button loginBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_message);
		appContext = (AppContext) this.getApplication();
		sh = new ShareHelper(this);
		screenWidth = sh.getInt("screenWidth", 0);
		db = DBUtils.getFinalDB(appContext);

		initViews();
	}

	/**
	 * 绑定控件
	 */
	private void initViews() {
		hintBtn = (ImageView) findViewById(R.id.hint_btn);
		clearMsgBtn = (TextView) findViewById(R.id.clear_msg_btn);
		loginBtn = (Button) findViewById(R.id.login_btn);
		noDataRy = (RelativeLayout) findViewById(R.id.no_data_ry);
	}

	/**
	 * 监听器
	 */
	public void buttonClick(View v) {
		// Matches against three ids; a click from any other view does nothing.
		int id = v.getId();
		if (id == R.id.login_btn) { // 登录
			UIHelper.showLoginDialog(this);
		}

		if (id == R.id.hint_btn) { // 提示按钮
			UIHelper.ToastMessage(appContext, "提示:长按删除消息");
		}

		if (id == R.id.clear_msg_btn) { // 清除消息
			showClearMsgDialog();
		}

	}

	/**
	 * 显示清空消息的确认对话框
	 */
	private void showClearMsgDialog() {
		customDialogBuilder = new CustomDialog.Builder(this);
		customDialog = customDialogBuilder
				.setTitle("提示")
				.setMessage("确定清空消息？")
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(
									android.content.DialogInterface dialog,
									int which) {
								clearMsg();
							}
						}).setNegativeButton("取消", null).create();

		// The dialog takes 60% of the stored width, so 1080 gives 648 pixels; if the key was never
		// stored, screenWidth stays 0 and so does the dialog width.
		customDialog.getWindow().setLayout((int) (screenWidth * 0.6),
				LayoutParams.WRAP_CONTENT);
		customDialog.show();
	}

	/**
	 * 清除消息
	 */
	private void clearMsg() {
		DBUtils.deleteAllMessageDB(db);
		UIHelper.ToastMessage(appContext, "清空消息成功");
		// Calling onResume directly re-runs the login check and reloads the list, which is now
		// empty, so the no-data layout appears.
		onResume();
	}

	private void initData() {

		msgData = DBUtils.findAllMsg(db);
		// The empty-state layout and the list are driven by the same query result.
		if (msgData.size() == 0)
			noDataRy.setVisibility(View.VISIBLE);
		else
			noDataRy.setVisibility(View.GONE);
		// The list view is looked up here rather than in initViews, and a new adapter is bound on
		// every reload.
		msgView = (ListView) findViewById(R.id.msg_list_view);
		msgView.setDivider(null); // 将ListView的分隔线去掉
		msgListAdapter = new MessageListAdapter(msgData, this);
		msgView.setAdapter(msgListAdapter);
		updateUnReadMsgCount();
	}

	/**
	 * 发送广播，通知更新未读消息数
	 */
	private void updateUnReadMsgCount() {
		Intent intent = new Intent();
		// Sent after every load, so any receiver registered for this action can recount unread
		// messages.
		intent.setAction("goto.MainActivity.updateUnReadMsgCount");
		sendBroadcast(intent);
	}

	/**
	 * 控制noData的显示
	 */
	public void noData() {
		// Only ever shows the empty-state layout; hiding it is left to initData and cleanData.
		noDataRy.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isLogin()) {
			cleanData();
			loginBtn.setVisibility(View.VISIBLE);
			hintBtn.setVisibility(View.GONE);
			clearMsgBtn.setVisibility(View.GONE);
			// The login dialog opens automatically only when this app-wide flag is set; otherwise
			// the user taps the login button.
			if (AppContext.SHOW_LOGIN_FLAG) {
				UIHelper.showLoginDialog(this);
			}
		} else {
			loginBtn.setVisibility(View.GONE);
			hintBtn.setVisibility(View.VISIBLE);
			clearMsgBtn.setVisibility(View.VISIBLE);
			initData();
		}
	}

	/**
	 * 清空数据
	 */
	private void cleanData() {
		// Hidden so that a logged-out user sees neither messages nor the empty-state hint.
		noDataRy.setVisibility(View.GONE);
		msgData.clear();
		msgView = (ListView) findViewById(R.id.msg_list_view);
		msgView.setDivider(null); // 将ListView的分隔线去掉
		msgListAdapter = new MessageListAdapter(msgData, this);
		msgView.setAdapter(msgListAdapter);
	}

	/**
	 * 检查是否登录
	 */
	private Boolean isLogin() {
		// A missing key counts as logged out.
		return sh.getboolean("isLogin", false);
	}

	/**
	 * 执行刷新
	 */
	public void refresh() {
		onResume();
	}

}
