/*
 * Shows stored messages. Each row has a label chosen from the message's type code, an unread
 * marker, its content, and its creation time as yyyy-MM-dd HH:mm. A tap calls
 * DBUtils.markReadByOrderId for the message's order and opens that order's details. A long press
 * stores the position and asks for confirmation; confirming deletes the message by id from the
 * FinalDb and calls refresh on TabMessageActivity. Both handlers cast mContext, so the adapter
 * must be built with that activity, and the activity must have a parent whose transition is
 * overridden.
 */
package com.velrivo.servicecenter.consumer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.activity.OrderInfoActivity;
import com.velrivo.servicecenter.consumer.activity.TabMessageActivity;
import com.velrivo.servicecenter.consumer.common.CustomDialog;
import com.velrivo.servicecenter.consumer.common.UIHelper;
import com.velrivo.servicecenter.consumer.db.DBUtils;
import com.velrivo.servicecenter.consumer.db.ShareHelper;
import com.velrivo.servicecenter.consumer.db.pojo.MessageDB;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;

@SuppressLint("SimpleDateFormat")
public class MessageListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<MessageDB> list;
	private FinalDb db;
	private ShareHelper sh;
	
	private CustomDialog.Builder customDialogBuilder;
	private CustomDialog customDialog;
	private int deletePosition;

	public MessageListAdapter(List<MessageDB> list, Context context) {
		mContext = context;
		this.list = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		db=DBUtils.getFinalDB(context);
		this.sh = new ShareHelper(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.message_item, null);
		}
		
		LinearLayout lo = (LinearLayout) convertView.findViewById(R.id.msg_list);
		
		MessageDB msg = list.get(position);
		
		TextView msgTypeText = (TextView) convertView.findViewById(R.id.msgTypeText);
		String msgType = "";
		// Codes 0 to 6 each map to a fixed label; any other code leaves the label empty.
		if(msg.getMsgType() == 0){
			msgType = "系统繁忙 暂未响应";
		}else if(msg.getMsgType() == 1){
			msgType = "订单已被接受";
		}else if(msg.getMsgType() == 2){
			msgType = "订单被拒绝";
		}else if(msg.getMsgType() == 3){
			msgType = "订单协商价格已经修改";
		}else if(msg.getMsgType() == 4){
			msgType = "订单已被确认收款";
		}else if(msg.getMsgType() == 5){
			msgType = "订单取消申请提醒";
		}else if(msg.getMsgType() == 6){
			msgType = "订单取消提醒";
		}
		msgTypeText.setText(msgType);
		
		TextView isReadText = (TextView) convertView.findViewById(R.id.isReadText);
		// Only isRead 0 shows the marker and any other value hides it; both branches run, so a
		// recycled row is always reset.
		if(msg.getIsRead() == 0){
			isReadText.setVisibility(View.VISIBLE);
		}else{
			isReadText.setVisibility(View.GONE);
		}

		TextView contentText = (TextView) convertView.findViewById(R.id.contentText);
		contentText.setText(msg.getContent());
		
		 TextView createDateText = (TextView)
		 convertView.findViewById(R.id.createDateText);
		 Date createDate = msg.getCreateDate();
		 // A new formatter is built for each row, giving minute precision on a 24-hour clock.
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		 String createDateStr = sdf.format(createDate);
		 createDateText.setText(createDateStr);

		lo.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// The position is kept in a field because the dialog's confirm callback runs later
				// and reads list.get(deletePosition).
				deletePosition = position;
				showDeleteDialog();
				// Returning true consumes the long press, so the click listener does not also fire
				// for it.
				return true;
			}
		});

		lo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The read flag is written only to the database; this list's isRead values stay as
				// they are, so the marker remains until the list is reloaded.
				DBUtils.markReadByOrderId(db, list.get(position).getOrderInfoId());
				Intent intent = new Intent(mContext, OrderInfoActivity.class);
				Integer orderInfoId = list.get(position).getOrderInfoId();
				intent.putExtra("orderInfoId", orderInfoId);
				// The transition is set on the parent activity, so mContext must be an Activity
				// that has a parent; otherwise the cast or getParent use fails.
				mContext.startActivity(intent);
				((Activity) mContext).getParent().overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out); 
			}
		});

		return convertView;
	}
	
	/**
	 * Builds a fresh dialog on each long press; its width is 60% of the screenWidth saved in
	 * ShareHelper, so 1080 gives 648 pixels and a missing value gives 0.
	 */
	private void showDeleteDialog() {
		customDialogBuilder = new CustomDialog.Builder(mContext);
		customDialog = customDialogBuilder.setTitle("提示")
				.setMessage("确定删除消息？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						// deletePosition is read when the button is pressed, so it refers to the
						// most recent long press; refresh on the host activity is called only
						// after the delete.
						DBUtils.deleteMsgById(db, list.get(deletePosition).getId());
						((TabMessageActivity) mContext).refresh();
						UIHelper.ToastMessage(mContext, "删除成功");
					}
				}).setNegativeButton("取消", null).create();
		int screenWidth = sh.getInt("screenWidth", 0);
        customDialog.getWindow().setLayout((int) (screenWidth * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT); 
		customDialog.show();
	}
}
