/*
 * Lists workers for an order being placed. Each row shows the worker's name, distance text,
 * service-count text and level image, plus a round avatar loaded from the server through
 * ImageLoader. The AddOrderDto given to the constructor is attached to every row's click, which
 * opens LaborersInfoActivity with that DTO, the clicked worker and gotoType 1 in a Bundle. addList
 * grows the backing list without notifying, so new rows appear only after the next
 * notifyDataSetChanged.
 */
package com.velrivo.servicecenter.consumer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.activity.LaborersInfoActivity;
import com.velrivo.servicecenter.consumer.app.AppConfig;
import com.velrivo.servicecenter.consumer.common.ImageLoader;
import com.velrivo.servicecenter.consumer.common.StringUtils;
import com.velrivo.servicecenter.consumer.common.masked.CircularImage;
import com.velrivo.servicecenter.consumer.entity.AddOrderDto;
import com.velrivo.servicecenter.consumer.entity.LaborersInfo;

import java.util.List;

public class LaborersListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<LaborersInfo> list;
	public ImageLoader imageLoader;
	private AddOrderDto addOrderDto;
	
	public LaborersListAdapter(List<LaborersInfo> list, AddOrderDto  addOrderDto,
			Context context) {
		mContext = context;
		this.list = list;
		
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(mContext);
		this.addOrderDto = addOrderDto;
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
			convertView = mInflater.inflate(R.layout.laborers_list_item, null);
		}
		
		// laborers is read once for the displayed fields, while the click handler reads
		// list.get(position) again when the click happens.
		final LaborersInfo laborers = list.get(position);
		LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.laborers_list);

		TextView laborersNameText = (TextView) convertView.findViewById(R.id.laborersNameText);
		laborersNameText.setText(laborers.getCustomName());
		
		TextView coordinateLengthText = (TextView) convertView.findViewById(R.id.coordinateLengthText);
		coordinateLengthText.setText(laborers.getCoordinateLengthStr());
		
		TextView serviceTimesText = (TextView) convertView.findViewById(R.id.serviceTimesText);
		serviceTimesText.setText(laborers.getServiceTimesStr());
		
		CircularImage laborersThumUrl = (CircularImage) convertView.findViewById(R.id.laborersThumUrl);
		
		String thumUrl=list.get(position).getThumUrl();
		if(!StringUtils.isEmpty(thumUrl)){
			// thumUrl is relative to the server, so SERVER_URL is prefixed: "/img/1.png" becomes
			// SERVER_URL followed by "/img/1.png".
			String imageUrl=AppConfig.SERVER_URL+thumUrl;
			imageLoader.DisplayImage(imageUrl, laborersThumUrl);
		}else{
			// 没有头像时换回默认图，复用的行不留上一位的头像
			laborersThumUrl.setImageResource(R.drawable.ic_consumer);
		}
		
		ImageView levelImage = (ImageView) convertView.findViewById(R.id.levelImage);
		// The level image's resource id comes straight from LaborersInfo, so this adapter holds no
		// level-to-image mapping.
		levelImage.setImageResource(laborers.getImageResource());
		
		// A new listener replaces the old one on each bind, so a recycled row always opens the
		// worker at its current position.
		itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, LaborersInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("AddOrderDto", addOrderDto);
				bundle.putSerializable("LaborersInfo", list.get(position));
				bundle.putSerializable("gotoType", 1);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * The list object is the one passed to the constructor, so the caller's list grows too;
	 * getCount sees it at once, but the view redraws only after a notify.
	 */
	public void addList(LaborersInfo laborers) {
		list.add(laborers);
	}
}
