/*
 * Adapts a caller-owned list of EvaluationInfo to rows showing each evaluation's content and
 * creation date text. The adapter keeps the caller's list reference, so items added through
 * addList or by the caller appear after notifyDataSetChanged.
 */
package com.velrivo.servicecenter.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.entity.EvaluationInfo;

import java.util.List;

/**
 * 技师评价列表
 */
public class LaborersEvaluationAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<EvaluationInfo> list;

	public LaborersEvaluationAdapter(List<EvaluationInfo> list, Context context) {
		mContext = context;
		this.list = list;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted before it.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and reused; both text views are rewritten on every call, so a
		// recycled row never shows old data.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.laborers_info_evaluation_item, null);
		}

		EvaluationInfo evaluation = list.get(position);
		// 评价内容
		TextView contentText = (TextView) convertView.findViewById(R.id.contentText);
		contentText.setText(evaluation.getContent());
		// 评价时间
		TextView createDateText = (TextView) convertView.findViewById(R.id.createDateText);
		createDateText.setText(evaluation.getCreateDateStr());

		return convertView;
	}

	/**
	 * 添加数据，需调用notifyDataSetChanged刷新
	 */
	public void addList(EvaluationInfo evaluation) {
		list.add(evaluation);
	}
}
