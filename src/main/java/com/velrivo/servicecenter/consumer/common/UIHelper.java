/*
 * Static helpers that turn UI choices into actions or order data: they open the login screen, show
 * toasts and a confirm-to-exit dialog, map selected service types and a tip choice onto order
 * fields, and read the last known location. The only shared state is the exit dialog and its
 * builder, kept in static fields that each Exit call overwrites.
 */
package com.velrivo.servicecenter.consumer.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.activity.LoginDialog;
import com.velrivo.servicecenter.consumer.app.AppManager;
import com.velrivo.servicecenter.consumer.db.ShareHelper;
import com.velrivo.servicecenter.consumer.db.pojo.ServiceTypeDB;
import com.velrivo.servicecenter.consumer.entity.AddOrderDto;

import java.util.List;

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
		// FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, such as
		// the application context.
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

	/**
	 * Static, so the latest exit dialog outlives the Exit call; every call builds a new builder
	 * and dialog and replaces both.
	 */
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
								// Only the positive button closes the app through AppManager; the
								// negative button has a null listener.
								AppManager.getAppManager().AppExit(cont);
							}
						}).setNegativeButton("取消", null).create();
		ShareHelper helper = new ShareHelper(cont);
		// The dialog is 60% of this stored width, e.g. 1080 gives (int)(1080 * 0.6) = 648 px; with
		// nothing stored, the default 0 gives a width of 0.
		int screenWidth = helper.getInt("screenWidth", 0);
		customDialog.getWindow().setLayout((int) (screenWidth * 0.6),
				ViewGroup.LayoutParams.WRAP_CONTENT);// 宽度设置为屏幕的0.6
		customDialog.show();

	}

	/**
	 * 服务工种名称用"-"连接
	 * 
	 * @param list
	 */
	public static String getServiceTypeNames(List<ServiceTypeDB> list) {
		StringBuffer sb = new StringBuffer();
		// A hyphen goes only between items, so names A, B, C give "A-B-C" and an empty list gives
		// an empty string.
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append("-");
			}
			sb.append(list.get(i).getServiceTypeName());
		}
		return sb.toString();
	}

	/**
	 * 服务工种填入订单的5项，未用的为0
	 * 
	 * @param dto
	 * @param list
	 */
	public static void setServiceTypeIds(AddOrderDto dto, List<ServiceTypeDB> list) {
		// The order has exactly five id slots. Unused slots stay 0 and entries past the fifth are
		// ignored, so ids 3 and 7 become 3, 7, 0, 0, 0.
		Integer[] ids = new Integer[] { 0, 0, 0, 0, 0 };
		for (int i = 0; i < list.size() && i < 5; i++) {
			ids[i] = list.get(i).getServiceTypeId();
		}
		dto.setServiceTypeId1(ids[0]);
		dto.setServiceTypeId2(ids[1]);
		dto.setServiceTypeId3(ids[2]);
		dto.setServiceTypeId4(ids[3]);
		dto.setServiceTypeId5(ids[4]);
	}

	/**
	 * 小费：rb1 或未选为0
	 * 
	 * @param rg
	 */
	public static String getServiceTip(RadioGroup rg) {
		// When nothing is checked this is -1; like rb1 or any other id, it falls through to "0".
		int checkedId = rg.getCheckedRadioButtonId();
		if (checkedId == R.id.rb2) {
			return "5";
		} else if (checkedId == R.id.rb3) {
			return "10";
		} else if (checkedId == R.id.rb4) {
			return "20";
		}
		return "0";
	}

	/**
	 * 获取当前位置（最后一次定位），提示成功或失败，失败时返回null
	 * 
	 * @param cont
	 */
	public static Location getLocation(Context cont) {
		LocationManager lm = (LocationManager) cont.getSystemService(Context.LOCATION_SERVICE);
		// GPS is tried first, and the network provider's cached fix is used only when GPS has
		// none; both can be null.
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		// The toast appears in both outcomes, so the caller still has to check the result for
		// null.
		ToastMessage(cont, location != null ? "定位成功" : "定位失败");
		return location;
	}
}
