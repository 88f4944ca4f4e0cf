package com.velrivo.servicecenter.consumer.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velrivo.servicecenter.consumer.activity.LoginDialog;
import com.velrivo.servicecenter.consumer.app.AppManager;
import com.velrivo.servicecenter.consumer.db.ShareHelper;

/**
 * 应用程序UI工具包：封装UI相关的一些操作
 */
public class UIHelper {

	public final static int LISTVIEW_ACTION_INIT = 0x01;
	public final static int LISTVIEW_ACTION_REFRESH = 0x02;
	public final static int LISTVIEW_ACTION_SCROLL = 0x03;
	public final static int LISTVIEW_ACTION_CHANGE_CATALOG = 0x04;

	public final static int LISTVIEW_DATA_MORE = 0x01;
	public final static int LISTVIEW_DATA_LOADING = 0x02;
	public final static int LISTVIEW_DATA_FULL = 0x03;
	public final static int LISTVIEW_DATA_EMPTY = 0x04;
	public final static int LISTVIEW_DATA_ERROR = 0x5;

	public final static int LISTVIEW_DATATYPE_NEWS = 0x01;

	public final static int REQUEST_CODE_FOR_RESULT = 0x01;
	public final static int REQUEST_CODE_FOR_REPLY = 0x02;

	/**
	 * 提示登录界面
	 * 
	 * @param context
	 */
	public static void showLoginDialog(Context context) {
		Intent intent = new Intent(context, LoginDialog.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Toast
	 * 
	 * @param cont
	 * @param msg
	 */
	public static void ToastMessage(Context cont, String msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Toast
	 * 
	 * @param cont
	 * @param msg
	 */
	public static void ToastMessage(Context cont, int msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Toast
	 * 
	 * @param cont
	 * @param msg
	 * @param time
	 */
	public static void ToastMessage(Context cont, String msg, int time) {
		Toast.makeText(cont, msg, time).show();
	}

	private static CustomDialog.Builder customDialogBuilder;
	private static CustomDialog customDialog;

	public static void Exit(final Context cont) {

		customDialogBuilder = new CustomDialog.Builder(cont);
		customDialog = customDialogBuilder
				.setTitle("提示")
				.setMessage("确定关闭宅急修？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								AppManager.getAppManager().AppExit(cont);
							}
						}).setNegativeButton("取消", null).create();
		ShareHelper helper = new ShareHelper(cont);
		int screenWidth = helper.getInt("screenWidth", 0);
		customDialog.getWindow().setLayout((int) (screenWidth * 0.6),
				ViewGroup.LayoutParams.WRAP_CONTENT);// 宽度设置为屏幕的0.6
		customDialog.show();

	}
}
